/*
 * Drives a home-screen widget that shows one counter's title, color and count, and lets taps raise
 * or lower that count. Each widget instance is linked to a counter and to layout flags through
 * keys in one private SharedPreferences file, prefixed with the widget id. A tap sends a broadcast
 * back to this provider carrying the widget id. onReceive then changes and saves the counter,
 * syncs the in-memory list or pending history, and redraws every instance through onUpdate. Size
 * changes arrive through onAppWidgetOptionsChanged, which stores the layout flags that later
 * redraws read back.
 */
package me.obdetro.thingcounter.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Size
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.EventItem
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.HistoryContent
import me.obdetro.thingcounter.util.Utils

/**
 * Name of the preferences file that all widget instances share; spKey keeps their entries apart.
 */
private const val WIDGET_PREFS = "WidgetPrefs"

/**
 * Implementation of App Widget functionality.
 */

class CountWidget : AppWidgetProvider() {
    /**
     * These action strings are used both when building the click intents and when matching them in
     * onReceive, so the two uses must stay equal.
     */
    private val onIncrementTag = "onIncrementTag"
    private val onDecrementTag = "onDecrementTag"

    /**
     * The widget id is passed as the request code because PendingIntents that differ only in
     * extras count as the same one. Without it, two widgets would share one intent and taps could
     * carry the wrong "widget_id".
     */
    private fun getPendingSelfIntent(context: Context, action: String, appWidgetId: Int): PendingIntent {
        val intent =
            Intent(context, javaClass).apply {
                setAction(action)
                putExtra("widget_id", appWidgetId)
            }
        // FLAG_IMMUTABLE only exists from API 23; older versions pass no flags.
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getBroadcast(context, appWidgetId, intent, 0)
        }
    }


    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * super.onReceive keeps the framework's own widget broadcasts routed to onUpdate and the other
     * callbacks. After a change, every instance is redrawn, not just the tapped one, so that all
     * widgets showing the same counter stay in step.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == onIncrementTag) {
            incrementCount(context, intent.getIntExtra("widget_id", -1))
            val widgetManager = AppWidgetManager.getInstance(context)
            val ids = widgetManager.getAppWidgetIds(ComponentName(context, CountWidget::class.java))
            CountWidget().onUpdate(context, AppWidgetManager.getInstance(context), ids)
        } else if (intent.action == onDecrementTag) {
            decrementCount(context, intent.getIntExtra("widget_id", -1))
            val widgetManager = AppWidgetManager.getInstance(context)
            val ids = widgetManager.getAppWidgetIds(ComponentName(context, CountWidget::class.java))
            CountWidget().onUpdate(context, AppWidgetManager.getInstance(context), ids)
        }
    }

    /**
     * size is null when called from onUpdate, so the padding and layout flags stored by the last
     * options change are reused.
     */
    private fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, size: Size? = null) {
        val widgetPrefs = widgetSharedPrefs(context)
        var counter: Counter? = null
        var configureRequired = false

        // The counter is first looked up in the in-memory list, then loaded from storage if it is
        // not there.
        if (widgetPrefs.contains(spKey(appWidgetId, "counter_id"))) {
            val counterId = widgetPrefs.getInt(spKey(appWidgetId, "counter_id"), -1)
            counter = CounterContent.counterWithId(counterId)
            if (counter == null) {
                counter = CounterContent.loadCounter(context, counterId)
            }
            // A counter with any auto-reset type is not shown. The instance is then pointed at
            // CounterContent.firstNeverCounter() and that id is stored, so later taps change that
            // counter instead.
            if (counter != null  && counter.autoResetType != Counter.autoResetTypeNever) {
                counter = null
            }
            if (counter != null) {
                counter.isWidget = true
            } else {
                counter = CounterContent.firstNeverCounter()
                if (counter == null) {
                    configureRequired = true
                } else {
                    counter.isWidget = true
                    widgetPrefs.edit().putInt(spKey(appWidgetId, "counter_id"), counter.id).apply()
                }
            }
        } else {
            // A widget that has never had a counter_id stored shows the configure state.
            configureRequired = true
        }

        // Widths are in dp. A width of 120 gives padded_buttons true and small_width false, so the
        // full layout with 10dp button padding is used. A width of 60 gives the small layout.
        if (size != null) {
            if (size.width < 160) {
                widgetPrefs.edit().putBoolean(spKey(appWidgetId, "padded_buttons"), true).apply()
            } else {
                widgetPrefs.edit().putBoolean(spKey(appWidgetId, "padded_buttons"), false).apply()
            }
            widgetPrefs.edit().putBoolean(spKey(appWidgetId, "small_width"), size.width < 70).apply()
        }

        // Both flags default to true before any size is known, so the first draw uses the small
        // layout.
        val paddedButtons = widgetPrefs.getBoolean(spKey(appWidgetId, "padded_buttons"), true)
        val smallWidth = widgetPrefs.getBoolean(spKey(appWidgetId, "small_width"), true)

        val resId = if (smallWidth) R.layout.count_widget_small else R.layout.count_widget
        val views = RemoteViews(context.packageName, resId)

        // When configuration is required, the click intents are cleared (a host reapplies these
        // views onto the old ones, which keep their clicks), so taps on the widget do nothing.
        if (!configureRequired) {
            // configureRequired is false only when counter was set non-null above. colorHex must
            // be in a form Color.parseColor accepts, such as "#RRGGBB"; otherwise it throws.
            views.setInt(R.id.background_layout, "setBackgroundColor",
                Color.parseColor(counter!!.colorHex)
            )
            views.setTextViewText(R.id.title, counter.title)
            views.setTextViewText(R.id.count_text, counter.count.toString())

            views.setOnClickPendingIntent(R.id.count_text, getPendingSelfIntent(context, onIncrementTag, appWidgetId))
            views.setOnClickPendingIntent(R.id.image_plus, getPendingSelfIntent(context, onIncrementTag, appWidgetId))
            views.setOnClickPendingIntent(R.id.image_minus, getPendingSelfIntent(context, onDecrementTag, appWidgetId))
        } else {
            // show configure text
            views.setInt(R.id.background_layout, "setBackgroundColor", Color.RED)
            views.setTextViewText(R.id.title, "")
            views.setTextViewText(R.id.count_text, "D")
            listOf(R.id.count_text, R.id.image_plus, R.id.image_minus).forEach { views.setOnClickPendingIntent(it, null) }
        }

        // Only the full layout sets title visibility and padding; the small layout keeps its own
        // spacing.
        if (!smallWidth) {
            views.setViewVisibility(R.id.title, View.VISIBLE)
            if (paddedButtons) {
                views.setViewPadding(R.id.background_layout, 0, Utils.dpToPx(context, 3), 0, 0)
                views.setViewPadding(R.id.image_minus, Utils.dpToPx(context, 10), Utils.dpToPx(context, 10), Utils.dpToPx(context, 10), Utils.dpToPx(context, 10))
                views.setViewPadding(R.id.image_plus, Utils.dpToPx(context, 10), Utils.dpToPx(context, 10), Utils.dpToPx(context, 10), Utils.dpToPx(context, 10))
            } else {
                val pad10dp = Utils.dpToPx(context, 10)
                views.setViewPadding(R.id.background_layout, pad10dp, Utils.dpToPx(context, 3), pad10dp, 0)
                views.setViewPadding(R.id.image_minus, Utils.dpToPx(context, 5),0, Utils.dpToPx(context, 5), 0)
                views.setViewPadding(R.id.image_plus, Utils.dpToPx(context, 5), 0, Utils.dpToPx(context, 5), 0)
            }
        } else {
            if (!configureRequired) {
                // In the small layout, the title size shrinks with its length: "Coffee" (6 chars)
                // gets 12sp, "Push-ups!" (9) gets 10sp, and anything longer gets 8sp.
                if (counter!!.title.length <= 6) {
                    views.setTextViewTextSize(R.id.title, TypedValue.COMPLEX_UNIT_SP, 12f)
                } else if (counter.title.length <= 10) {
                    views.setTextViewTextSize(R.id.title, TypedValue.COMPLEX_UNIT_SP, 10f)
                } else {
                    views.setTextViewTextSize(R.id.title, TypedValue.COMPLEX_UNIT_SP, 8f)
                }
            }
        }
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    // Picks the width and height that apply to the current orientation
    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        // The option values are in dp. The host reports the minimum width and maximum height for
        // portrait, and the reverse for landscape, so the pair is chosen to match the current
        // orientation.
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        val isPortrait = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        val minWidth: Int = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        val minHeight: Int = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
        val maxWidth: Int = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
        val maxHeight: Int = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
        if (isPortrait) {
            updateWidget(context, appWidgetManager, appWidgetId, Size(minWidth, maxHeight))
        } else {
            updateWidget(context, appWidgetManager, appWidgetId, Size(maxWidth, minHeight))
        }
    }

    /**
     * The counter is reloaded from storage rather than taken from the list, so the change also
     * works when the app has no list in memory. A locked counter returns its count without being
     * changed or saved.
     */
    private fun incrementCount(context: Context, appWidgetId: Int): Int {
        val counterId = widgetSharedPrefs(context).getInt(spKey(appWidgetId, "counter_id"), -1)
        val counter = CounterContent.loadCounter(context, counterId)!!
        if (counter.isLocked) return counter.count

        counter.changeValue(Counter.ChangeValueType.INCREMENT)
        CounterContent.saveCounter(context, counter)
        // If the counter is in the in-memory list, the stale entry is replaced at the same index
        // so the list order stays unchanged, and the history holding the new event is saved, as
        // the app reloads it on its next start. Otherwise the change is queued as a pending
        // history event instead.
        val gridCounter = CounterContent.counterWithId(counterId)
        if (gridCounter != null) {
            val index = CounterContent.counters.indexOf(gridCounter)
            CounterContent.counters.removeAt(index)
            CounterContent.counters.add(index, counter)
            HistoryContent.saveToPrefs(context)
        } else {
            HistoryContent.addPendingEvent(context, EventItem(counter.id, counter.lastModified, counter.count))
        }
        return counter.count
    }

    /**
     * Mirrors incrementCount, applying DECREMENT instead. A locked counter is left unchanged, and
     * the in-memory list or pending history is synced in the same way.
     */
    private fun decrementCount(context: Context, appWidgetId: Int): Int {
        val counterId = widgetSharedPrefs(context).getInt(spKey(appWidgetId, "counter_id"), -1)
        val counter = CounterContent.loadCounter(context, counterId)!!
        if (counter.isLocked) return counter.count

        counter.changeValue(Counter.ChangeValueType.DECREMENT)
        CounterContent.saveCounter(context, counter)
        val gridCounter = CounterContent.counterWithId(counterId)
        if (gridCounter != null) {
            val index = CounterContent.counters.indexOf(gridCounter)
            CounterContent.counters.removeAt(index)
            CounterContent.counters.add(index, counter)
            HistoryContent.saveToPrefs(context)
        } else {
            HistoryContent.addPendingEvent(context, EventItem(counter.id, counter.lastModified, counter.count))
        }
        return counter.count
    }

    companion object {
        /**
         * Lets other parts of the app redraw every widget after a counter changes. A fresh
         * provider instance works because onUpdate uses no instance state.
         */
        fun updateAllWidgets(context: Context) {
            val widgetManager = AppWidgetManager.getInstance(context)
            val ids = widgetManager.getAppWidgetIds(ComponentName(context, CountWidget::class.java))
            CountWidget().onUpdate(context, AppWidgetManager.getInstance(context), ids)
        }

        fun widgetSharedPrefs(context: Context): SharedPreferences {
            return context.getSharedPreferences(WIDGET_PREFS, Context.MODE_PRIVATE)
        }

        /**
         * Builds per-widget keys, for example widget 42 with "counter_id" gives "42_counter_id".
         */
        fun spKey(widgetId: Int, name: String): String {
            return "${widgetId}_$name"
        }

    }

}
