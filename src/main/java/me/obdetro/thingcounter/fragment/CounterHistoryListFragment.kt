/*
 * Shows a fragment with a newest-first list of one counter's history items or its events, picked
 * by the "mode" argument. onCreate resolves the counter and mode from the arguments. onCreateView
 * builds the RecyclerView with an adapter of the matching item type. onViewCreated sets the title,
 * the empty-state panel and the background colour. onPause saves the scroll position to shared
 * preferences under keys built from the mode and counter id, and onResume reads it back, so both
 * callbacks depend on counter and mode being set before any view work.
 */
package me.obdetro.thingcounter.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.activity.MainActivity
import me.obdetro.thingcounter.adapter.CounterEventsRecyclerViewAdapter
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.EventItem
import me.obdetro.thingcounter.model.HistoryItem
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.HistoryContent

/**
 * A fragment representing a list of Items.
 */
class CounterHistoryListFragment : Fragment() {
    /**
     * Assigned inside onCreateView and passed into the adapter, so it must not be read before the
     * view exists.
     */
    private lateinit var rv : RecyclerView
    /**
     * Set only when mode is MODE_HISTORY; kept so onPause can reach the adapter's snackbar.
     */
    private var historyAdapter : CounterEventsRecyclerViewAdapter<HistoryItem>? = null
    /**
     * Set only when mode is MODE_EVENTS, for the same snackbar cleanup in onPause.
     */
    private var eventAdapter : CounterEventsRecyclerViewAdapter<EventItem>? = null
    /**
     * Initialised only in the events branch of onCreateView, holding either clustered or plain
     * events depending on the counter.
     */
    private lateinit var events : ArrayList<EventItem>
    /**
     * The default of -1 matches neither MODE_HISTORY nor MODE_EVENTS, so every mode-specific
     * branch is skipped unless the arguments supply a mode.
     */
    var mode : Int = -1
    lateinit var counter : Counter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The id must resolve to a stored counter, because a null lookup throws here and every
            // later callback reads counter.
            counter = CounterContent.counterWithId(it.getInt("counter_id"))!!
            mode = it.getInt("mode")
        }

        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true)

        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container : ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_history_list, container, false)

        // Set the adapter
        with(view.findViewById<RecyclerView>(R.id.recycler_history_list)) {
            rv = this
            layoutManager = LinearLayoutManager(this@CounterHistoryListFragment.context)
            // Each list is copied into a new ArrayList, so the adapter gets its own mutable list
            // rather than the store's.
            if (mode == MODE_HISTORY) {
                // do some reversal so it shows the latest first
                adapter = CounterEventsRecyclerViewAdapter(
                    context,
                    ArrayList(HistoryContent.getHistory(counter).reversed()),
                    counter,
                    rv
                ) { showListOrNoContent() }
                // Keeps a typed reference alongside the RecyclerView's untyped adapter property.
                historyAdapter = adapter as CounterEventsRecyclerViewAdapter<HistoryItem>
            } else if (mode == MODE_EVENTS) {
                // do some reversal so it shows the latest first
                events = if (counter.clusterEvents) {
                    // Chosen when counter.clusterEvents is true; otherwise the uncombined events
                    // are listed.
                    ArrayList(HistoryContent.getClusteredEvents(counter).reversed())
                } else {
                    ArrayList(HistoryContent.getEvents(counter).reversed())
                }
                adapter = CounterEventsRecyclerViewAdapter(
                    context,
                    events,
                    counter,
                    rv
                ) { showListOrNoContent() }
                eventAdapter = adapter as CounterEventsRecyclerViewAdapter<EventItem>
            }
        }

        (view.findViewById<RecyclerView>(R.id.recycler_history_list)).run {
            // The vertical divider is drawn as a flat colour from resources instead of the theme's
            // default drawable.
            val dividerItemDecoration = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
            val dividerColor = ContextCompat.getColor(context, R.color.listDividerColor)
            dividerItemDecoration.setDrawable(ColorDrawable(dividerColor))
            addItemDecoration(dividerItemDecoration)
        }

        return view
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any other mode leaves the action bar title unchanged.
        when (mode) {
            MODE_HISTORY -> (activity as? AppCompatActivity)?.supportActionBar?.setTitle(getString(R.string.info_cycles_title))
            MODE_EVENTS -> (activity as? AppCompatActivity)?.supportActionBar?.setTitle(getString(R.string.info_events_title))
        }

        // Sets the first empty-state view; the adapters call the same method through the lambda
        // passed in onCreateView, so later edits refresh it.
        showListOrNoContent()

        // Color.parseColor throws IllegalArgumentException on an unparseable string, so colorHex
        // must be a valid colour such as "#FF0000".
        view.setBackgroundColor(Color.parseColor(counter.colorHex))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Only history mode gets the add action, and its title is replaced with the
        // history-specific string.
        if (mode == MODE_HISTORY) {
            inflater.inflate(R.menu.counter_history_top_menu, menu)
            menu.findItem(R.id.action_add)
                .setTitle(requireActivity().getString(R.string.add_history_item_title))
        } else {
            super.onCreateOptionsMenu(menu, inflater)
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar up arrow, enabled in onCreate, returns to the previous back-stack
                // entry.
                if (fragmentManager != null) { fragmentManager!!.popBackStack() }
                true
            }

            R.id.action_add -> {
                // In events mode the click is still reported as handled, but nothing else happens.
                if (mode == MODE_HISTORY) {
                    (requireActivity() as MainActivity).showHistoryFormFragment(
                        counter.id,
                        -1,
                        HistoryFormFragment.MODE_ADD,
                        HistoryFormFragment.MODE_HISTORY
                    )
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Counts straight from HistoryContent rather than from the adapter's list, so the panel
     * reflects the store after the adapter changes it. In events mode it counts plain events even
     * when clustered events are shown.
     */
    private fun showListOrNoContent() {
        if (mode == MODE_HISTORY) {
            if (HistoryContent.getHistory(counter).count() == 0) {
                view!!.findViewById<LinearLayout>(R.id.layout_no_content).visibility =
                    View.VISIBLE
            } else {
                view!!.findViewById<LinearLayout>(R.id.layout_no_content).visibility =
                    View.GONE
            }
            view!!.findViewById<TextView>(R.id.text_no_content_desc).text =
                resources.getString(R.string.no_content_desc_history)
        } else if (mode == MODE_EVENTS) {
            if (HistoryContent.getEvents(counter).count() == 0) {
                view!!.findViewById<LinearLayout>(R.id.layout_no_content).visibility =
                    View.VISIBLE
            } else {
                view!!.findViewById<LinearLayout>(R.id.layout_no_content).visibility =
                    View.GONE
            }
            view!!.findViewById<TextView>(R.id.text_no_content_desc).text =
                resources.getString(R.string.no_content_desc_events)

        }

    }

    override fun onResume() {
        super.onResume()

        // Restore the scroll position
        val sharedPref =
            requireContext().getSharedPreferences(context?.resources?.getString(R.string.shared_prefs_key),
                Context.MODE_PRIVATE)
        // Keys include the counter id, so each counter keeps its own scroll position for each
        // mode.
        val counterId = counter.id
        var top = 0
        var positionIndex = 0

        // For counter id 7 in history mode, the keys read are "history_top_height_7" and
        // "history_position_index_7", with 0 when absent, so the first visit starts at the top.
        if (mode == MODE_HISTORY) {
            top = sharedPref.getInt("history_top_height_$counterId", 0)
            positionIndex = sharedPref.getInt("history_position_index_$counterId", 0)
        } else if (mode == MODE_EVENTS) {
            top = sharedPref.getInt("events_top_height_$counterId", 0)
            positionIndex = sharedPref.getInt("events_position_index_$counterId", 0)
        }

        (view!!.findViewById<RecyclerView>(R.id.recycler_history_list).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(positionIndex,top)

    }

    /**
     * Saves what onResume later restores, using the same key pattern.
     */
    override fun onPause() {
        super.onPause()

        // scroll position
        val positionIndex =
            (view!!.findViewById<RecyclerView>(R.id.recycler_history_list).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // Child 0 is the first row attached to the layout, which normally matches the position
        // found above.
        val topView = view!!.findViewById<RecyclerView>(R.id.recycler_history_list).getChildAt(0)
        // The offset is the row's top edge minus the list padding, so a row scrolled 30 px above
        // the padded edge stores -30, and scrollToPositionWithOffset reproduces that partial
        // scroll. With no children it stores 0.
        val top = topView?.top?.minus(view!!.findViewById<RecyclerView>(R.id.recycler_history_list).paddingTop) ?: 0

        val sharedPref =
            requireContext().getSharedPreferences(context?.resources?.getString(R.string.shared_prefs_key),
                Context.MODE_PRIVATE)
        val counterId = counter.id

        // Each value is written with its own asynchronous apply, so the two keys are committed
        // separately.
        if (mode == MODE_HISTORY) {
            sharedPref.edit().putInt("history_top_height_$counterId", top)
                .apply()
            sharedPref.edit().putInt("history_position_index_$counterId", positionIndex)
                .apply()
        } else if (mode == MODE_EVENTS) {
            sharedPref.edit().putInt("events_top_height_$counterId", top)
                .apply()
            sharedPref.edit().putInt("events_position_index_$counterId", positionIndex)
                .apply()
        }

        // close snackbar if still open
        if (eventAdapter?.sb != null) {
            eventAdapter?.sb?.dismiss()
        }
        // Each adapter field is assigned only in its own mode branch of onCreateView, and the
        // other stays null.
        if (historyAdapter?.sb != null) {
            historyAdapter?.sb?.dismiss()
        }
    }

    companion object {
        /**
         * These values are passed as the "mode" argument read in onCreate.
         */
        const val MODE_HISTORY = 0
        const val MODE_EVENTS = 1
    }
}
