/*
 * Holds one counter's state: its value, step size, start value, reset rules and timestamps. It can
 * be sent between Android components as a Parcel or serialized. Changes go through changeValue,
 * reset and changeToEvent, which log EventItem and HistoryItem records with HistoryContent. The
 * statistics methods read those records back through HistoryContent to find minimums, maximums,
 * totals over calendar windows and cycle streaks. Counters showing a widget refresh it through
 * CountWidget after a reset or restore. New ids come from the shared companion field counterId.
 */
package me.obdetro.thingcounter.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.Calendar
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.HistoryContent
import me.obdetro.thingcounter.widget.CountWidget

class Counter : Parcelable, Serializable {
    var title: String
    var count: Int
    var colorHex: String
    var isLocked: Boolean
    var createdAt: Long
    var lastModified: Long
    /**
     * Stays fixed after construction; changeValue and reset tag every EventItem and HistoryItem
     * with it.
     */
    val id: Int
    var tags: ArrayList<String>
    /**
     * Step used by changeValue, so with interval 5 a count of 10 becomes 15 or 5.
     */
    var interval: Int
    /**
     * Value a reset returns count to, unless resetsToLastValue is set; getCurrentValueCycles also
     * compares against it.
     */
    var startValue: Int
    var autoResetType: Int
    var resetsToLastValue: Boolean
    /**
     * When true, the min/max and event-size queries read HistoryContent.getClusteredEvents instead
     * of getEvents.
     */
    var clusterEvents: Boolean
    var isWidget: Boolean

    constructor(
        id: Int,
        title: String,
        count: Int,
        colorHex: String,
        isLocked: Boolean,
        createdAt: Long,
        lastModified: Long,
        tags: ArrayList<String>,
        interval: Int,
        startValue: Int,
        autoResetType: Int,
        resetsToLastValue: Boolean,
        clusterEvents: Boolean,
        isWidget: Boolean
    ) {
        this.id = id
        this.title = title
        this.count = count
        this.colorHex = colorHex
        this.isLocked = isLocked
        this.createdAt = createdAt
        this.lastModified = lastModified
        this.tags = tags
        this.interval = interval
        this.startValue = startValue
        this.autoResetType = autoResetType
        this.resetsToLastValue = resetsToLastValue
        this.clusterEvents = clusterEvents
        this.isWidget = isWidget
    }

    constructor() : this("Counter", 0, CounterContent.randomBackgroundColor())

    /**
     * counterId is pre-incremented, so with counterId at 0 the first counter built here gets id 1
     * and the field then holds 1; the counter starts unlocked with interval 1, start value 0, no
     * tags, auto reset never and clustering on.
     */
    constructor(title: String, count: Int, colorHex: String) : this(
        ++counterId, title, count, colorHex, false,
        System.currentTimeMillis(), System.currentTimeMillis(), ArrayList(), 1, 0,
        autoResetTypeNever, resetsToLastValue = false, clusterEvents = true, isWidget = false)

    constructor(title: String, colorHex: String) : this(title, 0, colorHex)

    /**
     * The initial count is startValue, so a counter created with startValue 10 shows 10 from the
     * start; it also draws its id from counterId.
     */
    constructor(
        title: String,
        colorHex: String,
        tags: ArrayList<String>,
        interval: Int,
        startValue: Int,
        autoResetType: Int,
        resetsToLastValue: Boolean,
        clusterEvents: Boolean
    ) : this(
        ++counterId, title, startValue, colorHex, false,
        System.currentTimeMillis(), System.currentTimeMillis(),
        tags, interval, startValue, autoResetType, resetsToLastValue, clusterEvents, isWidget = false)

    /**
     * Must read fields in exactly the order writeToParcel writes them: isLocked comes back from
     * the string "true"/"false", and the last three flags come back from 1/0 ints.
     */
    private constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()!!, parcel.readInt(), parcel.readString()!!, parcel
        .readString()!!.toBoolean(), parcel.readLong(), parcel.readLong(), ArrayList(), parcel.readInt(), parcel.readInt(), parcel
        .readInt(), parcel.readInt() == 1, parcel.readInt() == 1, parcel.readInt() == 1)

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeInt(count)
        parcel.writeString(colorHex)
        parcel.writeString(isLocked.toString())
        parcel.writeLong(createdAt)
        parcel.writeLong(lastModified)
        parcel.writeInt(interval)
        parcel.writeInt(startValue)
        parcel.writeInt(autoResetType)
        parcel.writeInt(if (resetsToLastValue) 1 else 0)
        parcel.writeInt(if (clusterEvents) 1 else 0)
        parcel.writeInt(if (isWidget) 1 else 0)
    }

    /**
     * Kotlin Int arithmetic, so stepping past Int.MAX_VALUE or Int.MIN_VALUE wraps without an
     * error.
     */
    fun changeValue(type: ChangeValueType) {
        when (type) {
            ChangeValueType.INCREMENT -> count += interval
            ChangeValueType.DECREMENT -> count -= interval
        }

        lastModified = System.currentTimeMillis()
        // The event stores the value after the change, so each event holds a running count.
        HistoryContent.addItem(EventItem(id, lastModified, count))
    }

    /**
     * Only moves count and lastModified back to the given event and logs nothing new; the widget
     * refresh is skipped when context is null.
     */
    fun changeToEvent(context: Context?, eventItem: EventItem) {
        count = eventItem.amt
        lastModified = eventItem.time

        if (isWidget && context != null) {
            CountWidget.updateAllWidgets(context)
        }
    }

    fun reset(context: Context) {
        // The finished cycle is archived first, while count still holds its pre-reset value.
        HistoryContent.addItem(
            HistoryItem(
                id,
                createdAt,
                lastModified,
                System.currentTimeMillis(),
                count
            )
        )

        if (!resetsToLastValue) {
            count = startValue
        }

        lastModified = System.currentTimeMillis()
        // Events are cleared before the fresh event is added, so the new cycle starts with exactly
        // one event holding the post-reset count.
        HistoryContent.resetEvents(this)
        HistoryContent.addItem(EventItem(id, lastModified, count))

        if (isWidget) {
            CountWidget.updateAllWidgets(context)
        }
    }

    /**
     * Ties use <=, so the latest event with the lowest value wins; with no events the result is
     * (Int.MAX_VALUE, 0).
     */
    fun getMinValueInfo(): Pair<Int, Long> {
        var minAmt = Int.MAX_VALUE
        var minTime = 0L
        val items = if (clusterEvents) HistoryContent.getClusteredEvents(this) else
            HistoryContent.getEvents(this)

        for (item in items) {
            if (item.amt <= minAmt) {
                minAmt = item.amt
                minTime = item.time
            }
        }

        return Pair(minAmt, minTime)
    }

    /**
     * Ties use >=, so the latest matching event wins; with no events the result is (Int.MIN_VALUE,
     * 0).
     */
    fun getMaxValueInfo(): Pair<Int, Long> {
        var maxAmt = Int.MIN_VALUE
        var maxTime = 0L
        val items = if (clusterEvents) HistoryContent.getClusteredEvents(this) else
            HistoryContent.getEvents(this)

        for (item in items) {
            if (item.amt >= maxAmt) {
                maxAmt = item.amt
                maxTime = item.time
            }
        }

        return Pair(maxAmt, maxTime)
    }

    /**
     * Starts from the lowest event of the current cycle and then checks every archived cycle's
     * result, reporting that cycle's endTime; a tie goes to the archived cycle.
     */
    fun getGMinValueInfo(): Pair<Int, Long> {
        val evGMin = getMinValueInfo()
        var minAmt = evGMin.first
        var minTime = evGMin.second

        for (item in HistoryContent.getHistory(this)) {
            if (item.result <= minAmt) {
                minAmt = item.result
                minTime = item.endTime
            }
        }

        return Pair(minAmt, minTime)
    }

    /**
     * Same as getGMinValueInfo but for the highest value; a tie with the current cycle's peak
     * reports the archived cycle's endTime.
     */
    fun getGMaxValueInfo(): Pair<Int, Long> {
        val evGMax = getMaxValueInfo()
        var maxAmt = evGMax.first
        var maxTime = evGMax.second

        for (item in HistoryContent.getHistory(this)) {
            if (item.result >= maxAmt) {
                maxAmt = item.result
                maxTime = item.endTime
            }
        }
        return Pair(maxAmt, maxTime)
    }

    /**
     * Adds the result of every archived cycle in the window to the last event in the window, which
     * is the running count at that point: cycles ending at 3 and 5 plus events 1, 2 give 10.
     */
    fun getTotal(type: TotalType): Int {
        val min = getStartReferenceTime(type)
        val max = getEndReferenceTime(type)
        val history = HistoryContent.getHistoryBetween(this, min, max)
        val events = HistoryContent.getEventsBetween(this, min, max)

        var total = 0
        for (item in history) {
            total += item.result
        }

        if (events.isNotEmpty()) {
            total += events.last().amt
        }

        return total
    }

    /**
     * Returns the start of the window for a TotalType in local time. For example, at 14:37:12 HOUR
     * gives 14:00:00.000, and LAST_HOUR steps that back to 13:00.
     */
    private fun getStartReferenceTime(type: TotalType): Long {
        return when (type) {
            TotalType.HOUR -> {
                val lastHour = Calendar.getInstance()
                lastHour[Calendar.MINUTE] = 0
                lastHour[Calendar.SECOND] = 0
                lastHour[Calendar.MILLISECOND] = 0
                lastHour.timeInMillis
            }
            TotalType.LAST_HOUR -> {
                val lastHour = Calendar.getInstance()
                lastHour.timeInMillis = getStartReferenceTime(TotalType.HOUR)
                lastHour.add(Calendar.HOUR_OF_DAY, -1)
                lastHour.timeInMillis
            }
            TotalType.TODAY -> {
                val today = Calendar.getInstance()
                today[Calendar.MINUTE] = 0
                today[Calendar.SECOND] = 0
                today[Calendar.MILLISECOND] = 0
                today[Calendar.HOUR_OF_DAY] = 0
                today.timeInMillis
            }
            TotalType.YESTERDAY -> {
                val yesterday = Calendar.getInstance()
                yesterday.timeInMillis = getStartReferenceTime(TotalType.TODAY)
                yesterday.add(Calendar.DAY_OF_YEAR, -1)
                yesterday.timeInMillis
            }
            TotalType.WEEK -> {
                val week = Calendar.getInstance()
                week[Calendar.MINUTE] = 0
                week[Calendar.SECOND] = 0
                week[Calendar.MILLISECOND] = 0
                week[Calendar.HOUR_OF_DAY] = 0
                // Fixes the week layout so the Sunday check below behaves the same on every
                // locale.
                week.firstDayOfWeek = Calendar.SUNDAY

                // return to the last Monday if we are currently Sunday
                if (week[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY) {
                    // Weeks are laid out Sunday first here, so setting DAY_OF_WEEK to Monday on a
                    // Sunday would move forward into the next week; step back a week first.
                    week.add(Calendar.WEEK_OF_YEAR, -1)
                }

                // On a Wednesday this lands on the Monday two days earlier; on a Sunday, after the
                // step back, it lands six days earlier.
                week[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                week.timeInMillis
            }
            TotalType.LAST_WEEK -> {
                val lastWeek = Calendar.getInstance()
                lastWeek.timeInMillis = getStartReferenceTime(TotalType.WEEK)
                lastWeek.add(Calendar.WEEK_OF_YEAR, -1)
                lastWeek.timeInMillis
            }
            TotalType.MONTH -> {
                val month = Calendar.getInstance()
                month[Calendar.MINUTE] = 0
                month[Calendar.SECOND] = 0
                month[Calendar.MILLISECOND] = 0
                month[Calendar.HOUR_OF_DAY] = 0
                month[Calendar.DAY_OF_MONTH] = 1
                month.timeInMillis
            }
            TotalType.LAST_MONTH -> {
                val lastMonth = Calendar.getInstance()
                lastMonth.timeInMillis = getStartReferenceTime(TotalType.MONTH)
                lastMonth.add(Calendar.MONTH, -1)
                lastMonth.timeInMillis
            }
            TotalType.YEAR -> {
                val year = Calendar.getInstance()
                year[Calendar.MINUTE] = 0
                year[Calendar.SECOND] = 0
                year[Calendar.MILLISECOND] = 0
                year[Calendar.HOUR_OF_DAY] = 0
                year[Calendar.DAY_OF_YEAR] = 1
                year.timeInMillis
            }
            TotalType.LAST_YEAR -> {
                val lastYear = Calendar.getInstance()
                lastYear.timeInMillis = getStartReferenceTime(TotalType.YEAR)
                lastYear.add(Calendar.YEAR, -1)
                lastYear.timeInMillis
            }
            else -> 0L // TOTAL: count from the very beginning
        }
    }

    /**
     * The previous-period types end where the current period starts, so YESTERDAY spans midnight
     * yesterday to midnight today. All other types end at the current moment.
     */
    private fun getEndReferenceTime(type: TotalType): Long {
        return when (type) {
            TotalType.LAST_HOUR -> getStartReferenceTime(TotalType.HOUR)
            TotalType.YESTERDAY -> getStartReferenceTime(TotalType.TODAY)
            TotalType.LAST_WEEK -> getStartReferenceTime(TotalType.WEEK)
            TotalType.LAST_MONTH -> getStartReferenceTime(TotalType.MONTH)
            TotalType.LAST_YEAR -> getStartReferenceTime(TotalType.YEAR)
            else -> Calendar.getInstance().timeInMillis
        }
    }

    fun getEventsSize(): Int {
        return if (clusterEvents) HistoryContent.getClusteredEvents(this).size else HistoryContent
            .getEvents(this).size
    }

    /**
     * Adds one for the cycle in progress, so a counter that was never reset reports 1.
     */
    fun getCyclesSize(): Int {
        return HistoryContent.getHistory(this).size + 1
    }

    /**
     * Counts how many cycles in a row, ending with the latest, share the same value. With
     * startValue 0, count 4 and archived results [2, 4, 4], the current cycle counts 1, the two 4s
     * add 2 and the 2 stops the loop, giving 3. When count equals startValue, the comparison uses
     * the last archived result instead and the current cycle adds to the total only through the
     * startValue check.
     */
    fun getCurrentValueCycles(): Int {
        var total = 0
        var lastVal: Int
        val cycles = HistoryContent.getHistory(this)

        if (cycles.isEmpty()) {
            return 1
        }

        if (count != startValue) {
            total++
            lastVal = count
        } else {
            lastVal = cycles.last().result
        }

        if (lastVal == startValue) {
            total++
        }

        for (i in cycles.size - 1 downTo 0) {
            val cycle = cycles[i]

            if (cycle.result != lastVal) {
                // No match means we already broke the streak
                break
            }

            total++
        }

        return total
    }

    enum class ChangeValueType {
        INCREMENT, DECREMENT
    }

    enum class TotalType {
        HOUR,
        LAST_HOUR,
        TODAY,
        YESTERDAY,
        WEEK,
        LAST_WEEK,
        MONTH,
        LAST_MONTH,
        YEAR,
        LAST_YEAR,
        TOTAL
    }

    /**
     * The autoResetType constants are the values the autoResetType field takes.
     */
    companion object {
        private const val serialVersionUID = 1L
        const val autoResetTypeAny = -1
        const val autoResetTypeNever = 0
        const val autoResetTypeHourly = 1
        const val autoResetTypeDaily = 2
        const val autoResetTypeWeekly = 3
        const val autoResetTypeMonthly = 4
        const val autoResetTypeYearly = 5
        const val autoResetTypeMinutely = 6
        const val sealTimeMillis = 5 * 60 * 1000
        @JvmField val CREATOR: Parcelable.Creator<Counter> = object : Parcelable.Creator<Counter> {
            override fun createFromParcel(parcel: Parcel): Counter {
                return Counter(parcel)
            }

            override fun newArray(size: Int): Array<Counter?> {
                return arrayOfNulls(size)
            }
        }
        /**
         * Shared across all counters: each constructor that makes a new counter increments it
         * first and uses the result as the id.
         */
        var counterId = 0

        /**
         * Returns Int.MIN_VALUE for an empty list; getLowestCount returns Int.MAX_VALUE in that
         * case.
         */
        fun getHighestCount(counters: List<Counter>): Int {
            var highest = Int.MIN_VALUE

            for (counter in counters) {
                if (counter.count > highest) {
                    highest = counter.count
                }
            }

            return highest
        }

        /**
         * Compares the archived cycle results, not the counters' current counts; an empty list
         * gives Int.MIN_VALUE.
         */
        fun getHighestCounterCycle(counterCycles: List<CounterCycle>): Int {
            var highest = Int.MIN_VALUE

            for (counterCycle in counterCycles) {
                if (counterCycle.cycle.result > highest) {
                    highest = counterCycle.cycle.result
                }
            }

            return highest
        }

        fun getLowestCount(counters: List<Counter>): Int {
            var lowest = Int.MAX_VALUE

            for (counter in counters) {
                if (counter.count < lowest) {
                    lowest = counter.count
                }
            }

            return lowest
        }

        fun getLowestCounterCycle(counterCycles: List<CounterCycle>): Int {
            var lowest = Int.MAX_VALUE

            for (counterCycle in counterCycles) {
                if (counterCycle.cycle.result < lowest) {
                    lowest = counterCycle.cycle.result
                }
            }

            return lowest
        }
    }
}
