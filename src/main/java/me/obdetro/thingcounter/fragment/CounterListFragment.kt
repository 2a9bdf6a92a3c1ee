/*
 * Shows one tab's counters in a RecyclerView, laid out as a single column or a grid depending on a
 * stored size setting, and refreshes it when the presenter hands back a filtered list. onCreate
 * reads the tab index and builds the presenter. Each onResume loads data and builds a fresh
 * adapter with a matching layout manager. It then asks the presenter to filter and registers with
 * MainActivity; onPause undoes those registrations and cancels the adapter's pending timers.
 * Filtered results arrive in onListFiltered, which swaps the adapter's values and toggles the
 * empty-state view; shared data sits in the CounterContent and FilterSettingContent objects.
 */
package me.obdetro.thingcounter.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import java.util.Timer
import java.util.TimerTask

import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.activity.MainActivity
import me.obdetro.thingcounter.adapter.CounterRecyclerViewAdapter
import me.obdetro.thingcounter.adapter.viewTypeFilterHeader
import me.obdetro.thingcounter.adapter.viewTypeFooter
import me.obdetro.thingcounter.listener.CounterListActionListener
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.FilterSettingContent
import me.obdetro.thingcounter.presenter.IFilteredCounterPresenter
import me.obdetro.thingcounter.presenter.impl.FilteredCounterPresenter

/**
 * A fragment showing the list of counters of one tab.
 */
class CounterListFragment : Fragment(), OnListFragmentInteractionListener, IFilteredCounterPresenter.View, CounterListActionListener {
    /**
     * Assigned on every onResume, and read by onPause, cancelRecentlyModifiedTimers and
     * onListFiltered, so those rely on onResume having run first.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var filteredCounterPresenter: IFilteredCounterPresenter
    private lateinit var counterAdapter: CounterRecyclerViewAdapter

    /**
     * Stays 0 when the fragment was created without arguments.
     */
    public var tabIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // tabIndex comes from the arguments newInstance sets, which the system keeps when it builds
        // the fragment again; a later change does not reach this presenter.
        arguments?.let { tabIndex = it.getInt("tab_index") }
        filteredCounterPresenter = FilteredCounterPresenter(this, tabIndex)
    }

    override fun onResume() {
        super.onResume()
        // Data for this tab is loaded before the presenter's own onResume and before the adapter
        // below is built from CounterContent.
        filteredCounterPresenter.load(requireContext(), tabIndex)
        filteredCounterPresenter.onResume()

        val list = requireView().findViewById<RecyclerView>(R.id.list)
        val animator: RecyclerView.ItemAnimator? = list.itemAnimator

        (animator as SimpleItemAnimator).supportsChangeAnimations = false
        // Until the presenter returns a filtered list, the adapter is given the unfiltered
        // counters.
        CounterContent.filteredCounters = CounterContent.counters

        // The stored size setting picks both the adapter's view type and the column count through
        // spanCount.
        val viewType: Int = FilterSettingContent.counterListSize

        if (list is RecyclerView) {
            // Set the adapter
            list.adapter = CounterRecyclerViewAdapter(requireActivity(), CounterContent.filteredCounters, this, list, filteredCounterPresenter)
            counterAdapter = list.adapter as CounterRecyclerViewAdapter
            counterAdapter.viewType = viewType
            counterAdapter.spanCount = spanCount(viewType)
            list.layoutManager = getLayoutManager(viewType, counterAdapter)
        }
        recyclerView = list
        (list.adapter as CounterRecyclerViewAdapter).registerCounterResetListener()


        val counterListLayout: FrameLayout = requireView().findViewById<FrameLayout>(R.id.layout_counter_list);
        (counterListLayout.background as ColorDrawable).color = resources.getColor(R.color.surfaceColor);


        // Runs after the adapter and layout manager exist, because the filtered result is applied
        // to recyclerView's adapter in onListFiltered.
        filteredCounterPresenter.filterList(requireContext())

        (requireActivity() as MainActivity).addCounterListActionListener(this)
    }

    override fun onPause() {
        // The adapter's pending filter timer is stopped so it does not fire while the fragment is
        // paused.
        val filterTimer = (recyclerView.adapter as CounterRecyclerViewAdapter).filterTimer
        filterTimer?.cancel()

        cancelRecentlyModifiedTimers()
        (recyclerView.adapter as CounterRecyclerViewAdapter).unregisterCounterResetListener()
        (requireActivity() as MainActivity).removeCounterListActionListener(this)
        filteredCounterPresenter.onPause()
        super.onPause()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_counter_list, container, false)

        return view
    }

    /**
     * An empty filtered list shows the no-content message; otherwise it is hidden.
     */
    private fun checkShowNoContent() {
        if (CounterContent.filteredCounters.size == 0) {
            showNoContentView(true)
        }
        else {
            showNoContentView(false)
        }
    }

    /**
     * Only the no-content layout changes; the list stays visible in both branches, and INVISIBLE
     * keeps the message's space in the layout.
     */
    private fun showNoContentView(show: Boolean) {
        (requireView().findViewById(R.id.no_content_text) as TextView).setText(resources.getString(R.string.no_content_desc_counter_list))
        if (show) {
            (requireView().findViewById(R.id.layout_no_content) as LinearLayout).visibility = View.VISIBLE
            (requireView().findViewById(R.id.list) as RecyclerView).visibility = View.VISIBLE
        } else {
            (requireView().findViewById(R.id.layout_no_content) as LinearLayout).visibility =
                View.INVISIBLE
            (requireView().findViewById(R.id.list) as RecyclerView).visibility = View.VISIBLE
        }
    }

    /**
     * The floating button is hidden at once, while the switch to the details fragment waits 100
     * ms.
     */
    override fun onListFragmentInteraction(item: Counter, pos: Int, view: View) {
        (requireActivity() as MainActivity).hideFab()

        // Show the details after a short delay
        val t = Timer()
        t.schedule(object : TimerTask() {
            override fun run() {
                // The timer task runs on a background thread, so the fragment switch is posted to
                // the UI thread; nothing is posted if the fragment has left its activity within
                // the 100 ms delay.
                activity?.runOnUiThread {
                    (activity as MainActivity).showCounterDetailsFragment(item.id)
                }
            }
        }, 100L)
    }

    /**
     * The whole list is rebound with notifyDataSetChanged, then the empty state is checked against
     * CounterContent.filteredCounters.
     */
    override fun onListFiltered(filteredList: ArrayList<Counter>) {
        (recyclerView.adapter as CounterRecyclerViewAdapter).values = filteredList
        (recyclerView.adapter as CounterRecyclerViewAdapter).notifyDataSetChanged()
        checkShowNoContent()
    }

    override fun onFormattedSizeChanged(tabIndex: Int, viewType: Int) {
        // Size changes for other tabs are ignored; for this tab the layout manager, view type and
        // span count are replaced together so the grid and the adapter agree.
        if (this.tabIndex == tabIndex) {
            recyclerView.layoutManager =
                getLayoutManager(viewType, counterAdapter)
            counterAdapter.viewType = viewType
            counterAdapter.spanCount = spanCount(viewType)
            counterAdapter.notifyDataSetChanged()
        }
    }

    override fun onResetCategory() {
        resetCategory()
    }

    private fun spanCount(viewType: Int): Int {
        // Maps the size setting to a column count: 0 gives 1, 1 gives 2, 2 gives 3, and 4 wraps to
        // 2.
        return viewType % 3 + 1
    }

    private fun getLayoutManager(
        viewType: Int,
        counterAdapter: CounterRecyclerViewAdapter
    ): RecyclerView.LayoutManager {
        val spanCount = spanCount(viewType)
        // One column uses a plain LinearLayoutManager; two or more use a grid.
        return if (spanCount > 1) {
            val glm = GridLayoutManager(context, spanCount)
            glm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // items of the filter header and footer view types span the full row
                override fun getSpanSize(position: Int): Int {
                    val viewType = counterAdapter.getItemViewType(position)
                    // With spanCount 3, the filter header and the footer return 3 and fill a whole
                    // row, while each counter returns 1, so three counters share a row.
                    return if (viewType == viewTypeFilterHeader) spanCount
                    else if (viewType == viewTypeFooter) spanCount
                    else 1
                }
            }
            glm
        } else {
            LinearLayoutManager(context)
        }
    }

    /**
     * Every timer in the adapter's map is cancelled; the map entries themselves are left in place.
     */
    private fun cancelRecentlyModifiedTimers() {
        val recentlyModifiedCounterTimers = (recyclerView.adapter as CounterRecyclerViewAdapter).recentlyModifiedCounterTimers
        for (counter_id in recentlyModifiedCounterTimers.keys) {
            recentlyModifiedCounterTimers.get(counter_id)?.cancel()
        }
    }

    private fun resetCategory() {
        for (counter in CounterContent.filteredCounters) {
            // Only counters that never auto-reset are reset here; the others are left as they
            // are.
            if (counter.autoResetType == Counter.autoResetTypeNever) {
                counter.reset(requireContext())
            }
        }

        // Filtering runs again so the list shows the reset values and the current filter.
        filteredCounterPresenter.filterList(requireContext())
    }

    companion object {
        const val refilterDelay: Long = 3000


        /**
         * Stores the tab index under "tab_index", the same key onCreate reads back.
         */
        fun newInstance(tabIndex: Int) =
            CounterListFragment().apply {
                arguments = Bundle().apply { putInt("tab_index", tabIndex) }
            }
    }
}
