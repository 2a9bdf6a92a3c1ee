/*
 * Callbacks for adding a category tab, selecting one by index, and refreshing tabs.
 */
package me.obdetro.thingcounter.listener

interface CategoryTabListener {
    fun onNewCategoryTab()
    fun onUpdateCurrentTab(index: Int)
    fun onUpdateTabs ()
}
