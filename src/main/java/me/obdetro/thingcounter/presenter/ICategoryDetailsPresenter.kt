/*
 * Category screen contract: load records a tab index, and showCounters hands the view a counter
 * list.
 */
package me.obdetro.thingcounter.presenter

import android.content.Context
import me.obdetro.thingcounter.model.Counter

interface ICategoryDetailsPresenter {
    interface View {
        fun onShowCounters(counters: ArrayList<Counter>)
    }

    fun load(context: Context, index: Int)
    fun showCounters(context: Context)
    fun unload()
}
