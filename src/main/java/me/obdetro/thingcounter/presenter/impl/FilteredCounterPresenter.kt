/*
 * Passes a tab index to FilterSettingContent on load. While not paused, it runs the filter and
 * hands CounterContent.filteredCounters to the view; onPause and onResume set that flag.
 */
package me.obdetro.thingcounter.presenter.impl

import android.content.Context
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.FilterSettingContent
import me.obdetro.thingcounter.presenter.IFilteredCounterPresenter

class FilteredCounterPresenter(val view: IFilteredCounterPresenter.View, val tabIndex: Int): IFilteredCounterPresenter {

    var paused = false

    /**
     * Uses the tabIndex argument, not the constructor property.
     */
    override fun load(context: Context, tabIndex: Int){
        FilterSettingContent.setTabIndex(context, tabIndex)
    }

    override fun filterList(context: Context) {
        if (!paused) {
            FilterSettingContent.filter(context)
            view.onListFiltered(CounterContent.filteredCounters)
        }
    }

    override fun onPause() {
        paused = true
    }

    override fun onResume() {
        paused = false
    }

}
