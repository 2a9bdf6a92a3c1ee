/*
 * Drives the app's counter screens through the helpers inherited from AppTest, then checks the
 * info screen, the events and history lists, the history form, deletion with undo, and read-only
 * closed cycles. pickCount and pickTime fill in and confirm the count, date and time dialogs.
 * delete and undo go through the list adapter's confirmRemoveItem and the snackbar it keeps. Some
 * tests put data straight into HistoryContent before opening a screen, so that screen reads the
 * seeded data. Every dialog helper acts on the most recent dialog, so it must run right after the
 * action that opens its dialog.
 */
package me.obdetro.thingcounter

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import me.obdetro.thingcounter.adapter.CounterEventsRecyclerViewAdapter
import me.obdetro.thingcounter.custom.OnSwipeTouchListener
import me.obdetro.thingcounter.custom.graphs.EventsGraph
import me.obdetro.thingcounter.fragment.HistoryFormFragment
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.EventItem
import me.obdetro.thingcounter.model.HistoryItem
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.HistoryContent
import me.obdetro.thingcounter.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Counter info, the events and history lists, the history form, deleting with undo, read-only cycles. */
class HistoryTest : AppTest() {

    // A tap on the big count.
    private fun text(id: Int) = view<TextView>(id).text.toString()

    /**
     * Used for both the events list and the history list, which share this RecyclerView id.
     */
    private fun list() = view<RecyclerView>(R.id.recycler_history_list)

    /**
     * Reads only the rows laid out as children, in display order, so rows scrolled off screen are
     * left out; each entry is the row's text_result text.
     */
    private fun rows() = list().let { rv -> (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.text_result).text.toString() } }

    /**
     * Robolectric's most recently shown dialog; if the preceding action opened none, the helpers
     * act on an older one.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * The message text of the latest dialog; confirmation prompts and form warnings are both read
     * this way.
     */
    private fun message() = dialog().findViewById<TextView>(android.R.id.message).text.toString()

    /**
     * Opens the count dialog by tapping the shown value, types n and confirms; the dialog is
     * looked up afresh for each step.
     */
    private fun pickCount(n: Int) {
        view<TextView>(R.id.text_current_value).performClick()
        dialog().findViewById<EditText>(R.id.count_input).setText("$n")
        dialog().findViewById<Button>(R.id.select_count_button).performClick()
        idle()
    }

    // Sets a date field through the date dialog, then the time dialog.
    private fun pickTime(field: Int, at: Calendar) {
        // Tapping the field opens the date dialog first.
        view<TextView>(field).performClick()
        // Calendar and DatePicker both number months from zero, so at[Calendar.MONTH] is passed
        // unchanged.
        dialog().findViewById<DatePicker>(R.id.date_picker).updateDate(at[Calendar.YEAR], at[Calendar.MONTH], at[Calendar.DAY_OF_MONTH])
        // Confirming the date opens the time dialog, which dialog() returns from here on.
        dialog().findViewById<Button>(R.id.select_date_button).performClick()
        val picker = dialog().findViewById<TimePicker>(R.id.time_picker)
        // HOUR_OF_DAY runs 0-23, matching TimePicker's 24-hour hour, so daysAgo(2, 13) sets 13:00.
        picker.hour = at[Calendar.HOUR_OF_DAY]
        picker.minute = at[Calendar.MINUTE]
        dialog().findViewById<Button>(R.id.select_time_button).performClick()
        idle()
    }

    /**
     * Today moved back by days, at hour:00; seconds and milliseconds stay those of now, so
     * daysAgo(2, 10) is two days ago at 10:00 and some seconds.
     */
    private fun daysAgo(days: Int, hour: Int) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, -days); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0)
    }

    /**
     * Uses the default time zone, as daysAgo does, so the hour given to daysAgo comes back
     * unchanged.
     */
    private fun hourOf(time: Long) = Calendar.getInstance().apply { timeInMillis = time }[Calendar.HOUR_OF_DAY]

    /**
     * Taps the reset row and confirms its AlertDialog; in these tests the count before a reset
     * then shows up in history.
     */
    private fun reset() {
        view<View>(R.id.layout_reset).performClick()
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    // Replaces the counter's events by (seconds after start, value) pairs; the counter shows the last one.
    private fun seedEvents(counter: Counter, start: Long, vararg events: Pair<Int, Int>) {
        // Runs before the adds, so the counter's events are only the given pairs.
        HistoryContent.resetEvents(counter)
        // Seconds become milliseconds after start: the pair 10 to 1 adds an event at start + 10
        // 000 with value 1.
        for ((s, amt) in events) HistoryContent.eventItems.add(EventItem(counter.id, start + s * 1000L, amt))
        // Moves the counter to the last seeded event; at least one pair is needed, as last()
        // throws on an empty list.
        counter.changeToEvent(null, HistoryContent.eventItems.last())
    }

    // The list's swipe asks through confirmRemoveItem; confirming deletes, the snackbar's action undoes.
    private fun delete(row: Int): CounterEventsRecyclerViewAdapter<*> {
        // Calls confirmRemoveItem directly rather than swiping, with the item from the adapter's
        // own mValues, so row is an adapter position.
        @Suppress("UNCHECKED_CAST")
        val adapter = list().adapter as CounterEventsRecyclerViewAdapter<Any>
        adapter.confirmRemoveItem(adapter.mValues[row], row)
        // The prompt's text begins "Delete this " and then names the item.
        assertTrue(message().startsWith("Delete this "))
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Returned so undo can reach the snackbar the adapter holds in sb.
        return adapter
    }

    private fun undo(adapter: CounterEventsRecyclerViewAdapter<*>) {
        // Taps the action button inside the snackbar's view; sb must have been set by a prior
        // delete, or !! throws.
        adapter.sb!!.view.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        idle()
    }

    @Test
    fun infoShowsValuesTotalsAndGraphs() {
        start()
        val counter = addCounter("Cups")
        // Two taps and a reset close a cycle at 2, and one more tap leaves the open cycle at 1.
        touch(); touch()
        reset()
        touch()
        popup(R.id.action_view_info)

        // From that sequence: current 1, history max 2, history total 2, and all-time total 3 = 2
        // + 1.
        assertEquals("1", text(R.id.text_current_value))
        assertEquals("2", text(R.id.text_g_max_value))
        assertEquals("0", text(R.id.text_g_min_value))
        assertEquals("2", text(R.id.text_history_total))
        assertEquals("3", text(R.id.text_total))
        assertEquals(counter.title, activity.supportActionBar?.title)
        // Both graphs are drawn into bitmaps of their laid-out size with no assertion, so the
        // check is that drawing does not throw; createBitmap also needs a width and height above
        // zero.
        for (graph in listOf(view<EventsGraph>(R.id.graph_recent_events), view<EventsGraph>(R.id.graph_recent_history)))
            graph.draw(Canvas(Bitmap.createBitmap(graph.width, graph.height, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun timesOfEarlierYearsShowTheirYear() {
        val twoYearsAgo = Calendar.getInstance().apply { add(Calendar.YEAR, -2) }
        // A time from two years back must carry its year in the "MMM d, yyyy" form, compared here
        // in the US locale.
        assertEquals(SimpleDateFormat("MMM d, yyyy", Locale.US).format(twoYearsAgo.time), HistoryContent.getDateString(twoYearsAgo.timeInMillis))
    }

    @Test
    fun eventsAndHistoryListsOpenTheirItems() {
        start()
        addCounter("Steps")
        touch()
        // Tapping the last-modified time opens the events list, newest first, so the tap's 1 comes
        // before the starting 0.
        view<TextView>(R.id.text_last_modified_time).performClick()
        idle(400)
        assertEquals("Events", activity.supportActionBar?.title)
        assertEquals(listOf("1", "0"), rows())
        // Child 1 is the older event, value 0; its detail shows that value with the reset-date row
        // hidden.
        list().getChildAt(1).performClick()
        idle(400)
        assertEquals("0", text(R.id.text_current_value))
        assertEquals(View.GONE, view<View>(R.id.layout_reset_date).visibility)

        // Back from the event, then up, before the popup opens the history list.
        back()
        menu(android.R.id.home)
        idle(400)
        popup(R.id.action_view_history)
        assertEquals("History", activity.supportActionBar?.title)
        // No cycle has been closed yet, so history shows its empty-state text.
        assertEquals(View.VISIBLE, view<View>(R.id.layout_no_content).visibility)
        assertEquals(activity.getString(R.string.no_content_desc_history), text(R.id.text_no_content_desc))
    }

    @Test
    fun addAndEditAHistoryItem() {
        start()
        val counter = addCounter("Laps")
        popup(R.id.action_view_history)
        menu(R.id.action_add)
        idle(400)
        // The item is given the count 7, then an end at 10:00 and a reset at 11:00, both two days
        // ago, so the reset falls after the last change.
        pickCount(7)
        pickTime(R.id.text_last_modified, daysAgo(2, 10))
        pickTime(R.id.text_reset_date, daysAgo(2, 11))
        menu(R.id.action_save)
        idle(400)
        assertEquals(listOf("7"), rows())
        assertEquals(7, HistoryContent.getHistory(counter).single().result)

        // Opening the only row and choosing Edit changes that stored item rather than adding one,
        // as single() checks below.
        list().getChildAt(0).performClick()
        idle(400)
        menu(R.id.action_edit)
        idle(400)
        pickCount(9)
        menu(R.id.action_save)
        idle(400)
        assertEquals("9", text(R.id.text_current_value))
        assertEquals(9, HistoryContent.getHistory(counter).single().result)
    }

    @Test
    fun formRejectsTimesOutsideTheCycle() {
        start()
        val counter = addCounter("Runs")
        // The counter's cycle started two days ago.
        HistoryContent.getEvents(counter).first().time = daysAgo(2, 12).timeInMillis
        popup(R.id.action_view_history)
        menu(R.id.action_add)
        idle(400)

        // A time tomorrow is refused with the message naming "History item".
        pickTime(R.id.text_last_modified, Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) })
        assertEquals(activity.getString(R.string.invalid_time_after_present, "History item"), message())
        // A reset one day ago falls after the current cycle began two days ago.
        pickTime(R.id.text_reset_date, daysAgo(1, 12))
        assertEquals(activity.getString(R.string.reset_at_after_last_counter_reset_msg), message())
        // An accepted pair three days ago: the end at 10:00, then the reset at 12:00, both before
        // the cycle start.
        pickTime(R.id.text_last_modified, daysAgo(3, 10))
        pickTime(R.id.text_reset_date, daysAgo(3, 12))
        // 13:00 is after the accepted 12:00 reset.
        pickTime(R.id.text_last_modified, daysAgo(3, 13))
        assertEquals(activity.getString(R.string.last_modified_after_reset_msg), message())
        // 9:00 is before the accepted 10:00 end.
        pickTime(R.id.text_reset_date, daysAgo(3, 9))
        assertEquals(activity.getString(R.string.reset_at_before_last_modified_msg), message())
        menu(R.id.action_save)
        idle(400)
        // Only the accepted times were kept.
        val saved = HistoryContent.getHistory(counter).single()
        assertEquals(10, hourOf(saved.endTime))
        assertEquals(12, hourOf(saved.resetTime))
    }

    @Test
    fun eventFormRejectsATimeBeforeTheCycle() {
        start()
        val counter = addCounter("Jumps")
        touch()
        // Opens the form for the first event (index 0) in edit mode; addCounter began the cycle
        // just now, so a time one day ago is before it.
        activity.showHistoryFormFragment(counter.id, 0, HistoryFormFragment.MODE_EDIT, HistoryFormFragment.MODE_EVENTS)
        idle(400)
        pickTime(R.id.text_last_modified, daysAgo(1, 12))
        assertEquals(activity.getString(R.string.invalid_time_before_cycle), message())
    }

    @Test
    fun deleteAHistoryItemAndUndo() {
        start()
        val counter = addCounter("Pushups")
        // One tap and a reset leave one history item with result 1.
        touch()
        reset()
        popup(R.id.action_view_history)
        val adapter = delete(0)
        // With its only row deleted, the list shows its empty state.
        assertEquals(emptyList<String>(), rows())
        assertEquals(View.VISIBLE, view<View>(R.id.layout_no_content).visibility)
        undo(adapter)
        assertEquals(listOf("1"), rows())
        assertEquals(View.GONE, view<View>(R.id.layout_no_content).visibility)
        // Undo restores the stored item as well as the row.
        assertEquals(1, HistoryContent.getHistory(counter).single().result)
    }

    @Test
    fun undoPutsADeletedBurstBackInPlace() {
        start()
        val counter = addCounter("Squats")
        // Events at 0, 10, 11 and 20 s, starting a minute ago; the counter ends at 3.
        seedEvents(counter, System.currentTimeMillis() - 60_000, 0 to 0, 10 to 1, 11 to 2, 20 to 3)
        val events = HistoryContent.getEvents(counter)
        view<TextView>(R.id.text_last_modified_time).performClick()
        idle(400)
        // Four events give three rows: 10 s and 11 s form one burst, shown by its last value, 2.
        assertEquals(listOf("3", "2", "0"), rows())

        // The middle row stands for the burst at 10-11 s: both of its events go, and come back.
        val adapter = delete(1)
        // Both burst events are removed from the stored events, leaving the 0 and the 3.
        assertEquals(listOf("3", "0"), rows())
        assertEquals(listOf(0, 3), HistoryContent.getEvents(counter).map { it.amt })
        undo(adapter)
        assertEquals(listOf("3", "2", "0"), rows())
        assertEquals(events, HistoryContent.getEvents(counter))

        // Deleting the newest moves the counter back to the one before; undo moves it forward again.
        undo(delete(0).also { assertEquals(2, counter.count) })
        // Row 0 was the 20 s event, so the counter fell to 2, the burst's last value, and undo
        // takes it back to 3.
        assertEquals(3, counter.count)

        // After a delete, the rows below it open their own item.
        delete(0)
        // Row 0 is now the burst, and opening it shows 2, so the rows still open their own items
        // after the delete.
        list().getChildAt(0).performClick()
        idle(400)
        assertEquals("2", text(R.id.text_current_value))
    }

    @Test
    fun clusteredCounterShowsTheLastEventOfEachBurst() {
        start()
        val start = System.currentTimeMillis() - 60_000
        // Bursts at 0-2 s and 10-11 s; a clustered counter keeps its first event and each burst's last.
        val events = arrayOf(0 to 0, 1 to 9, 2 to 1, 10 to 2, 11 to 3)
        // Two rounds: with every event shown, all five appear newest first; clustered, the first
        // event 0 stays and each burst keeps its last (1 at 2 s, 3 at 11 s), so 9 and 2 drop out.
        for ((every, shown) in listOf(true to listOf("3", "2", "1", "9", "0"), false to listOf("3", "1", "0"))) {
            view<FloatingActionButton>(R.id.fab).performClick()
            idle()
            view<EditText>(R.id.input_title).setText("Counter")
            view<CheckBox>(R.id.input_show_every_event).isChecked = every
            menu(R.id.action_create)
            idle(800)
            // counters.last() is the counter the form has just created.
            seedEvents(CounterContent.counters.last(), start, *events)

            view<TextView>(R.id.text_last_modified_time).performClick()
            idle(400)
            assertEquals(shown, rows())
            back()
            popup(R.id.action_view_info)
            // The info screen counts only the shown events and takes the max over them: 9 with
            // every event, 3 when clustered.
            assertEquals("${shown.size}", text(R.id.text_events_total))
            assertEquals(shown.maxOf { it.toInt() }.toString(), text(R.id.text_max_value))
            // Two backs leave the info screen and the counter, returning to the screen with the
            // add button for the next round.
            back(); back()
        }
    }

    @Test
    fun infoMinMaxAndPeriodTotalsOfKnownData() {
        start()
        val counter = addCounter("Known")
        // Everything happened in June of last year, so only the last-year and all-time rows count.
        val june = Calendar.getInstance().apply { add(Calendar.YEAR, -1); set(Calendar.MONTH, Calendar.JUNE); set(Calendar.DAY_OF_MONTH, 15); set(Calendar.HOUR_OF_DAY, 12); set(Calendar.MINUTE, 0) }.timeInMillis
        // One day in milliseconds.
        val day = 24 * 3600_000L
        // Two closed cycles a day apart: 8 on June 15 and -4 on June 16, each with the same start,
        // end and reset time.
        HistoryContent.historyItems.add(HistoryItem(counter.id, june, june, june, 8))
        HistoryContent.historyItems.add(HistoryItem(counter.id, june + day, june + day, june + day, -4))
        // Twelve events a minute apart: the cycle started at the first of them.
        seedEvents(counter, june + 2 * day, *Array(12) { it * 60 to listOf(0, 6, 2)[it % 3] })
        // The seeded values repeat 0, 6, 2 for it = 0 to 11 (it = 4 gives 4 % 3 = 1, so 6 at 240
        // s), and the last, it = 11, leaves the count at 2.
        popup(R.id.action_view_info)

        val sdf = Utils.dateTimeDisplaySDF
        // Current-cycle min and max come from the seeded events: 0 and 6.
        assertEquals("0", text(R.id.text_min_value))
        assertEquals("6", text(R.id.text_max_value))
        // History extremes and their dates come from the two history items: -4 on June 16, 8 on
        // June 15.
        assertEquals("-4", text(R.id.text_g_min_value))
        assertEquals(sdf.format(june + day), text(R.id.text_g_min_date))
        assertEquals("8", text(R.id.text_g_max_value))
        assertEquals(sdf.format(june), text(R.id.text_g_max_date))
        // The reset date shown is the time of the first seeded event, June 17 at noon.
        assertEquals(sdf.format(june + 2 * day), text(R.id.text_reset_date))
        // 8 + (-4) from history plus the current 2 gives 6, both for last year and all time.
        assertEquals("6", text(R.id.text_last_year_total))
        assertEquals("6", text(R.id.text_total))
        // Nothing falls in the periods after last June, so those rows are hidden.
        for (row in listOf(R.id.layout_hour_total, R.id.layout_today_total, R.id.layout_this_week_total, R.id.layout_last_month_total, R.id.layout_this_year_total))
            assertEquals(View.GONE, view<View>(row).visibility)
        assertEquals("12", text(R.id.text_events_total))
        assertEquals("3", text(R.id.text_history_total))
    }

    // Drawer, categories, the first category, its last closed cycle, the counter's bar in it.
    private fun openLastClosedCycle() {
        // Runs the drawer's categories entry through its menu, without opening the drawer.
        view<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.fragment_categories_list, 0)
        idle(400)
        view<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        idle(400)
        val summary = view<RecyclerView>(R.id.recyclerView)
        // Spinner index 1 in the summary's first row picks an earlier cycle.
        summary.getChildAt(0).findViewById<Spinner>(R.id.cycle_title_picker).setSelection(1)
        idle()
        // Scrolling first lays out position 1, so findViewHolderForAdapterPosition returns a
        // holder instead of null.
        summary.scrollToPosition(1)
        idle()
        summary.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle(400)
    }

    @Test
    fun readOnlyCycleFromCategorySummary() {
        start()
        val counter = addCounter("Books")
        touch(); touch(); touch()
        reset()
        back()
        openLastClosedCycle()
        // The closed cycle shows its final 3, and its options menu has no popup entry.
        assertEquals("3", text(R.id.count))
        assertNull(shadowOf(activity).optionsMenu.findItem(R.id.action_view_popup))
        // A tap changes neither the shown 3 nor the live counter, which the reset left at 0.
        touch()
        assertEquals("3", text(R.id.count))
        assertEquals(0, counter.count)

        // Nor does a swipe count, once swipes are on.
        back(); back(); back()
        // Swipes are turned on in settings before the cycle is opened again.
        view<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.fragment_settings, 0)
        idle(400)
        view<Switch>(R.id.switch_counter_swipes_enabled).isChecked = true
        back()
        // The swipe handler is then called directly on the count view's touch listener.
        openLastClosedCycle()
        (shadowOf(view<View>(R.id.count)).onTouchListener as OnSwipeTouchListener).onSwipeLeft()
        idle()
        assertEquals(0, counter.count)
    }
}
