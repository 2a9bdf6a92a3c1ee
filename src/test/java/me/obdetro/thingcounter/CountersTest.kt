/*
 * Drives the app under Robolectric the way a user would: the add form and its colour picker, the
 * details screen, the counter list, the settings drawer, and the reset and delete dialogs. After
 * each journey it checks the counters in CounterContent, the history and event log in
 * HistoryContent, and the views on screen. Each test calls start() itself. freshProcess runs
 * before and after every test, so each one begins with a stopped app and no tab index. The restart
 * tests call freshProcess, or stop() then start(), and then check that what was stored comes back.
 */
package me.obdetro.thingcounter

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import java.util.concurrent.TimeUnit
import me.obdetro.thingcounter.adapter.CounterRecyclerViewAdapter
import me.obdetro.thingcounter.colorpicker.HPalette
import me.obdetro.thingcounter.colorpicker.SBPalette
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.FilterSettingContent
import me.obdetro.thingcounter.model.content.HistoryContent
import me.obdetro.thingcounter.model.content.SettingsContent
import me.obdetro.thingcounter.model.content.TagContent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The counter jobs: add, count, edit, duplicate, delete, reset, and keeping them across restarts. */
class CountersTest : AppTest() {

    /** The app's objects outlive a test; a fresh process has no category's filter loaded yet. */
    @Before
    @After
    fun freshProcess() {
        // Runs whether or not a test started the app. The restart test also calls it in the middle
        // of a run, so it must leave things ready for a plain start().
        stop()
        // -1 is the "nothing loaded" value; an index left over from an earlier test would
        // otherwise carry into the next start().
        FilterSettingContent.tabIndex = -1
    }

    @Test
    fun addCounterThroughTheFormShowsItsDetails() {
        start()
        // The list's FAB opens the add-counter form; idle() lets the navigation finish before the
        // form's fields are looked up.
        view<FloatingActionButton>(R.id.fab).performClick()
        idle()
        view<EditText>(R.id.input_title).setText("Push-ups")
        // The colour picker: a hue a third along the strip (green), full saturation and brightness.
        view<View>(R.id.view_color).performClick()
        idle()
        // The colour picker is a dialog, so its two palettes are found on the dialog itself.
        val picker = ShadowDialog.getLatestDialog()
        val hue = picker.findViewById<HPalette>(R.id.h_palette)
        val sb = picker.findViewById<SBPalette>(R.id.sb_palette)
        // y = 1 keeps the touch inside the hue strip, and x at a third of the width picks the hue
        // that the colour check below expects.
        touch(hue, x = hue.width / 3f, y = 1f)
        // Full width and y 0 are the saturation-brightness corner that, with the chosen hue, gives
        // the #ff00ff00 asserted below.
        touch(sb, x = sb.width.toFloat(), y = 0f)
        picker.findViewById<Button>(R.id.select_button).performClick()
        idle()
        // Select must close the picker before the form can be used again.
        assertFalse(picker.isShowing)
        // Picks the second icon tag; the tags assertion expects it as the second entry of
        // getAllTagNames, so the grid and that list must share their order.
        view<RecyclerView>(R.id.recycler_tag_icons).getChildAt(1).findViewById<View>(R.id.img_tag).performClick()
        view<AutoCompleteTextView>(R.id.text_view_text_tag_input).setText("gym")
        view<Button>(R.id.button_add_text_tag).performClick()
        view<EditText>(R.id.input_interval).setText("3")
        view<EditText>(R.id.input_start_value).setText("5")
        // Two taps leave the value 2, which is stored as autoResetType.
        repeat(2) { view<TextView>(R.id.text_reset_interval_value).performClick() } // Off -> Hourly -> Daily
        // Each box is clicked once from the fresh form's state; the test expects resets-to-last to
        // end true and show-every-event to end as clusterEvents false.
        view<CheckBox>(R.id.input_resets_to_last_value).performClick()
        view<CheckBox>(R.id.input_show_every_event).performClick()
        menu(R.id.action_create)
        // 400 ms covers the form closing itself 250 ms after create, so the details screen is up
        // before it is read.
        idle(400)

        // single() also proves that create added exactly one counter.
        val counter = CounterContent.counters.single()
        assertEquals("Push-ups", counter.title)
        assertEquals("#ff00ff00", counter.colorHex)
        assertEquals(listOf(TagContent.getAllTagNames()[1], "gym"), counter.tags)
        // The count begins at the start value, so it equals 5 before any tap.
        assertEquals(listOf(3, 5, 5, 2), listOf(counter.interval, counter.startValue, counter.count, counter.autoResetType))
        assertTrue(counter.resetsToLastValue)
        assertFalse(counter.clusterEvents)
        assertEquals(R.id.fragment_counter_details, destination())
        assertEquals("Push-ups", view<TextView>(R.id.text_title).text)
        assertEquals("5", view<TextView>(R.id.count).text)
        // The tags line starts with the reset interval's name, followed by the text tags; the icon
        // tag does not appear in this text.
        assertEquals("Daily, gym", view<TextView>(R.id.text_view_text_tags).text.toString())
    }

    @Test
    fun countOnTheDetailsAndOnTheList() {
        start()
        // An interval of 2 makes every step up or down move the count by 2.
        val counter = form("Laps", interval = "2")
        touch()
        // One tap on the details screen steps up by the interval: 0 + 2 = 2.
        assertEquals("2", view<TextView>(R.id.count).text)
        menu(R.id.action_minus)
        // Minus steps down by the same interval: 2 - 2 = 0.
        assertEquals("0", view<TextView>(R.id.count).text)

        // Back on the list, the same counter is counted through the plus and minus icons of its
        // cell.
        activity.onBackPressed()
        idle()
        touch(cell(0).findViewById(R.id.img_plus))
        assertEquals("2", cell(0).findViewById<TextView>(R.id.count).text)
        touch(cell(0).findViewById(R.id.img_minus))
        touch(cell(0).findViewById(R.id.img_minus))
        assertEquals(-2, counter.count)
        // Each event logs the count after the change, not the step. There are six entries for five
        // changes: the first 0 comes from creation, then 2, 0 from the details screen and 2, 0, -2
        // from the list.
        assertEquals(listOf(0, 2, 0, 2, 0, -2), events(counter))
    }

    @Test
    fun editDuplicateAndDeleteFromTheDetailsMenu() {
        start()
        val counter = addCounter("Coffee")
        // Edit from the details overflow opens the same add-counter destination, filled with the
        // counter's current fields.
        popup(R.id.action_edit)
        assertEquals(R.id.fragment_add_counter, destination())
        assertEquals("Coffee", view<EditText>(R.id.input_title).text.toString())
        view<EditText>(R.id.input_title).setText("Tea")
        view<EditText>(R.id.input_interval).setText("4")
        menu(R.id.action_save)
        idle(400)
        assertEquals(R.id.fragment_counter_details, destination())
        assertEquals("Tea", view<TextView>(R.id.text_title).text)
        // The reference taken before the edit sees interval 4, so the edit changes the same
        // Counter object rather than replacing it.
        assertEquals(4, counter.interval)

        popup(R.id.action_duplicate)
        assertEquals("Counter duplicated", view<TextView>(com.google.android.material.R.id.snackbar_text).text)
        // The copy is appended last, with a new id but the edited title.
        val copy = CounterContent.counters.last()
        assertNotEquals(counter.id, copy.id)
        assertEquals("Tea", copy.title)

        popup(R.id.action_delete)
        press(AlertDialog.BUTTON_POSITIVE)
        idle(2300) // the counter goes after the snackbar's 2 s of undo
        // Once the undo window has passed, only the copy is left in CounterContent.
        assertEquals(listOf(copy), CounterContent.counters)
        // The app is back on the list, as its navigation knows: a deleted counter is not left
        // on its back stack.
        assertEquals(R.id.fragment_counter_lists, destination())
        assertEquals(2, view<RecyclerView>(R.id.list).adapter!!.itemCount) // the copy and the footer
    }

    @Test
    fun resetClosesTheCycleAndStartsAgainAtTheStartValueOrTheLastValue() {
        start()
        val counter = form("Reps", start = "5")
        touch()
        touch()
        // Two taps from the start value 5 reach 7, which the reset confirmation then closes.
        reset()
        assertEquals("5", view<TextView>(R.id.count).text)
        // The closed cycle goes to history as 7. Afterwards the event log holds only the reset's
        // 5, so a reset drops the cycle's earlier events.
        assertEquals(listOf(7), HistoryContent.getHistory(counter).map { it.result })
        assertEquals(listOf(5), events(counter))

        activity.onBackPressed()
        idle()
        // The same start value, but this counter keeps its last value across a reset.
        val keeper = form("Miles", start = "5", resetsToLast = true)
        touch()
        reset()
        // With resets-to-last, the next cycle starts from the count reached, 5 + 1 = 6, and
        // history still records the 6.
        assertEquals("6", view<TextView>(R.id.count).text)
        assertEquals(listOf(6), HistoryContent.getHistory(keeper).map { it.result })
    }

    @Test
    fun countersTagsCategoriesHistoryAndSettingsComeBackAfterARestart() {
        start()
        addCategory("Work")
        // A shorter idle would leave the category tab switch pending when the next step runs.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS) // the new tab is selected after 100 ms
        setting(R.id.switch_prompt_to_decrement)
        menu(R.id.action_format_size) // 5 (medium) -> 6 (large)
        val counter = form("Water", textTag = "home")
        touch()
        // Count 1 goes to history and the count returns to the start value 0; the following tap
        // brings it back to 1.
        reset()
        touch()
        activity.onBackPressed()
        idle()

        freshProcess() // the app is closed and started again in a new process
        start()
        // Looked up by id in the counters the new start loaded.
        val kept = CounterContent.counterWithId(counter.id)!!
        // The count is the 1 reached after the reset, and the text tag survives as a plain list.
        assertEquals(listOf("Water", "1", "[home]"), listOf(kept.title, kept.count.toString(), kept.tags.toString()))
        assertTrue(TagContent.textAutoCompletes.contains("home"))
        // The default category comes first, then the added one.
        assertEquals(listOf("Counters", "Work"), CounterContent.counterTabs)
        // The drawer's category submenu is rebuilt from stored data; item 1 is the added category.
        assertEquals("Work", view<NavigationView>(R.id.nav_view).menu.findItem(R.id.categories_menu_item).subMenu!!.getItem(1).title)
        assertEquals(listOf(1), HistoryContent.getHistory(kept).map { it.result })
        // Only the events since the reset are kept: the reset's 0 and the tap's 1.
        assertEquals(listOf(0, 1), events(kept))
        assertTrue(SettingsContent.settingPromptToDecrement)
        // 6 is the size step taken before the restart, still in force after it.
        assertEquals(6, (view<RecyclerView>(R.id.list).adapter as CounterRecyclerViewAdapter).viewType)
        assertEquals("Water", cell(0).findViewById<TextView>(R.id.title).text)
        assertEquals("1", cell(0).findViewById<TextView>(R.id.count).text)
    }

    // Rules the jobs rest on.

    @Test
    fun leavingTheDetailsAtOnceLeavesTheListAsItIs() {
        start()
        addCounter("Quick")
        idle() // as on a device, whatever the details screen has posted by now runs before the back press
        activity.onBackPressed()
        idle(300) // the details screen colours itself again 150 ms after it opened
        assertEquals(R.id.fragment_counter_lists, destination())
        // isOrWillBeShown also accepts a FAB that is mid-animation; the list must bring it back
        // once the details screen is left.
        assertTrue(view<FloatingActionButton>(R.id.fab).isOrWillBeShown)
    }

    @Test
    fun leavingTheFormRightAfterCreateStillAddsTheCounter() {
        start()
        view<FloatingActionButton>(R.id.fab).performClick()
        idle()
        view<EditText>(R.id.input_title).setText("Quick")
        menu(R.id.action_create)
        back() // before the form closes itself, 250 ms after the tap
        // The counter exists even though back was pressed during the delay, so create stores it at
        // the tap, not when the form closes.
        assertEquals(listOf("Quick"), CounterContent.counters.map { it.title })
        // The app still ends up on the new counter's details screen.
        assertEquals("Quick", view<TextView>(R.id.text_title).text)
    }

    @Test
    fun formsStripTitlesAndFallBackOnBadNumbers() {
        start()
        // '<', '>', '=', ',' and '.' are stripped from the title; "2x" is not a number, so the
        // interval falls back to 1, and the empty start falls back to 0.
        val counter = form("a<b>c=d,e.f", interval = "2x", start = "")
        assertEquals(listOf("abcdef", "1", "0"), listOf(counter.title, "${counter.interval}", "${counter.startValue}"))
        // The edit form's save has its own copy of the same rules.
        popup(R.id.action_edit)
        // A title that strips down to nothing becomes "Counter".
        view<EditText>(R.id.input_title).setText("<.>")
        view<EditText>(R.id.input_interval).setText("")
        // A leading '+' is not accepted: "+3" falls back to 0, as the empty interval falls back to
        // 1.
        view<EditText>(R.id.input_start_value).setText("+3")
        menu(R.id.action_save)
        idle(400)
        assertEquals(listOf("Counter", "1", "0"), listOf(counter.title, "${counter.interval}", "${counter.startValue}"))
    }

    @Test
    fun lockedCountersDoNotChangeAndTheFirstDecrementAsksWhenPromptIsOn() {
        start()
        setting(R.id.switch_prompt_to_decrement)
        val counter = addCounter("Steps")
        // Locks the counter; the lock icon's resource is the visible sign of that state.
        view<View>(R.id.layout_lock).performClick()
        assertEquals(R.drawable.ic_lock, shadowOf(view<ImageView>(R.id.img_lock).drawable).createdFromResId)
        // A tap, a minus and a reset while locked must all leave the count at 0.
        touch()
        menu(R.id.action_minus)
        view<View>(R.id.layout_reset).performClick()
        idle()
        assertEquals("Counter is locked", view<TextView>(com.google.android.material.R.id.snackbar_text).text)
        assertEquals(0, counter.count)
        // No dialog opened at all: neither the decrement prompt (which is switched on) nor the
        // reset confirmation.
        assertNull(ShadowDialog.getLatestDialog())

        view<View>(R.id.layout_lock).performClick()
        // Once unlocked, the first minus asks before decrementing.
        menu(R.id.action_minus)
        val ask = ShadowDialog.getLatestDialog()
        press(AlertDialog.BUTTON_NEGATIVE)
        menu(R.id.action_minus) // asks again after "no"
        // A new dialog is shown, not the first one reused.
        assertNotEquals(ask, ShadowDialog.getLatestDialog())
        press(AlertDialog.BUTTON_POSITIVE)
        // Confirming the prompt does not itself decrement; the count stays 0 until the next minus
        // takes it to -1.
        assertEquals(0, counter.count)
        menu(R.id.action_minus)
        assertEquals(-1, counter.count)
        // Only the creation's 0 and the -1 are logged; the locked and refused tries add nothing.
        assertEquals(listOf(0, -1), events(counter))
    }

    @Test
    fun flingsCountOnlyWhenSwipesAreOnAndInvertSwapsTheirDirections() {
        start()
        val counter = addCounter("Pages")
        touch(dx = 250f) // swipes are off: a fling is no tap
        assertEquals(0, counter.count)

        activity.onBackPressed()
        idle()
        setting(R.id.switch_counter_swipes_enabled)
        openCell(0)
        touch() // swipes are on: a tap does not count
        // Without invert, a rightward fling (positive dx) counts down and a leftward one counts
        // up: 0 to -1, then back to 0 and on to 1.
        touch(dx = 250f)
        assertEquals(-1, counter.count)
        touch(dx = -250f)
        touch(dx = -250f)
        assertEquals(1, counter.count)

        activity.onBackPressed()
        idle()
        setting(R.id.switch_invert_counter_swipe_controls)
        openCell(0)
        touch(dx = 250f)
        // Inverted, a rightward fling now counts up, from 1 to 2.
        assertEquals("2", view<TextView>(R.id.count).text)
        touch(dx = -250f)
        // And a leftward fling counts down, from 2 to 1.
        assertEquals(1, counter.count)
    }

    @Test
    fun counterIdsStayUniqueAfterARestart() {
        start()
        val first = addCounter("First")
        activity.onBackPressed()
        idle()
        // The second counter is made after a reload, so this check fails if ids start over on each
        // start.
        stop()
        start()
        val second = addCounter("Second")
        assertNotEquals(first.id, second.id)
        stop()
        start()
        // Both counters are kept, in the order they were added.
        assertEquals(listOf("First", "Second"), CounterContent.counters.map { it.title })
    }

    // Helpers: the add form with its fields, touches, menus and navigation as a user gives them.

    private fun form(
        title: String, interval: String = "1", start: String = "0",
        resetsToLast: Boolean = false, textTag: String? = null
    ): Counter {
        view<FloatingActionButton>(R.id.fab).performClick()
        idle()
        view<EditText>(R.id.input_title).setText(title)
        view<EditText>(R.id.input_interval).setText(interval)
        view<EditText>(R.id.input_start_value).setText(start)
        // One click sets the box because it starts unchecked in a new form.
        if (resetsToLast) view<CheckBox>(R.id.input_resets_to_last_value).performClick()
        if (textTag != null) {
            view<AutoCompleteTextView>(R.id.text_view_text_tag_input).setText(textTag)
            view<Button>(R.id.button_add_text_tag).performClick()
        }
        // Create, then 400 ms for the form's delayed close and the move to the details screen.
        menu(R.id.action_create)
        idle(400)
        // last() is the counter just made, since create appends to the list.
        return CounterContent.counters.last()
    }

    /** Asks to reset the shown counter and confirms. */
    private fun reset() {
        view<View>(R.id.layout_reset).performClick()
        idle()
        press(AlertDialog.BUTTON_POSITIVE)
    }

    /**
     * !! assumes that a started app always has a current destination.
     */
    private fun destination() = Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination!!.id

    /**
     * The amounts are the count after each change, in the order they were logged, for this counter
     * alone.
     */
    private fun events(counter: Counter) = HistoryContent.eventItems.filter { it.counterId == counter.id }.map { it.amt }

    /**
     * getChildAt goes by laid-out child, so index 0 is the first cell on screen.
     */
    private fun cell(index: Int): View = view<RecyclerView>(R.id.list).getChildAt(index)

    private fun openCell(index: Int) {
        // Tapping the count opens the counter's details; 200 ms lets that navigation finish.
        cell(index).findViewById<View>(R.id.count).performClick()
        idle(200)
    }

    /** Flips a switch on the settings screen, reached through the drawer, then goes back. */
    private fun setting(switchId: Int) {
        drawer(R.id.fragment_settings)
        view<Switch>(switchId).performClick()
        back()
    }
}
