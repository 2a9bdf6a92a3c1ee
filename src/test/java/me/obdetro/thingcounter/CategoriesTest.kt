/*
 * Tests that drive the app's categories through its own views: adding one with the drawer's name
 * prompt, choosing one by drawer or tab, and reordering and deleting them on the categories
 * screen. They also cover a category's details, with its summary, cycle picker and pie chart, the
 * details popup's exports and rename, and the category reset. Each helper ends in settle, so the
 * app's delayed tab selection has run before the next step. The categories list's drag and swipe
 * handlers are reached by calling its ItemTouchHelper callback directly.
 */
package me.obdetro.thingcounter

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.HistoryContent
import me.obdetro.thingcounter.view.CategoryColorBackgroundView
import me.obdetro.thingcounter.view.CategoryPieChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Categories: adding and choosing them, the categories screen, their details, rename and reset. */
class CategoriesTest : ListSteps() {

    /**
     * Looked up again on each call, so it finds the list of the current activity even after a
     * rotate.
     */
    private fun rows(): RecyclerView = view(R.id.recycler_view)

    /**
     * One title per adapter position, in adapter order, so the result follows reorders and
     * deletions.
     */
    private fun rowTitles(): List<String> =
        (0 until rows().adapter!!.itemCount).map { text(cell(rows(), it), R.id.category_title_text) }

    /** The callback of the categories list's ItemTouchHelper, which its drag and swipe gestures call. */
    private fun gestures(): ItemTouchHelper.Callback {
        // An attached ItemTouchHelper registers itself as an item decoration, so it is found among
        // them; single() fails the test if none or more than one is attached.
        val helper = (0 until rows().itemDecorationCount).map { rows().getItemDecorationAt(it) }
            .filterIsInstance<ItemTouchHelper>().single()
        // The helper does not expose its callback publicly, so it is read by reflection; calling
        // onMove or onSwiped on it runs the app's handlers without a simulated drag.
        val field = ItemTouchHelper::class.java.getDeclaredField("mCallback")
        field.isAccessible = true
        return field.get(helper) as ItemTouchHelper.Callback
    }

    /** Swipes a category away on the categories screen and confirms. */
    private fun delete(row: Int) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and the !!
        // then fails the test.
        gestures().onSwiped(rows().findViewHolderForAdapterPosition(row)!!, ItemTouchHelper.LEFT)
        press(AlertDialog.BUTTON_POSITIVE)
    }

    private fun openDetails(row: Int) {
        drawer(R.id.fragment_categories_list)
        cell(rows(), row).performClick()
        settle()
    }

    /**
     * The details screen's list has the id recyclerView, not the categories screen's
     * recycler_view; its first cell holds the summary.
     */
    private fun summary(): View = cell(view(R.id.recyclerView), 0)

    private fun rename(name: String) {
        popup(R.id.action_edit_category)
        view<EditText>(R.id.input_title).setText(name)
        menu(R.id.action_save)
        settle()
    }

    /** The file an export handed to the share chooser. */
    private fun exported(name: String): String {
        // nextStartedActivity removes the intent it returns, so each call checks the next export.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        return File(File(activity.cacheDir, "output"), name).readText()
    }

    @Test
    fun addedCategoryGetsTabAndDrawerEntryAndCanBeChosen() {
        launch()
        add("Apple")
        add("Banana")
        filter { view<EditText>(R.id.input_title).setText("Ap") }
        assertEquals(listOf("Apple"), shown())

        // Adding a category chooses it at once: its title, a drawer entry checked at index 1, and
        // tabs for both categories.
        addCategory("Work")
        assertEquals("Work", title())
        assertEquals(Pair(listOf("Counters", "Work"), 1), drawerCategories())
        assertEquals(View.VISIBLE, tabs().visibility)
        assertEquals(2, tabs().tabCount)
        // The "Ap" filter was set while Counters was shown and does not apply to Work, so both
        // counters appear.
        assertEquals(listOf("Apple", "Banana"), shown())

        drawer(0)
        assertEquals("Counters", title())
        assertEquals(listOf("Apple"), shown())

        // Choosing the tab also moves the drawer's checked entry to index 1.
        tabs().getTabAt(1)!!.select()
        settle()
        assertEquals("Work", title())
        assertEquals(1, drawerCategories().second)
        assertEquals(listOf("Apple", "Banana"), shown())
    }

    @Test
    fun listKeepsTheCategoryChosenAfterVisitingTheCategoriesScreen() {
        launch()
        add("Apple")
        add("Banana")
        addCategory("Work")
        drawer(R.id.fragment_categories_list)
        back()
        // Leaving the categories screen returns to the category that was chosen before it, and
        // Counters still keeps its filter.
        assertEquals("Work", title())

        drawer(0)
        filter { view<EditText>(R.id.input_title).setText("Ap") }
        assertEquals("Counters", title())
        assertEquals(listOf("Apple"), shown())
    }

    @Test
    fun categoryNamesAreCleaned() {
        launch()
        // The blank name adds nothing, commas and periods are dropped and the ends trimmed, and
        // the long name is cut to 100 characters.
        addCategory("   ")
        addCategory(" My, list. ")
        addCategory("x".repeat(150))
        assertEquals(listOf("Counters", "My list", "x".repeat(100)), drawerCategories().first)

        openDetails(1)
        // A blank rename leaves the first category named "Counters".
        rename(" ")
        assertEquals(listOf("Counters", "Counters", "x".repeat(100)), CounterContent.counterTabs)
    }

    @Test
    fun categoriesScreenListsReordersAndDeletes() {
        launch()
        val apple = add("Apple")
        addCategory("Work")
        addCategory("Home")
        drawer(R.id.fragment_categories_list)
        assertEquals("Categories", title())
        assertEquals(listOf("Counters", "Work", "Home"), rowTitles())
        val colors = cell(rows(), 0).findViewById<CategoryColorBackgroundView>(R.id.category_color_background_view)
        // The row's colour view holds the colours of the category's counters, here only Apple's.
        assertEquals(listOf(apple.colorHex), colors.counterColors!!.toList())

        menu(R.id.action_reorder)
        assertEquals(View.VISIBLE, cell(rows(), 0).findViewById<ImageView>(R.id.reorder_image).visibility)
        // Moving row 0 onto row 2 puts Counters last; the drawer takes the same order.
        gestures().onMove(rows(), rows().findViewHolderForAdapterPosition(0)!!, rows().findViewHolderForAdapterPosition(2)!!)
        settle()
        assertEquals(listOf("Work", "Home", "Counters"), rowTitles())
        assertEquals(listOf("Work", "Home", "Counters"), drawerCategories().first)

        // The second press turns reorder mode off before the row is swiped.
        menu(R.id.action_reorder)
        gestures().onSwiped(rows().findViewHolderForAdapterPosition(1)!!, ItemTouchHelper.LEFT)
        assertEquals("Are you sure you want to delete Home?",
            dialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(listOf("Work", "Counters"), rowTitles())
        assertEquals(listOf("Work", "Counters"), drawerCategories().first)
    }

    @Test
    fun aSwipedCategoryComesBackWhenItsDialogIsCancelled() {
        launch()
        addCategory("Work")
        drawer(R.id.fragment_categories_list)
        // A stroke to the left slides the row off screen; the user then backs out of the dialog.
        val (t, y) = Pair(SystemClock.uptimeMillis(), cell(rows(), 1).y + 5f)
        // Down at x 300, then moves to 280 and 100 and up, 20 ms apart, all at the same height
        // inside row 1.
        listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 280f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f)
            .forEachIndexed { i, (action, x) -> rows().dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, action, x, y, 0)) }
        settle()
        // Backing out of the dialog cancels it, which must leave the swiped row in the list and in
        // place.
        dialog().onBackPressed()
        settle()
        rows().draw(Canvas(Bitmap.createBitmap(rows().width, rows().height, Bitmap.Config.ARGB_8888))) // the swipe moves rows as it draws
        assertEquals(listOf("Counters", "Work"), rowTitles())
        assertEquals(0f, cell(rows(), 1).translationX)
    }

    @Test
    fun deletingTheSelectedCategoryKeepsAValidTab() {
        launch()
        add("Apple")
        add("Cherry")
        filter { view<EditText>(R.id.input_title).setText("Ap") }
        addCategory("Work")
        addCategory("Home")

        drawer(R.id.fragment_categories_list)
        // Row 2 is Home, the chosen category, since it was added last.
        delete(2)
        activity.onBackPressed()
        idle()
        // at once, before the list's delayed tab selection has run
        drawer(R.id.fragment_categories_list)
        back()
        assertEquals("Work", title())
        assertEquals(Pair(listOf("Counters", "Work"), 1), drawerCategories())
        assertEquals(listOf("Apple", "Cherry"), shown())

        // Deleting Counters leaves a single category, so the tabs are hidden and Work's list keeps
        // both counters.
        drawer(R.id.fragment_categories_list)
        delete(0)
        back()
        assertEquals("Work", title())
        assertEquals(Pair(listOf("Work"), 0), drawerCategories())
        assertEquals(View.GONE, tabs().visibility)
        assertEquals(listOf("Apple", "Cherry"), shown())
    }

    @Test
    fun eachCategoryShowsItsOwnCountersAfterTheScreenTurns() {
        launch()
        add("Apple")
        add("Banana")
        filter { view<EditText>(R.id.input_title).setText("Ap") }
        addCategory("Work")
        // The rebuilt activity keeps Work chosen, and Work's list stays unfiltered.
        rotate()
        assertEquals("Work", title())
        assertEquals(listOf("Apple", "Banana"), shown())
    }

    @Test
    fun turningTheScreenRightAfterAddingACategoryShowsIt() {
        launch()
        drawer(R.id.add_collection)
        // The prompt holds one EditText, and single() fails the test if there are more.
        edits(dialog().window!!.decorView).single().setText("Work")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(activity.mainLooper).runOneTask() // the click alone: the list's tab selection waits 100 ms
        rotate()
        assertEquals("Work", title())
    }

    @Test
    fun detailsShowSummaryCyclesAndPieChart() {
        launch()
        // The reset closes a cycle: Cherry counted to 3 and goes back to 2, so now Apple and
        // Cherry share the lowest count.
        add("Apple", 2)
        add("Banana", 7)
        add("Cherry", 2)
        plus(2)
        menu(R.id.action_reset_category)
        press(AlertDialog.BUTTON_POSITIVE)

        openDetails(0)
        assertEquals("Counters", title())
        assertEquals("3 counters", text(summary(), R.id.text_num_counters))
        assertTrue(text(summary(), R.id.text_last_counter_modify).startsWith("Last modified: "))
        assertEquals("Highest count: 7", text(summary(), R.id.text_highest_count))
        assertEquals("Banana", text(summary(), R.id.text_highest_count_names))
        assertEquals("Lowest count: 2", text(summary(), R.id.text_lowest_count))
        assertEquals("Apple, Cherry", text(summary(), R.id.text_lowest_count_names))
        val picker = summary().findViewById<Spinner>(R.id.cycle_title_picker)
        // The picker lists the current values first and then the one closed cycle; its title
        // cannot be edited.
        assertEquals(listOf("Current Values"), listOf(picker.selectedItem))
        assertEquals(2, picker.count)
        assertEquals(View.GONE, summary().findViewById<View>(R.id.edit_cycle_title_img).visibility)

        // the cycle closed by the reset: Cherry had 3
        picker.setSelection(1)
        settle()
        assertEquals("Apple", text(summary(), R.id.text_lowest_count_names))
        summary().findViewById<View>(R.id.edit_cycle_title_img).performClick()
        settle()
        summary().findViewById<EditText>(R.id.input_cycle_title).setText("Week, one")
        summary().findViewById<View>(R.id.edit_cycle_title_accept_img).performClick()
        settle()
        // The comma of "Week, one" is dropped from the saved cycle title.
        assertEquals("Week one", picker.adapter.getItem(1))

        // a tap on the largest slice opens that counter in the chosen cycle
        val pie = summary().findViewById<CategoryPieChart>(R.id.pie_chart)
        // In the chosen cycle Banana holds 7 of 12 (2 + 7 + 3), the largest slice.
        pie.draw(Canvas(Bitmap.createBitmap(pie.width, pie.height, Bitmap.Config.ARGB_8888)))
        val x = pie.width / 2f - 50f
        val y = pie.height / 2f - 50f
        pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
        // Waits for the counter screen to open, then for its delayed work to run.
        idle(400)
        settle()
        assertEquals("Banana", text(activity.window.decorView, R.id.text_title))
    }

    @Test
    fun detailsPopupExportsAndRenames() {
        launch()
        add("Apple", 2)
        add("Banana", 7)
        menu(R.id.action_reset_category)
        press(AlertDialog.BUTTON_POSITIVE)
        openDetails(0)

        popup(R.id.action_export_cycle)
        // "Current Values" is the cycle shown at picker index 0, hence the file name suffix 0.
        assertTrue(exported("Counters_0.csv").contains("\nCurrent Values, "))
        popup(R.id.action_export_all_cycles)
        // One "name, date, " header per cycle: the current values and the one closed by the reset.
        assertEquals(2, exported("Counters.csv").split("name, date, ").size - 1)
        popup(R.id.action_export_counter_info)
        // The row gives 2 counters, the highest count 7 (Banana) and the lowest 2 (Apple).
        assertTrue(exported("Counters.csv").startsWith("name, size, highest count, lowest count\nCounters, 2, 7, 2\n"))

        rename("Fruit")
        assertEquals("Fruit", title())
        assertEquals(listOf("Fruit"), drawerCategories().first)
    }

    @Test
    fun resetAsksThenResetsEveryCounter() {
        launch()
        add("Apple", 2)
        add("Banana", 3)
        // Each counter goes one above its start: Apple 2 to 3, Banana 3 to 4.
        plus(0)
        plus(1)
        assertEquals(listOf(3, 4), CounterContent.counters.map { it.count })

        menu(R.id.action_reset_category)
        assertEquals("Reset all counters in Counters?", shadowOf(dialog()).title.toString())
        press(AlertDialog.BUTTON_POSITIVE)
        // The reset puts each counter back to its starting count and records the counts before the
        // reset, 3 and 4, as the last cycle's results.
        assertEquals(listOf(2, 3), CounterContent.counters.map { it.count })
        assertEquals(listOf(3, 4), CounterContent.counters.map { HistoryContent.getHistory(it).last().result })
        // The list's cells show the counts after the reset as well.
        assertEquals(listOf("2", "3"), (0..1).map { text(cell(list(), it), R.id.count) })
    }
}
