package me.obdetro.thingcounter.activity

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.adapter.CounterTitleRecyclerViewAdapter
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.EventItem
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.HistoryContent
import me.obdetro.thingcounter.widget.CountWidget

/**
 * The configuration screen for the [Counter Widget][CountWidget] AppWidget.
 */
class WidgetConfigurationActivity : AppCompatActivity() {
    private var widgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    /**
     * Set only when the app already had counters loaded, so this screen leaves that in-memory
     * state in place when it finishes.
     */
    private var openInBackground = false

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED)

        // Counters are loaded here only if nothing has loaded them yet; the matching unload
        // happens after a new counter is created.
        if (!CounterContent.isLoaded()) {
            // The counters are not loaded yet, so load them here
            CounterContent.loadFromPrefs(this)
        } else {
            // The app already has its counters loaded
            openInBackground = true
        }

        setContentView(R.layout.activity_widget_config)

        // sort and filter for autoReset type == None
        val counters = sortAndFilterCounters(CounterContent.counters)

        val recyclerView = findViewById<RecyclerView>(R.id.counter_title_recycler_view)
        with(recyclerView) {
            adapter = CounterTitleRecyclerViewAdapter(context, counters,
                object : CounterTitleRecyclerViewAdapter.CounterClickListener {
                    override fun onCounterClicked(counter: Counter?) {
                        counterClicked(counter)
                    }
                })
            addItemDecoration(DividerItemDecoration(this@WidgetConfigurationActivity, DividerItemDecoration.VERTICAL))
        }

        // Find the widget id from the intent.
        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID)
        }

        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
        }
    }

    /**
     * A null counter means the user asked for a new widget counter rather than picking an existing
     * one.
     */
    private fun counterClicked(counter: Counter?) {
        val context: Context = this
        val prefs = CountWidget.widgetSharedPrefs(context)
        val counterIdKey = CountWidget.spKey(widgetId, "counter_id")

        if (counter != null) {
            prefs.edit().putInt(counterIdKey, counter.id).apply()
        } else { // create a new counter

            createCounter()
            // This relies on createCounter having just appended the new counter, so the last
            // counter is the one created here.
            val counter = CounterContent.lastCounter()!!
            prefs.edit().putInt(counterIdKey, counter.id).apply()
            // Saving must come before any unload so the new counter is not lost. The history is
            // saved too, as a running app reloads it from prefs on its next start.
            CounterContent.saveToPrefs(context)
            HistoryContent.saveToPrefs(context)

            // Unload only what this screen loaded itself; a running app keeps its counters.
            if (!openInBackground) {
                CounterContent.unload(context)
            }
        }

        // The counter id is written first so the refreshed widgets can read which counter they
        // show.
        CountWidget.updateAllWidgets(context)

        // Make sure we pass back the original appWidgetId
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        setResult(RESULT_OK, resultValue)
        finish()
    }

    /**
     * Sorted by title, keeping only counters whose autoResetType is 0. An empty input gives an
     * empty list.
     */
    private fun sortAndFilterCounters(counters: ArrayList<Counter>): List<Counter> {
        val sorted = counters.sortedBy { it.title }
        val filtered: ArrayList<Counter> = arrayListOf()
        for (counter in sorted) {
            if (counter.autoResetType == Counter.autoResetTypeNever) {
                filtered.add(counter)
            }
        }
        return filtered
    }

    /**
     * Create a widget Counter and record it in the history
     */
    private fun createCounter() {
        val counter = Counter()
        counter.isWidget = true
        val context: Context = this
        CounterContent.addCounter(context, counter)
        // The history entry is recorded after the counter is added, using its id, timestamp and
        // count.
        HistoryContent.addItem(EventItem(counter.id, counter.lastModified, counter.count), context)
    }
}
