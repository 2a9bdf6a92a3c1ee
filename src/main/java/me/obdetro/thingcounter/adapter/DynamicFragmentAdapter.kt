/*
 * Supplies the pages of a ViewPager2 from a fixed page count. Each page is a new
 * CounterListFragment given its page index, and FragmentStateAdapter creates and restores these
 * fragments as pages are shown.
 */
package me.obdetro.thingcounter.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import me.obdetro.thingcounter.fragment.CounterListFragment
import me.obdetro.thingcounter.fragment.CounterListsFragment

class DynamicFragmentAdapter(counterListsFragment: CounterListsFragment,
                             val numTabs: Int)
    : FragmentStateAdapter(counterListsFragment) {

    override fun getItemCount(): Int = numTabs

    override fun createFragment(position: Int): Fragment {
        return CounterListFragment.newInstance(position)
    }
}
