/*
 * Shows a detail screen for one counter. onCreate looks the counter up from the "counter_id"
 * argument and puts its title in the action bar. onViewCreated then fills the layout's text views
 * with the value, dates and min/max figures. It feeds one list of recent events to two EventsGraph
 * views, one in events mode and one in history mode, then builds and fills the period-total rows.
 * onResume applies the counter's colour again through the activity, and the action bar's home
 * button goes back.
 */
package me.obdetro.thingcounter.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import java.util.Date

import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.custom.graphs.EventsGraph
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.HistoryContent
import me.obdetro.thingcounter.util.Utils

class CounterInfoFragment : Fragment() {
    /**
     * Maps each total type to its row container and its value text. createTotalTexts fills this
     * map and setupTotalTexts reads it. Iteration order doesn't matter because each row is handled
     * on its own.
     */
    private val typeTextViews: MutableMap<Counter.TotalType, Pair<LinearLayout, TextView>> = HashMap()
    /**
     * Stays -1 if the fragment has no arguments. In that case counter is never set, and the title
     * line below throws UninitializedPropertyAccessException.
     */
    var counterId: Int = -1
    lateinit var counter: Counter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            counterId = getInt("counter_id")
            // If the "counter_id" key is missing, getInt returns 0. The !! throws
            // NullPointerException when CounterContent has no counter with that id.
            this@CounterInfoFragment.counter = CounterContent.counterWithId(counterId)!!
        }


        // The safe cast means a host that isn't an AppCompatActivity gets no title, with no error.
        val ab = (activity as? AppCompatActivity)?.supportActionBar
        ab?.title = counter.title

        // Allow back navigation with ActionBar:
        this.setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_counter_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Color.parseColor accepts forms like "#3366CC" and throws IllegalArgumentException for
        // text it can't parse.
        val rootLayoutBackground = Color.parseColor(counter.colorHex)

        // Colour scheme:
        view.setBackgroundColor(rootLayoutBackground)

        // Current value:
        requireView().findViewById<TextView>(R.id.text_current_value).text = Utils.localizeNumber(counter.count)

        // Last modified:
        requireView().findViewById<TextView>(R.id.text_last_modified).text = Utils.dateTimeDisplaySDF.format(Date(counter.lastModified))

        // Cycles at this value:
        requireView().findViewById<TextView>(R.id.text_cycles_at_value).text = Utils.localizeNumber(counter.getCurrentValueCycles())

        // Mins / maxes:
        requireView().findViewById<TextView>(R.id.text_min_value).text = Utils.localizeNumber(counter.getMinValueInfo().first)
        requireView().findViewById<TextView>(R.id.text_max_value).text = Utils.localizeNumber(counter.getMaxValueInfo().first)

        // lifetime min / max
        val gMinValueInfo = counter.getGMinValueInfo()
        requireView().findViewById<TextView>(R.id.text_g_min_value).text = Utils.localizeNumber(gMinValueInfo.first)
        requireView().findViewById<TextView>(R.id.text_g_min_date).text = Utils.dateTimeDisplaySDF.format(Date(gMinValueInfo.second!!))

        val gMaxValueInfo = counter.getGMaxValueInfo()
        requireView().findViewById<TextView>(R.id.text_g_max_value).text = Utils.localizeNumber(gMaxValueInfo.first)
        requireView().findViewById<TextView>(R.id.text_g_max_date).text = Utils.dateTimeDisplaySDF.format(Date(gMaxValueInfo.second!!))

        // Reset date:
        val events = if (counter.clusterEvents) {
            // The same ten-item event list feeds both graphs, so clustering affects both together.
            HistoryContent.getRecentClusteredEvents(counter, 10)
        } else {
            HistoryContent.getRecentEvents(counter, 10)
        }
        // The reset date is the cycle's first event, which the ten recent events leave out once
        // there are more; first() throws NoSuchElementException if the counter has no events.
        requireView().findViewById<TextView>(R.id.text_reset_date).text = Utils.dateTimeDisplaySDF.format(Date(HistoryContent.getEvents(counter).first().time))

        // History and events graph:
        requireView().findViewById<EventsGraph>(R.id.graph_recent_events).setRecentEvents(events)
        // This graph gets the counter and the shared event list, and only its mode differs from
        // the history graph below.
        requireView().findViewById<EventsGraph>(R.id.graph_recent_events).setCounter(counter)
        requireView().findViewById<EventsGraph>(R.id.graph_recent_events).setMode(EventsGraph.Mode.EVENTS)

        // The history graph also takes the same event list. In addition it gets up to ten recent
        // history entries from HistoryContent.
        requireView().findViewById<EventsGraph>(R.id.graph_recent_history).setRecentEvents(events)
        val recentHistory = HistoryContent.getRecentHistory(counter, 10)
        requireView().findViewById<EventsGraph>(R.id.graph_recent_history).setRecentHistory(recentHistory)
        requireView().findViewById<EventsGraph>(R.id.graph_recent_history).setCounter(counter)
        requireView().findViewById<EventsGraph>(R.id.graph_recent_history).setMode(EventsGraph.Mode.HISTORY)


        // createTotalTexts must run before setupTotalTexts, or the map is empty and no row is
        // filled or hidden. When the view is recreated, putAll replaces every entry because the
        // keys are the same enum values, so old views aren't kept.
        createTotalTexts()
        setupTotalTexts()
        setupRecordsTexts()
    }

    override fun onResume() {
        super.onResume()

        val rootLayoutBackground = Color.parseColor(counter.colorHex)
        // onViewCreated coloured only the root view. This call passes the activity as well, so the
        // colour is set through Utils each time the screen resumes.
        Utils.changeBackColor(requireActivity(), requireView(), rootLayoutBackground)
    }

    private fun createTotalTexts() {
        val totalRows: MutableMap<Counter.TotalType, Pair<LinearLayout, TextView>> = HashMap()

        // Each entry keeps the row container next to its value text, so a zero total can hide the
        // whole row and not just the number.
        totalRows[Counter.TotalType.HOUR] = Pair(requireView().findViewById(R.id.layout_hour_total), requireView().findViewById(R.id.text_hour_total))
        totalRows[Counter.TotalType.LAST_HOUR] = Pair(requireView().findViewById(R.id.layout_last_hour_total), requireView().findViewById(R.id.text_last_hour_total))
        totalRows[Counter.TotalType.TODAY] = Pair(requireView().findViewById(R.id.layout_today_total), requireView().findViewById(R.id.text_today_total))
        totalRows[Counter.TotalType.YESTERDAY] = Pair(requireView().findViewById(R.id.layout_yesterday_total), requireView().findViewById(R.id.text_yesterday_total))

        totalRows[Counter.TotalType.WEEK] = Pair(requireView().findViewById(R.id.layout_this_week_total), requireView().findViewById(R.id.text_this_week_total))
        totalRows[Counter.TotalType.LAST_WEEK] = Pair(requireView().findViewById(R.id.layout_last_week_total), requireView().findViewById(R.id.text_last_week_total))

        totalRows[Counter.TotalType.MONTH] = Pair(requireView().findViewById(R.id.layout_this_month_total), requireView().findViewById(R.id.text_this_month_total))
        totalRows[Counter.TotalType.LAST_MONTH] = Pair(requireView().findViewById(R.id.layout_last_month_total), requireView().findViewById(R.id.text_last_month_total))

        totalRows[Counter.TotalType.YEAR] = Pair(requireView().findViewById(R.id.layout_this_year_total), requireView().findViewById(R.id.text_this_year_total))
        totalRows[Counter.TotalType.LAST_YEAR] = Pair(requireView().findViewById(R.id.layout_last_year_total), requireView().findViewById(R.id.text_last_year_total))

        totalRows[Counter.TotalType.TOTAL] = Pair(requireView().findViewById(R.id.layout_total), requireView().findViewById(R.id.text_total))


        typeTextViews.putAll(totalRows)
    }

    private fun setupTotalTexts() {

        typeTextViews.forEach { (type, info) ->
            val total = counter.getTotal(type)

            val containingLayout = info.first
            val textView = info.second

            // The overall total row is recognised by comparing it with the text_total view, and it
            // stays visible even at zero. For example, a TODAY total of 0 hides the today row, a
            // TOTAL of 0 shows a localized "0", and a negative total is shown as it is.
            if (total == 0 && textView != requireView().findViewById<TextView>(R.id.text_total)) {
                // Hide this row
                containingLayout.visibility = View.GONE
                // This skips only the current map entry, like continue, and the loop goes on with
                // the other totals.
                return@forEach
            }

            textView.text = Utils.localizeNumber(total)
        }
    }

    private fun setupRecordsTexts() {
        // The first figure is the count of recorded events and the second is the count of cycles,
        // each localized.
        requireView().findViewById<TextView>(R.id.text_events_total).text = Utils.localizeNumber(counter.getEventsSize())
        requireView().findViewById<TextView>(R.id.text_history_total).text = Utils.localizeNumber(counter.getCyclesSize())
    }

    /**
     * Only the action bar's home button is handled, by sending it on to the activity's back
     * behaviour. Any other item returns false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = false

        if (item.itemId == android.R.id.home) {
            activity?.onBackPressed()
            handled = true
        }

        return handled
    }
}
