package me.obdetro.thingcounter.adapter

/**
 * View type ids; each must be distinct within the adapter that uses them.
 */
const val viewTypeSmall1 = 0
const val viewTypeSmall2 = 1
const val viewTypeSmall3 = 2
const val viewTypeMedium1 = 3
const val viewTypeMedium2 = 4
const val viewTypeMedium3 = 5
const val viewTypeLarge1 = 6
const val viewTypeLarge2 = 7
const val viewTypeLarge3 = 8
const val viewTypeFilterHeader = 9
const val viewTypeFooter = 10
