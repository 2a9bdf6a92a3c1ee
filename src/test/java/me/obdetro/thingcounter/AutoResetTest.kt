package me.obdetro.thingcounter

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.HistoryContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Counters with a reset interval: automatic resets and the hand reset. */
class AutoResetTest : AppTest() {

    /** Adds a counter through the form; each tap on the reset field moves Off → Hourly(1) … Minutely(6). */
    private fun addResetCounter(title: String, type: Int): Counter {
        settle()
        view<FloatingActionButton>(R.id.fab).performClick()
        idle()
        view<EditText>(R.id.input_title).setText(title)
        // For example, type 2 taps twice, going from Off to Hourly to Daily.
        repeat(type) { view<View>(R.id.text_reset_interval_value).performClick() }
        menu(R.id.action_create)
        settle()
        return CounterContent.counters.last()
    }

    /** Start of the period of [type] that holds now: weeks run Monday to Sunday in every locale. */
    private fun periodStart(type: Int): Long = Calendar.getInstance().run {
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        // Minutely keeps the minute, and every other period starts at minute 0.
        if (type != 6) set(Calendar.MINUTE, 0)
        if (type in 2..5) set(Calendar.HOUR_OF_DAY, 0)
        when (type) {
            // Calendar numbers Sunday 1 to Saturday 7, so Monday goes back (2 + 5) % 7 = 0 days
            // and Sunday goes back (1 + 5) % 7 = 6.
            3 -> add(Calendar.DAY_OF_YEAR, -((get(Calendar.DAY_OF_WEEK) + 5) % 7))
            4 -> set(Calendar.DAY_OF_MONTH, 1)
            5 -> set(Calendar.DAY_OF_YEAR, 1)
        }
        timeInMillis
    }

    private fun history(counter: Counter) = HistoryContent.getHistory(counter).map { it.resetTime to it.result }

    @Test
    fun dailyCounterIsResetOnStartOnceItsDayHasPassedButNotByHand() {
        start()
        val counter = addResetCounter("Water", 2)
        // Stops the minute tick, so a day that ends during the test cannot reset the counter here.
        CounterContent.unschedulePendingResetTasks()
        touch()
        touch()
        view<View>(R.id.layout_reset).performClick()
        idle()
        val snack = activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!
        assertEquals("Counter is set to auto reset (daily)", snack.text.toString())
        assertEquals(2, counter.count)
        assertEquals(emptyList<Pair<Long, Int>>(), history(counter))

        val today = periodStart(2)
        // One millisecond before today began, so the last change was yesterday.
        counter.lastModified = today - 1
        settle()
        stop()
        // The fresh start runs the resets that are due.
        start()
        val restored = CounterContent.counterWithId(counter.id)!!
        assertEquals(0, restored.count)
        // The history entry is stamped with the start of the new day and keeps the count of 2.
        assertEquals(today to 2, history(restored).first())
    }

    /**
     * Puts each counter's last change [offset] ms from the start of its current period, counts it to 5
     * and runs the resets; again if a period ended meanwhile. Returns the period starts.
     */
    private fun resetAround(counters: List<Counter>, offset: Long): List<Long> {
        while (true) {
            val starts = counters.map { periodStart(it.autoResetType) }
            // Offset -1 puts the last change in the previous period, so a reset is due. Offset 0
            // puts it at the current start, so none is.
            counters.forEachIndexed { i, it -> it.lastModified = starts[i] + offset; it.count = 5 }
            HistoryContent.historyItems.clear()
            // Resets are cancelled before and after, so only the direct resetCounters call can
            // reset.
            CounterContent.unschedulePendingResetTasks()
            CounterContent.resetCounters(activity)
            CounterContent.unschedulePendingResetTasks()
            // If a boundary passed during the call, such as a minute ending, the round is
            // repeated.
            if (counters.map { periodStart(it.autoResetType) } == starts) return starts
        }
    }

    @Test
    fun eachPeriodResetsOnlyOnceItsBoundaryHasPassed() {
        start()
        val counters = (1..6).map { type ->
            Counter("Type $type", "#ff336699", ArrayList(), 1, 0, type, false, true).also { CounterContent.addCounter(activity, it) }
        }
        val locale = Locale.getDefault()
        try {
            // US weeks start on Sunday and UK weeks on Monday, and both have to give the same
            // result.
            for (weekStartingOn in listOf(Locale.US, Locale.UK)) {
                Locale.setDefault(weekStartingOn)
                val starts = resetAround(counters, -1)
                counters.forEachIndexed { i, it -> assertEquals("$weekStartingOn ${it.title}", listOf(starts[i] to 5) to 0, history(it) to it.count) }
                resetAround(counters, 0)
                counters.forEach { assertEquals("$weekStartingOn ${it.title}", emptyList<Pair<Long, Int>>() to 5, history(it) to it.count) }
            }
        } finally {
            Locale.setDefault(locale)
        }
        // A reset interval of an unknown name is never applied
        val unknown = Counter("Unknown", "#ff336699", ArrayList(), 1, 0, CounterContent.autoResetTypeForString("fortnightly"), false, true)
        CounterContent.addCounter(activity, unknown)
        // The last change was before today, yet no history may appear.
        unknown.lastModified = periodStart(2) - 1
        CounterContent.resetCounters(activity)
        CounterContent.unschedulePendingResetTasks()
        assertEquals(emptyList<Pair<Long, Int>>(), history(unknown))
    }

    @Test
    fun pendingResetsAreCancelledOnPause() {
        start()
        val scheduler = CounterContent.scheduler!!
        assertFalse(scheduler.isShutdown)
        stop()
        // A cancelled task lets the executor end at once; a task merely left to run would keep it until the next minute.
        assertTrue(scheduler.awaitTermination(1, TimeUnit.SECONDS))
    }
}
