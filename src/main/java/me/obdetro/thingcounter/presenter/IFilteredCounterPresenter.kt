/*
 * Contract for a tab's filtered counter list: load it with a tab index, then filterList reports
 * results through onListFiltered.
 */
package me.obdetro.thingcounter.presenter

import android.content.Context
import me.obdetro.thingcounter.model.Counter

interface IFilteredCounterPresenter {
    interface View {
        fun onListFiltered(filteredList : ArrayList<Counter>)
    }

    fun load(context : Context, tabIndex: Int)
    fun onResume()
    fun onPause()

    fun filterList(context : Context)
}
