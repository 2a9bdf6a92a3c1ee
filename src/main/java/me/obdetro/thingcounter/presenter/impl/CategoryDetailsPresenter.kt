/*
 * Category presenter: load stores the tab index in FilterSettingContent, and showCounters runs the
 * filter and then reads CounterContent.filteredCounters for the view.
 */
package me.obdetro.thingcounter.presenter.impl

import android.content.Context
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.FilterSettingContent
import me.obdetro.thingcounter.presenter.ICategoryDetailsPresenter

class CategoryDetailsPresenter(
    val view: ICategoryDetailsPresenter.View
) : ICategoryDetailsPresenter {

    override fun load(context: Context, index: Int) {
        FilterSettingContent.setTabIndex(context, index)
    }

    override fun showCounters(context: Context) {
        FilterSettingContent.filter(context)
        // The new ArrayList means later changes to filteredCounters do not alter the list the view
        // holds.
        view.onShowCounters(ArrayList(CounterContent.filteredCounters))
    }

    override fun unload() {
    }
}
