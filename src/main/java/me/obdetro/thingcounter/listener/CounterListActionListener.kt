/*
 * Callbacks for a changed formatted size per tab and view type, and a category reset.
 */
package me.obdetro.thingcounter.listener

interface CounterListActionListener {
    fun onFormattedSizeChanged(tabIndex: Int, viewType: Int)

    fun onResetCategory()
}
