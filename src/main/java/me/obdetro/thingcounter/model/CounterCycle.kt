package me.obdetro.thingcounter.model

/**
 * Wrapper class to merge the counter and values from its cycle
 */

class CounterCycle(val counter: Counter, val cycle: HistoryItem)
