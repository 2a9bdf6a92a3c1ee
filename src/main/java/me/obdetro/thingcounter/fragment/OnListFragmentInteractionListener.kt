/*
 * Callback passing a chosen counter, its list position and view to the host.
 */
package me.obdetro.thingcounter.fragment

import android.view.View

import me.obdetro.thingcounter.model.Counter

interface OnListFragmentInteractionListener {
    fun onListFragmentInteraction(item: Counter, pos: Int, view: View)
}
