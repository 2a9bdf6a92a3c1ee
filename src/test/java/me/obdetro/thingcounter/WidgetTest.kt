package me.obdetro.thingcounter

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.HistoryContent
import me.obdetro.thingcounter.widget.CountWidget
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.xmlpull.v1.XmlPullParser

/** The home-screen widget, with Robolectric's AppWidgetManager as its host. */
class WidgetTest : AppTest() {
    /**
     * Both are getters, so each use fetches them again.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = AppWidgetManager.getInstance(app)

    /** Places a CountWidget as a host does: its provider info's initial layout, then the configure screen it names. */
    private fun addWidget(): Pair<Int, Activity> {
        // Without GET_META_DATA, metaData would be null.
        val receiver = app.packageManager.getReceiverInfo(ComponentName(app, CountWidget::class.java), PackageManager.GET_META_DATA)
        val info = app.resources.getXml(receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER))
        // Moves to the first start tag, the provider element, before its attributes are read.
        while (info.eventType != XmlPullParser.START_TAG) info.next()
        val ns = "http://schemas.android.com/apk/res/android"
        // 0 if the provider info names no initial layout.
        val id = shadowOf(manager).createWidget(CountWidget::class.java, info.getAttributeResourceValue(ns, "initialLayout", 0))
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(info.getAttributeValue(ns, "configure")) as Class<Activity>
        // The widget id tells the configure screen which widget it is binding.
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        return id to Robolectric.buildActivity(screen, intent).setup().get()
    }

    /** Places a widget and picks [row] on its configure screen. */
    private fun placeWidget(row: Int = 1): Int {
        val (id, screen) = addWidget()
        pick(screen, row)
        return id
    }

    /** Adds a counter in the app, closes the app and places a widget on that counter. */
    private fun closedAppWithWidget(title: String): Pair<Counter, Int> {
        start()
        val counter = addCounter(title)
        stop()
        return counter to placeWidget()
    }

    /**
     * Only rows laid out as children are returned; row 0 is the new-counter entry.
     */
    private fun rows(screen: Activity) = screen.findViewById<RecyclerView>(R.id.counter_title_recycler_view).children.toList()
    private fun titles(screen: Activity) = rows(screen).map { it.findViewById<TextView>(R.id.counter_title_text).text.toString() }
    private fun pick(screen: Activity, row: Int) = rows(screen)[row].performClick()

    private fun widget(id: Int): View = shadowOf(manager).getViewFor(id)
    private fun text(id: Int, view: Int) = widget(id).findViewById<TextView>(view).text.toString()
    private fun shown(id: Int) = text(id, R.id.title) + " " + text(id, R.id.count_text)
    private fun tap(id: Int, view: Int) {
        widget(id).findViewById<View>(view).performClick()
        // Lets the click's broadcast and the widget's redraw run.
        idle()
    }
    /** The layout the host inflated (RemoteViews tags its root with it). */
    private fun layout(id: Int) = widget(id).getTag(android.R.id.widget_frame)
    /**
     * "small" is told apart by its layout. The other two share a layout and differ by the plus
     * button's top padding.
     */
    private fun look(id: Int) = when {
        layout(id) == R.layout.count_widget_small -> "small"
        widget(id).findViewById<View>(R.id.image_plus).paddingTop > 0 -> "padded"
        else -> "full"
    }

    /** Edits the counter whose details are shown: popup Edit, [form], Save. */
    private fun edit(form: () -> Unit) {
        menu(R.id.action_view_popup)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.action_edit))
        idle()
        form()
        menu(R.id.action_save)
        idle(400)
    }

    private fun nextResetInterval() = view<TextView>(R.id.text_reset_interval_value).performClick()

    private fun events(counterId: Int) = HistoryContent.getEvents(CounterContent.counterWithId(counterId)!!).map { it.amt }

    /** Job 1: the configure screen lists counters by title after the new-counter entry; the pick is drawn small, in its colour. */
    @Test
    fun configureScreenBindsTheChosenCounter() {
        start()
        addCounter("Water")
        val bread = addCounter("Bread")
        stop()
        val (id, screen) = addWidget()
        // Before a counter is picked, the widget shows "D".
        assertEquals("D", text(id, R.id.count_text))
        assertEquals(listOf(app.getString(R.string.new_counter_widget), "Bread", "Water"), titles(screen))
        pick(screen, 1)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The result must carry the same widget id the host passed in.
        assertEquals(id, shadowOf(screen).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        assertEquals("Bread 0", shown(id))
        assertEquals(Color.parseColor(bread.colorHex), (widget(id).findViewById<View>(R.id.background_layout).background as ColorDrawable).color)
        // A freshly placed widget is drawn with the small layout.
        assertEquals(R.layout.count_widget_small, layout(id))
    }

    /** Job 1, new-counter entry: the created counter keeps its first event though the app reloads its history. */
    @Test
    fun newCounterEntryCreatesACounterWithItsFirstEvent() {
        start()
        stop()
        val id = placeWidget(0)
        assertEquals("Counter 0", shown(id))
        start()
        // After the process restarts, the counter still has exactly its starting event.
        assertEquals(listOf(0), events(CounterContent.counters.single().id))
    }

    /** Job 2: a counter given a reset interval leaves the widget to the first never-resetting counter, which it then counts. */
    @Test
    fun resettingCounterFallsBackToTheFirstNeverResettingOne() {
        start()
        addCounter("Run")
        stop()
        start()
        addCounter("Swim")
        stop()
        start()
        addCounter("Walk")
        val id = placeWidget(3)
        edit { nextResetInterval() }
        assertEquals("Run 0", shown(id))
        tap(id, R.id.image_plus)
        assertEquals("Run 1", shown(id))
    }

    /** Job 2, no never-resetting counter: the widget waits, its buttons inert, and the configure screen hides resetting counters. */
    @Test
    fun withNoNeverResettingCounterTheWidgetWaitsForConfiguration() {
        start()
        val tea = addCounter("Tea")
        // Row 1 is Tea, the only counter.
        val id = placeWidget()
        edit { nextResetInterval() }
        assertEquals("D", text(id, R.id.count_text))
        tap(id, R.id.image_plus)
        // Read back from storage, the count is unchanged: the tap did nothing.
        assertEquals(0, CounterContent.loadCounter(app, tea.id)!!.count)
        // A second configure screen lists only the new-counter entry, because Tea now resets.
        assertEquals(listOf(app.getString(R.string.new_counter_widget)), titles(addWidget().second))
    }

    /** Job 3: the widget counts with the app closed, every widget redraws, and the app keeps the events. */
    @Test
    fun widgetButtonsCountWhileTheAppIsClosed() {
        val (cups, first) = closedAppWithWidget("Cups")
        val second = placeWidget()
        tap(first, R.id.image_plus)
        tap(first, R.id.count_text)
        tap(first, R.id.image_minus)
        // Plus, a tap on the count (another plus), then minus: 0 → 1 → 2 → 1.
        assertEquals("Cups 1", shown(first))
        // The second widget shows the same counter and is redrawn too.
        assertEquals("Cups 1", shown(second))
        start()
        assertEquals(listOf(0, 1, 2, 1), events(cups.id))
    }

    /** Job 3, fresh process: taps are queued as pending events, merged on the first start and never again. */
    @Test
    fun pendingWidgetEventsAreMergedExactlyOnce() {
        val (laps, id) = closedAppWithWidget("Laps")
        // The process ends; the next taps start a fresh one with no counters loaded.
        CounterContent.unload(app)
        tap(id, R.id.image_plus)
        tap(id, R.id.image_plus)
        start()
        stop()
        start()
        // The two taps are merged once, even though the app starts twice.
        assertEquals(listOf(0, 1, 2), events(laps.id))
    }

    /** Job 4: width thresholds 70 and 160 dp, portrait by the min width, landscape by the max. */
    @Test
    fun resizeSwitchesLayoutsByWidth() {
        val id = closedAppWithWidget("Reps").second
        fun resize(min: Int, max: Int): String {
            manager.updateAppWidgetOptions(id, bundleOf(
                AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH to min, AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH to max))
            return look(id)
        }
        // Portrait takes the narrowest width, landscape the widest.
        assertEquals(listOf("small", "padded", "padded", "full"), listOf(69, 70, 159, 160).map { resize(it, 300) })
        // From here on the widget is judged by its max width.
        RuntimeEnvironment.setQualifiers("+land")
        // The min of 10 is ignored in landscape.
        assertEquals(listOf("small", "padded", "full"), listOf(69, 70, 160).map { resize(10, it) })
    }

    /** Job 5: counting, editing and resetting in the app redraw the widget; a counter locked there ignores it. */
    @Test
    fun widgetFollowsTheApp() {
        start()
        addCounter("Steps")
        val id = placeWidget()
        menu(R.id.action_minus)
        // The first minus takes the count from 0 to -1.
        assertEquals("Steps -1", shown(id))
        edit { view<EditText>(R.id.input_title).setText("Walk") }
        assertEquals("Walk -1", shown(id))
        view<View>(R.id.layout_reset).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Walk 0", shown(id))
        // Locked in the app, the counter ignores the widget's buttons.
        view<View>(R.id.layout_lock).performClick()
        idle()
        tap(id, R.id.image_plus)
        assertEquals("Walk 0", shown(id))
    }
}
