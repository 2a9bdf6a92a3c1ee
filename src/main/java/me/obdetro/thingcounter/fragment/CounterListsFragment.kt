/*
 * Shows one pager page per counter category with a matching tab strip, keeping the ViewPager2, the
 * TabLayout, the action bar title and the activity's selected category in step through the
 * currentTab setter. onViewCreated builds the tabs and the adapter. onResume picks the starting
 * tab and registers a page callback and a tab listener that feed each other, and onPause removes
 * both. While resumed the fragment is the activity's CategoryTabListener, so added or changed
 * categories rebuild the tabs and the adapter, or move the current tab. The options menu opens the
 * filter screen, cycles the list size, asks to reset the category or opens the drawer.
 */
package me.obdetro.thingcounter.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.activity.MainActivity
import me.obdetro.thingcounter.adapter.DynamicFragmentAdapter
import me.obdetro.thingcounter.listener.CategoryTabListener
import me.obdetro.thingcounter.model.content.AppStateContent
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.FilterSettingContent

class CounterListsFragment : Fragment(), CategoryTabListener {
    /**
     * Replaced by newFragmentAdapter on every rebuild, because each adapter is created with a
     * fixed page count taken from counterTabs.size.
     */
    var dynamicFragmentAdapter: DynamicFragmentAdapter? = null
    private lateinit var pageChangeCallback: ViewPager2.OnPageChangeCallback
    private lateinit var tabSelectedListener: TabLayout.OnTabSelectedListener

    /**
     * Every assignment goes through the setter below, which normalises the index and then pushes
     * it to the title, the pager and the activity; it needs the view to exist and counterTabs to
     * be non-empty, since it indexes the list with the result.
     */
    var currentTab = -1
        set(value) {
            // A negative value falls back to the stored AppStateContent.tabIndex; the tab strip is
            // only reselected when there are two or more categories, the same case in which
            // setupTabs shows it.
            field = if (value < 0) {
                if (CounterContent.counterTabs.size > 1) {
                    selectTabDelayed(AppStateContent.tabIndex)
                }
                AppStateContent.tabIndex
            } else {
                value
            }

            // Clamps an index past the end to the last category, e.g. 5 with three categories
            // becomes 2, and reselects that tab after a short delay.
            field = if (field >= CounterContent.counterTabs.size) {
                val idx = CounterContent.counterTabs.lastIndex
                selectTabDelayed(idx)
                idx
            } else {
                field
            }

            (activity as? AppCompatActivity)?.supportActionBar?.title = CounterContent.counterTabs[field]
            requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(field)
            (requireActivity() as MainActivity).updateSelectedCategory(field)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()

        // The tab stored when the categories screen opened wins once, on the return from it (its
        // detail screens switch the filter tab); otherwise the filter setting's tab index decides.
        currentTab = if (AppStateContent.lastListTabIndex < 0) {
            FilterSettingContent.tabIndex
        } else {
            AppStateContent.lastListTabIndex
        }
        AppStateContent.lastListTabIndex = -1

        // A new callback and listener are added on every resume; onPause removes them.
        requireView().findViewById<ViewPager2>(R.id.view_pager)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // A swipe stores the new page through the setter, then selects the matching
                    // tab; the listener below sees equal positions and leaves the pager alone.
                    currentTab = position
                    requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(position)?.select()
                }
            }.also { pageChangeCallback = it })

        requireView().findViewById<TabLayout>(R.id.tab_layout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Only a tab that differs from currentTab moves the pager, which stops the
                    // callback and the listener from triggering each other endlessly.
                    if (currentTab != tab.position) {
                        requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(tab.position)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            }.also { tabSelectedListener = it })
        (requireActivity() as MainActivity).categoryTabListener = this
    }

    /**
     * Detaches from the activity and removes the exact objects saved in onResume, so every pause
     * must follow a resume that created them.
     */
    override fun onPause() {
        (requireActivity() as MainActivity).categoryTabListener = null
        requireView().findViewById<ViewPager2>(R.id.view_pager).unregisterOnPageChangeCallback(pageChangeCallback)
        requireView().findViewById<TabLayout>(R.id.tab_layout).removeOnTabSelectedListener(tabSelectedListener)
        super.onPause()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_counter_lists,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tabs are built before the adapter, and both come from the same counterTabs snapshot, so
        // the tab positions match the page positions.
        setupTabs()
        newFragmentAdapter()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.counter_lists_top_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_filter_list -> {
                (activity as MainActivity).showFilterCounterListFragment()
            }
            R.id.action_format_size -> {
                // Cycles the size through 0..8, e.g. 3 becomes 4 and 8 wraps to 0; the activity is
                // told before the value is stored and saved.
                var newSize = FilterSettingContent.counterListSize + 1
                if (newSize > 8) {
                    newSize = 0
                }
                (requireActivity() as MainActivity).notifyFormattedSizeChanged(newSize)
                FilterSettingContent.counterListSize = newSize
                FilterSettingContent.saveToPrefs(requireContext())
            }
            R.id.action_reset_category -> {
                showResetCategoryPrompt()
            }
            android.R.id.home -> {
                (activity as MainActivity).openDrawer()
            }
            else -> return super.onOptionsItemSelected(item)
        }

        // Every handled item reports true; unknown ids were already passed to the superclass
        // above.
        return true
    }

    /**
     * Adds one tab per title in list order, so tab position equals category index; with fewer than
     * two categories the strip is hidden.
     */
    private fun setupTabs() {
        requireView().findViewById<TabLayout>(R.id.tab_layout).removeAllTabs()
        for (i in 0 until CounterContent.counterTabs.size) {
            requireView().findViewById<TabLayout>(R.id.tab_layout)
                .addTab(requireView().findViewById<TabLayout>(R.id.tab_layout).newTab().setText(
                    CounterContent.counterTabs[i]
                ))
        }
        if (CounterContent.counterTabs.size < 2) {
            requireView().findViewById<TabLayout>(R.id.tab_layout).visibility = View.GONE
        } else {
            requireView().findViewById<TabLayout>(R.id.tab_layout).visibility = View.VISIBLE
        }
    }

    /**
     * The pager is reset to page 0 whenever a new adapter is attached.
     */
    private fun newFragmentAdapter() {
        dynamicFragmentAdapter = DynamicFragmentAdapter(this, CounterContent.counterTabs.size)
        requireView().findViewById<ViewPager2>(R.id.view_pager).adapter = dynamicFragmentAdapter
        requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(0)
    }

    /**
     * Relies on the new category being the last entry of counterTabs; its filters are set, cleared
     * and saved under that index before the views are rebuilt.
     */
    override fun onNewCategoryTab() {
        // start the new tab with cleared filters
        FilterSettingContent.setTabIndex(requireContext(), CounterContent.counterTabs.lastIndex)
        FilterSettingContent.clearAll()
        FilterSettingContent.saveToPrefs(requireContext(), CounterContent.counterTabs.lastIndex)

        setupTabs()
        newFragmentAdapter()

        requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(CounterContent.counterTabs.lastIndex)
        // Both the pager and the tab strip are moved, the tab with a delay like the other tab
        // selections.
        selectTabDelayed(CounterContent.counterTabs.lastIndex)
    }

    private fun selectTabDelayed(index: Int) {
        // Runs 100 ms later on the current thread's looper; does nothing if the view is gone by
        // then.
        Handler().postDelayed({
            view?.findViewById<TabLayout>(R.id.tab_layout)?.getTabAt(index)?.select()
        }, 100)
    }

    /**
     * Called when the category list changes; the tabs and the adapter must both be rebuilt because
     * the page count is fixed per adapter.
     */
    override fun onUpdateTabs() {
        setupTabs()
        newFragmentAdapter()
    }

    override fun onUpdateCurrentTab(index: Int) {
        // Goes through the setter, so a negative or out-of-range index from the activity is
        // clamped and synced.
        currentTab = index
    }

    /**
     * The title names the category at currentTab; only the positive button reaches the activity,
     * which performs the reset, and the negative button just closes.
     */
    private fun showResetCategoryPrompt() {
        val dialog = AlertDialog.Builder(requireContext()).create()
        dialog.setTitle(
            getString(R.string.reset_category_dialog_msg, CounterContent.counterTabs[currentTab])
        )
        dialog.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            resources.getString(R.string.dialog_negative_button)
        ) { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        dialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            resources.getString(R.string.dialog_positive_button)
        ) { dialogInterface, _ ->
            (requireActivity() as MainActivity).notifyResetCategoryConfirmed()
            dialogInterface.dismiss()
        }
        dialog.show()
    }
}
