/*
 * Shows one past entry of a counter, either a stored history record or an event, chosen by the
 * arguments given on creation. onCreate looks up the counter and the selected item once.
 * setupViews then fills the screen from that item, and it runs again on each resume after a pause
 * so that later changes appear when the user returns. In history mode an edit button opens the
 * form screen. Values found in shared preferences under the update keys are copied into the item
 * on the next setup, after which the edit button is hidden.
 */
package me.obdetro.thingcounter.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import java.util.Date

import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.activity.MainActivity
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.EventItem
import me.obdetro.thingcounter.model.HistoryItem
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.HistoryContent
import me.obdetro.thingcounter.util.Utils

class HistoryInfoFragment: Fragment() {
    /**
     * Selects which of the two lateinit items below is loaded, either MODE_EVENTS or MODE_HISTORY
     * from the arguments.
     */
    var mode: Int = -1
    var counterId: Int = -1
    var itemIndex: Int = -1
    /**
     * Set on the first pause so onResume can tell a return to this screen from the first display,
     * which onViewCreated already fills.
     */
    var pausedOnce: Boolean = false
    var edited: Boolean = false

    lateinit var counter: Counter
    /**
     * Only one of eventItem and historyItem is assigned, chosen by mode, and reading the other
     * throws because it is never initialized.
     */
    lateinit var eventItem: EventItem
    lateinit var historyItem: HistoryItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mode = it.getInt("mode")
            counterId = it.getInt("counter_id")
            itemIndex = it.getInt("item_index")
        }

        // The !! throws when no counter has this id, so the caller must pass an existing one.
        counter = CounterContent.counterWithId(counterId)!!

        when (mode) {
            MODE_EVENTS -> {
                eventItem = if (counter.clusterEvents) {
                    // The index counts from the end of the list as returned: with five events,
                    // itemIndex 0 picks element 4 and itemIndex 4 picks element 0. The clustered
                    // list is used when clusterEvents is set, so the index must come from that
                    // same list variant.
                    HistoryContent.getClusteredEvents(counter).reversed()[itemIndex]
                } else {
                    HistoryContent.getEvents(counter).reversed()[itemIndex]
                }
            }
            MODE_HISTORY -> {
                // Same reversed indexing as events, so itemIndex 0 is the last record of the
                // history list.
                historyItem = HistoryContent.getHistory(counter).reversed()[itemIndex]
            }
        }

        // Without this call onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_history_info, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    private fun setupViews() {
        // colorHex must be a string Color.parseColor accepts, or this throws
        // IllegalArgumentException.
        requireView().findViewById<FrameLayout>(R.id.history_info_container).setBackgroundColor(Color.parseColor(counter.colorHex))

        when (mode) {
            MODE_EVENTS -> {
                (activity as? AppCompatActivity)?.supportActionBar?.title = getString(R.string.event_item_name).capitalize()
                requireView().findViewById<TextView>(R.id.text_current_value).text = Utils.localizeNumber(eventItem.amt)
                requireView().findViewById<TextView>(R.id.text_last_modified).text = Utils.dateTimeDisplaySDF.format(Date(eventItem.time))
                // Hide reset date
                requireView().findViewById<LinearLayout>(R.id.layout_reset_date).visibility = View.GONE
            }
            MODE_HISTORY -> {
                (activity as? AppCompatActivity)?.supportActionBar?.title = getString(R.string.history_item_name).capitalize()

                // Check shared prefs for history modifications
                val sharedPrefs = Utils.getSharedPreferences(requireContext())
                // Only the count key is checked, and when it is present the two time keys are read
                // with 0 as fallback.
                if (sharedPrefs.contains("history_updated_count")) {
                    // Update item
                    historyItem.result = sharedPrefs.getInt("history_updated_count", -1)
                    historyItem.endTime = sharedPrefs.getLong("history_updated_last_modified", 0L)
                    historyItem.resetTime = sharedPrefs.getLong("history_updated_reset_at", 0L)

                    // Remove from shared prefs
                    sharedPrefs.edit().remove("history_updated_count").apply()
                    // Removing all three keys makes the update apply once, so a later resume shows
                    // the item fields as they now stand.
                    sharedPrefs.edit().remove("history_updated_last_modified").apply()
                    sharedPrefs.edit().remove("history_updated_reset_at").apply()

                    // Set property and redraw actionbar menu
                    edited = true
                    // Rebuilds the action bar menu so onCreateOptionsMenu sees edited and leaves
                    // out the edit button.
                    requireActivity().invalidateOptionsMenu()
                }

                requireView().findViewById<TextView>(R.id.text_current_value).text = Utils.localizeNumber(historyItem.result)
                requireView().findViewById<TextView>(R.id.text_last_modified).text = Utils.dateTimeDisplaySDF.format(Date(historyItem.endTime))
                requireView().findViewById<TextView>(R.id.text_reset_date).text = Utils.dateTimeDisplaySDF.format(Date(historyItem.resetTime))
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Synchronize values
        if (pausedOnce) {
            // Skipped on first display because onViewCreated has just run setupViews.
            setupViews()
        }
    }

    override fun onPause() {
        super.onPause()

        pausedOnce = true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The edit button appears only for history records not yet edited on this screen, and
        // events never get it.
        if (mode == MODE_HISTORY && !edited) {
            // Show edit button
            inflater.inflate(R.menu.history_info_top_menu, menu)
        } else {
            super.onCreateOptionsMenu(menu, inflater)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow behaves like the back button.
            android.R.id.home -> {
                activity?.onBackPressed()
                true
            }
            // Passes the current mode along with the counter id and index so the form can locate
            // the same item.
            R.id.action_edit -> {
                // Open edit fragment
                (requireActivity() as MainActivity).showHistoryFormFragment(counterId, itemIndex, HistoryFormFragment.MODE_EDIT, mode)

                true
            }
            else -> false
        }
    }

    companion object {
        const val MODE_HISTORY = 0
        const val MODE_EVENTS = 1
    }
}
