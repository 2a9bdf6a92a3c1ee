package me.obdetro.thingcounter.model

/**
 * Wrapper class to merge the counter and values from its cycle
 */

data class CounterCycle(val counter: Counter, val cycle: HistoryItem)
