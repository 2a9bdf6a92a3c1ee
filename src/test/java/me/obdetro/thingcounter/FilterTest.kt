/*
 * Checks the counter list's filter screen through the ListSteps helpers: title text and count
 * comparisons, tag matching, sort orders, the reset-interval choice and clear-all. It also covers
 * the list menu's size action and the auto-filter setting. Each test adds counters with add,
 * changes the filter inside a filter block, and then reads the resulting order from shown() and
 * the summary in the list's header cell.
 */
package me.obdetro.thingcounter

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import me.obdetro.thingcounter.adapter.CounterRecyclerViewAdapter
import me.obdetro.thingcounter.model.content.CounterContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

/** The counter list's filter screen and its size action. */
class FilterTest : ListSteps() {

    private fun check(id: Int) = view<CheckBox>(id).performClick()

    /** The filter header's summary, or null when the list shows no header. */
    private fun header(): String? = list().findViewById<TextView>(R.id.filter_text)?.text?.toString()

    private fun fruit() {
        // Added in this order with counts 2, 5 and 9, so insertion, title and count orders all
        // differ.
        add("Banana", 2)
        add("Apple", 5)
        add("Cherry", 9)
    }

    @Test
    fun filterShowsOnlyMatchingCountersInOrderWithSummary() {
        launch()
        fruit()
        assertEquals(listOf("Banana", "Apple", "Cherry"), shown())
        assertNull(header())

        filter {
            view<EditText>(R.id.input_title).setText("e")
            check(R.id.checkbox_count_highest)
        }

        // "e" matches Apple and Cherry but not Banana, and highest count puts Cherry (9) before
        // Apple (5).
        assertEquals(listOf("Cherry", "Apple"), shown())
        // The summary joins the quoted text and the sort name with " | ".
        assertEquals("\"e\" | Highest count", header())

        // A count comparison with the number first, and a title text that is no valid pattern
        filter { view<EditText>(R.id.input_title).setText("10 > count") }
        // "10 > count" holds for all three counts; they stay in highest-count order because
        // changing the text left that box checked.
        assertEquals(listOf("Cherry", "Apple", "Banana"), shown())
        filter { view<EditText>(R.id.input_title).setText("(") }
        // "(" is not a valid pattern and matches nothing, without a crash.
        assertEquals(emptyList<String>(), shown())
    }

    @Test
    fun tagMatchOptionsAllAnyNot() {
        launch()
        add("Both", 0, "smile", "x")
        add("Smile", 0, "smile")
        add("X", 0, "x")
        add("None")

        filter {
            pickTag("smile")
            pickTag("x")
        }
        // The default match is all: only Both carries both tags.
        assertEquals(listOf("Both"), shown())
        // With tags picked, the summary text reads only "x", and the header's tag row holds a
        // single entry.
        assertEquals("x", header())
        assertEquals(1, list().findViewById<RecyclerView>(R.id.recycler_tags).adapter!!.itemCount)

        filter { view<Chip>(R.id.tag_match_option_chip_any).performClick() }
        assertEquals(listOf("Both", "Smile", "X"), shown())

        filter { view<Chip>(R.id.tag_match_option_chip_not).performClick() }
        // Not keeps only the counter that has neither picked tag.
        assertEquals(listOf("None"), shown())
    }

    @Test
    fun eachSortOrder() {
        launch()
        fruit()
        // With no filter there is no header, so position 0 is Banana, which goes to 3 and becomes
        // the most recently modified.
        plus(0)
        assertEquals(3, (list().adapter as CounterRecyclerViewAdapter).values[0].count)

        // Each box clears the one checked before it, so each order stands alone.
        filter { check(R.id.checkbox_title_asc) }
        assertEquals(listOf("Apple", "Banana", "Cherry"), shown())
        filter { check(R.id.checkbox_title_des) }
        assertEquals(listOf("Cherry", "Banana", "Apple"), shown())
        filter { check(R.id.checkbox_count_highest) }
        assertEquals(listOf("Cherry", "Apple", "Banana"), shown())
        filter { check(R.id.checkbox_count_lowest) }
        assertEquals(listOf("Banana", "Apple", "Cherry"), shown())
        filter { check(R.id.checkbox_last_modified) }
        // Last modified puts Banana first because of its plus, then Cherry before Apple, newest
        // added first.
        assertEquals(listOf("Banana", "Cherry", "Apple"), shown())
    }

    @Test
    fun resetIntervalCycleAndClearAll() {
        launch()
        add("Apple")
        filter {
            val interval = view<TextView>(R.id.text_reset_interval_value)
            interval.performClick()
            // The choice starts at Any, so the first tap gives Off.
            assertEquals("Off", interval.text.toString())
            interval.performClick()
            assertEquals("Hourly", interval.text.toString())
            view<EditText>(R.id.input_title).setText("A")
            check(R.id.checkbox_title_asc)
        }
        assertEquals(emptyList<String>(), shown())
        // Apple no longer shows, and the summary joins text, sort and interval in that order.
        assertEquals("\"A\" | Title A–Z | Hourly", header())

        menu(R.id.action_filter_list)
        menu(R.id.action_clear_all)
        assertEquals("", view<EditText>(R.id.input_title).text.toString())
        assertFalse(view<CheckBox>(R.id.checkbox_title_asc).isChecked)
        // Clear all puts the interval back to Any.
        assertEquals("Any", view<TextView>(R.id.text_reset_interval_value).text.toString())
        back()
        assertEquals(listOf("Apple"), shown())
        assertNull(header())
    }

    @Test
    fun sizeActionStepsCellsThroughTheirSizes() {
        launch()
        add("Apple")
        var size = (list().adapter as CounterRecyclerViewAdapter).viewType
        do {
            menu(R.id.action_format_size)
            // Sizes run 0 to 8 and wrap, so the loop ends once it is back at 0 after a full turn.
            size = (size + 1) % 9
            val adapter = list().adapter as CounterRecyclerViewAdapter
            assertEquals(size, adapter.viewType)
            // Columns are size % 3 + 1; for example, size 4 gives 2. A manager that is not a grid
            // counts as one column.
            assertEquals(size % 3 + 1, (list().layoutManager as? GridLayoutManager)?.spanCount ?: 1)
        } while (size != 0)

        settle()
        // Size 0 cells have no title view.
        assertNull(cell(list(), 0).findViewById<View>(R.id.title))
        menu(R.id.action_format_size)
        menu(R.id.action_format_size)
        menu(R.id.action_format_size)
        settle()
        // Three steps bring the size to 3, whose cells show the title again.
        assertNotNull(cell(list(), 0).findViewById<View>(R.id.title))
    }

    @Test
    fun autoFilterSortsTheListAgainAfterCountingOnlyWhenOn() {
        launch()
        add("Low", 0)
        add("High", 1)
        filter { check(R.id.checkbox_count_highest) }
        assertEquals(listOf("High", "Low"), shown())

        // Position 0 is the filter header.
        plus(2)
        plus(2)
        // Low goes from 0 to 2, past High's 1; after the wait the highest-count sort has moved it
        // to the top.
        idle(3200)
        assertEquals(listOf("Low", "High"), shown())

        drawer(R.id.fragment_settings)
        view<Switch>(R.id.switch_auto_filter).performClick()
        back()
        // With auto filter switched off, position 2 is now High, which goes from 1 to 3.
        plus(2)
        plus(2)
        idle(3200)
        // The order stays as it was although High now leads 3 to 2.
        assertEquals(listOf("Low", "High"), shown())
        assertEquals(listOf(2, 3), shown().map { t -> CounterContent.counters.single { it.title == t }.count })
    }
}
