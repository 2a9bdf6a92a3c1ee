/*
 * Keeps the app's in-memory history records and count-change events, both shared by every caller
 * through one object, and persists them to SharedPreferences with ObjectSerializer. Insert methods
 * place each new item after the last item of the same counter that is earlier in time, so lookups
 * that stop at the first later item rely on each counter's items being ascending. Events added
 * before loadFromPrefs are queued in preferences and must be folded in by mergePendingEvents once
 * isLoaded is true. Removals remember the last removed items and their position so one undo can
 * put them back.
 */
package me.obdetro.thingcounter.model.content

import android.content.Context

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

import kotlin.math.abs

import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.custom.ObjectSerializer
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.CounterCycle
import me.obdetro.thingcounter.model.EventItem
import me.obdetro.thingcounter.model.HistoryItem

object HistoryContent {


    /**
     * Gap in milliseconds used both to join events into one cluster and to group history items
     * whose reset times lie close together.
     */
    private const val clusterIntervalMillis = 5000

    /**
     * Each counter's items are expected in ascending endTime order, since getLastHistoryBefore
     * stops at the first later item.
     */
    var historyItems: ArrayList<HistoryItem> = ArrayList()
    var eventItems: ArrayList<EventItem> = ArrayList()

    /**
     * Keys come from cycleTitleKey, so a title is found again only with the same cycle time,
     * counter order and first cycle.
     */
    var cycleTitles: HashMap<String, String> = HashMap()

    /**
     * Passed to Counter.changeToEvent whenever an event change updates a counter, and may be null.
     */
    var context: Context? = null

    /**
     * Only loadFromPrefs sets this, and saveToPrefs, mergePendingEvents and addItem(EventItem) all
     * check it first.
     */
    var isLoaded = false
        private set

    /**
     * Undo state for the latest removal only: every removeEvent or removeCluster overwrites the
     * event fields, and every removeHistory overwrites the history fields.
     */
    private var recentlyRemovedEvents: List<EventItem>? = null
    private var recentlyRemovedHistory: HistoryItem? = null
    private var recentlyRemovedStartIndex = -1
    private var recentlyRemovedHistoryIndex = -1

    /**
     * Appends at the end without the ordered insert that addHistoryItem does.
     */
    fun addItem(item: HistoryItem) {
        historyItems.add(item)
    }

    /**
     * Start and end are both the given time and the reset time is now, and the returned index is
     * where the item landed in historyItems.
     */
    fun addHistoryItem(counter: Counter, count: Int, time: Long): Int {
        val item = HistoryItem(counter.id, time, time, System.currentTimeMillis(), count)
        val index = getHistoryInsertIndex(counter, time)
        historyItems.add(index, item)
        return index
    }

    /**
     * Same as the overload above, but the caller supplies the reset time instead of the current
     * clock.
     */
    fun addHistoryItem(counter: Counter, count: Int, lastModifiedTime: Long, resetTime: Long): Int {
        val item = HistoryItem(counter.id, lastModifiedTime, lastModifiedTime, resetTime, count)
        val index = getHistoryInsertIndex(counter, lastModifiedTime)
        historyItems.add(index, item)
        return index
    }

    /**
     * Before loading, the event goes to the pending queue in preferences, and with no context it
     * is not stored anywhere.
     */
    fun addItem(item: EventItem, context: Context? = null) {
        if (isLoaded) {
            eventItems.add(item)
        } else {
            context?.let {
                addPendingEvent(context, item)
            }
        }
    }

    /**
     * After the ordered insert, the counter is moved to its latest event (clustered or not, per
     * counter.clusterEvents); the list is non-empty here, so last() has an item.
     */
    fun addEventItem(counter: Counter, count: Int, time: Long): Int {
        val item = EventItem(counter.id, time, count)
        val index = getEventInsertIndex(counter, time)
        eventItems.add(index, item)
        val event = getLastEvent(counter)
        counter.changeToEvent(context, event)
        return index
    }

    /**
     * Keys are numbered from the stored size, so with size 2 the item is written as
     * pending_event_2 and the size becomes 3.
     */
    fun addPendingEvent(context: Context, item: EventItem) {

        val prefs = context.getSharedPreferences(context.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE)
        val size = prefs.getInt("pending_events_size", 0)
        prefs.edit().putString("pending_event_$size", ObjectSerializer.serialize(item)).apply()
        prefs.edit().putInt("pending_events_size", size + 1).apply()
    }

    /**
     * Pending events are appended at the end of eventItems rather than placed by time, and each
     * key is removed as it is merged, then the size key last.
     */
    fun mergePendingEvents(context: Context) {
        // Before loadFromPrefs has set isLoaded the events stay pending for a later merge.
        if (!isLoaded) return
        val prefs = context.getSharedPreferences(context.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE)
        val size = prefs.getInt("pending_events_size", 0)
        for (i in 0 until size) {
            val string = prefs.getString("pending_event_$i", "")!!
            if (string.isNotEmpty()) {
                val item = ObjectSerializer.deserialize(string) as EventItem
                addItem(item)
                prefs.edit().remove("pending_event_$i").apply()
            }
        }
        prefs.edit().remove("pending_events_size").apply()
    }

    /**
     * With no earlier item indexOf(null) gives -1, so the new item goes to index 0; if the earlier
     * item sits at index 4, the insert goes to index 5.
     */
    private fun getHistoryInsertIndex(counter: Counter, time: Long): Int {
        val existingItem = getLastHistoryBefore(counter, time)
        return historyItems.indexOf(existingItem) + 1
    }

    private fun getEventInsertIndex(counter: Counter, time: Long): Int {
        val existingItem = getLastEventBefore(counter, time)
        return eventItems.indexOf(existingItem) + 1
    }

    fun getHistory(counter: Counter): ArrayList<HistoryItem> {
        val result = ArrayList<HistoryItem>()
        historyItems.forEach { item ->
            if (item.counterId == counter.id) {
                result.add(item)
            }
        }
        return result
    }

    /**
     * Returns the last amt items in order, or the whole list when it has amt items or fewer; amt 0
     * gives an empty list for a non-empty history.
     */
    fun getRecentHistory(counter: Counter, amt: Int): ArrayList<HistoryItem> {
        val history = getHistory(counter)
        return if (history.size > amt) {
            val result = ArrayList<HistoryItem>()
            for (i in history.size - amt until history.size) {
                result.add(history[i])
            }
            result
        } else {
            history
        }
    }

    fun getEvents(counter: Counter): ArrayList<EventItem> {
        val result = ArrayList<EventItem>()
        eventItems.forEach { item ->
            if (item.counterId == counter.id) {
                result.add(item)
            }
        }
        return result
    }

    // Keeps the counter's first event plus the latest event of each cluster
    fun getClusteredEvents(counter: Counter): ArrayList<EventItem> {
        val result = ArrayList<EventItem>()
        var prev: EventItem? = null
        var idx = 0
        eventItems.forEach { item ->

            if (item.counterId == counter.id) {
                val prevTime = prev?.time ?: 0L
                if (idx == 0) {
                    result.add(item)
                } else {
                    // The first event is never stored in prev, so the gap after it is never
                    // checked; times 1000, 2000, 3000, 20000, 21000 give 1000, then 3000 when
                    // 20000 opens a new cluster, then 21000 at the end.
                    if (item.time - prevTime > clusterIntervalMillis && prevTime != 0L) {
                        result.add(prev!!)
                    }
                }
                if (idx > 0) {
                    prev = item
                }
                idx++
            }
        }

        // Adds the latest event of the last cluster; with one event prev stays null, so the result
        // is that event alone.
        if (prev != null) {
            result.add(prev!!)
        }
        return result
    }

    fun getRecentEvents(counter: Counter, amt: Int): ArrayList<EventItem> {
        val events = getEvents(counter)
        return if (events.size > amt) {
            val result = ArrayList<EventItem>()
            for (i in events.size - amt until events.size) {
                result.add(events[i])
            }
            result
        } else {
            events
        }
    }

    fun getRecentClusteredEvents(counter: Counter, amt: Int): ArrayList<EventItem> {
        val allEvents = getClusteredEvents(counter)
        return if (allEvents.size > amt) {
            val result = ArrayList<EventItem>()
            for (i in allEvents.size - amt until allEvents.size) {
                result.add(allEvents[i])
            }
            result
        } else {
            allEvents
        }
    }

    /**
     * Throws through last() if the counter has no events.
     */
    private fun getLastEvent(counter: Counter): EventItem {
        return if (counter.clusterEvents) {
            getClusteredEvents(counter).last()
        } else {
            getEvents(counter).last()
        }
    }

    /**
     * Both bounds are inclusive.
     */
    fun getEventsBetween(counter: Counter, startReferenceTime: Long, endReferenceTime: Long): ArrayList<EventItem> {
        val result = ArrayList<EventItem>()
        eventItems.forEach { item ->
            if (item.counterId == counter.id && item.time >= startReferenceTime && item.time <= endReferenceTime) {
                result.add(item)
            }
        }
        return result
    }

    /**
     * Stops at the counter's first event at or after referenceTime, so the result is correct only
     * while that counter's events are ascending by time.
     */
    fun getLastEventBefore(counter: Counter, referenceTime: Long): EventItem? {
        var result: EventItem? = null
        eventItems.forEach { item ->
            if (item.counterId == counter.id) {
                if (item.time < referenceTime) {
                    result = item
                } else {
                    return result
                }
            }
        }
        return result
    }

    /**
     * Works like getLastEventBefore but compares endTime.
     */
    private fun getLastHistoryBefore(counter: Counter, referenceTime: Long): HistoryItem? {
        var result: HistoryItem? = null
        historyItems.forEach { item ->
            if (item.counterId == counter.id) {
                if (item.endTime < referenceTime) {
                    result = item
                } else {
                    return result
                }
            }
        }
        return result
    }

    /**
     * Selects by endTime, both bounds inclusive.
     */
    fun getHistoryBetween(counter: Counter, startReferenceTime: Long, endReferenceTime: Long): ArrayList<HistoryItem> {
        val result = ArrayList<HistoryItem>()
        historyItems.forEach { item ->
            if (item.counterId == counter.id && item.endTime >= startReferenceTime && item.endTime <= endReferenceTime) {
                result.add(item)
            }
        }
        return result
    }

    fun resetEvents(counter: Counter) {
        val toBeRemoved = ArrayList<EventItem>()
        for (item in eventItems) {
            if (item.counterId == counter.id) {
                toBeRemoved.add(item)
            }
        }
        eventItems.removeAll(toBeRemoved)
    }

    /**
     * Each copy is inserted at the original's current index, so it lands just before the original
     * and the duplicate's events keep the same time order.
     */
    fun duplicateEvents(counter: Counter, duplicate: Counter) {
        for (item in getEvents(counter)) {
            val index = eventItems.indexOf(item)
            val newItem = EventItem(duplicate.id, item.time, item.amt)
            eventItems.add(index, newItem)
        }
    }

    /**
     * Drops every event and every history item of the counter, and fills neither undo field.
     */
    fun remove(counter: Counter) {
        resetEvents(counter)
        val toBeRemoved = ArrayList<HistoryItem>()
        for (item in historyItems) {
            if (item.counterId == counter.id) {
                toBeRemoved.add(item)
            }
        }
        historyItems.removeAll(toBeRemoved)
    }

    /**
     * Keeps a one-item list and the old index so undoRemoveEvents can reinsert it, then moves the
     * counter only if it was showing this event.
     */
    fun removeEvent(item: EventItem, counter: Counter) {
        recentlyRemovedEvents = ArrayList<EventItem>().also { it.add(item) }
        recentlyRemovedStartIndex = eventItems.indexOf(item)
        eventItems.remove(item)
        updateCounterIfNeeded(counter, item)
    }

    // Walks backwards from item, collecting the counter's earlier events of the same cluster
    // until startItem or a gap larger than the cluster interval is reached
    fun removeCluster(item: EventItem, startItem: EventItem, counter: Counter) {

        var found = false
        var done = false
        // The list fills from item backwards, so it holds events in descending list order, and
        // undoRemoveEvents reverses it.
        val toRemove = ArrayList<EventItem>().also { it.add(item) }

        var prev: EventItem? = null
        var first = -1
        (0 until eventItems.size).forEach {
            val i = eventItems.size - 1 - it
            val current = eventItems[i]
            if (found) {
                if (current.counterId == counter.id) {
                    // Walking backwards, an earlier event within clusterIntervalMillis is joined to
                    // the cluster, and any larger gap or reaching startItem ends it.
                    if (prev!!.time - current.time <= clusterIntervalMillis && current != startItem) {
                        toRemove.add(current)
                        prev = current
                        first = i
                    } else {
                        done = true
                    }
                }
            }
            if (current == item) {
                found = true
                done = false
                prev = current
                first = i
            }
            // Removal happens once the cluster has ended, or the scan has reached index 0.
            if (found && (done || i == 0)) {
                // Example: counter events at 1000 (startItem), 2000 and 3000 in indexes 0 to 2,
                // with item at 3000; index 1 joins, index 0 is startItem and ends it, so 3000 and
                // 2000 are removed and the start index is 1.
                eventItems.removeAll(toRemove)
                recentlyRemovedStartIndex = first
                recentlyRemovedEvents = toRemove
                updateCounterIfNeeded(counter, item)

                return
            }
        }
    }

    /**
     * Requires an earlier removeEvent or removeCluster, and puts the events back as one block at
     * the saved index, even if other counters' events sat between them before; the counter is
     * always moved to its latest event afterwards.
     */
    fun undoRemoveEvents(counter: Counter) {
        val toAdd = recentlyRemovedEvents!!.reversed()
        eventItems.addAll(recentlyRemovedStartIndex, toAdd)
        counter.changeToEvent(context, getLastEvent(counter))
    }

    /**
     * True when the counter's current count and last-modified time are exactly those of this
     * event.
     */
    private fun isCounterSameAsEvent(counter: Counter, event: EventItem): Boolean {
        return counter.count == event.amt && counter.lastModified == event.time
    }

    /**
     * A counter showing a removed event is moved to whatever event is now last for it.
     */
    private fun updateCounterIfNeeded(counter: Counter, eventItem: EventItem) {
        if (isCounterSameAsEvent(counter, eventItem)) {
            counter.changeToEvent(context, getLastEvent(counter))
        }
    }

    /**
     * Copies go in just before each original, as in duplicateEvents.
     */
    fun duplicateHistory(counter: Counter, duplicate: Counter) {
        for (item in getHistory(counter)) {
            val index = historyItems.indexOf(item)
            val newItem = HistoryItem(duplicate.id, item.startTime, item.endTime, item.resetTime, item.result)
            historyItems.add(index, newItem)
        }
    }

    /**
     * The item must be in historyItems, since its index is used directly for removeAt.
     */
    fun removeHistory(item: HistoryItem) {
        recentlyRemovedHistoryIndex = historyItems.indexOf(item)
        recentlyRemovedHistory = item
        historyItems.removeAt(recentlyRemovedHistoryIndex)
    }

    /**
     * Reinserts at the saved index, and does nothing before any removeHistory.
     */
    fun undoRemoveHistory() {
        recentlyRemovedHistory?.let {
            historyItems.add(recentlyRemovedHistoryIndex, it)
        }
    }

    fun addCycleTitle(title: String, cycleTime: Long, counterCycles: List<CounterCycle>) {
        cycleTitles[cycleTitleKey(cycleTime, counterCycles)] = title
    }

    fun getCycleTitle(cycleTime: Long, counterCycles: List<CounterCycle>): String? {
        return cycleTitles[cycleTitleKey(cycleTime, counterCycles)]
    }

    /**
     * Ids are joined with no separator: cycle time 500, counters 3 and 12, and a first cycle with
     * result 7 ending at 900 give "500_312_7_900".
     */
    private fun cycleTitleKey(cycleTime: Long, counterCycles: List<CounterCycle>): String {
        val builder = StringBuilder()
        builder.append("${cycleTime}_")
        for (cycle in counterCycles) {
            builder.append(cycle.counter.id)
        }
        builder.append("_")
        if (counterCycles.isNotEmpty()) {
            val cycle = counterCycles.first()
            builder.append("${cycle.cycle.result}_${cycle.cycle.endTime}")
        }
        return builder.toString()
    }

    /**
     * Maps a time to the counters and history items that share it, and callers read the keys as
     * cycle start times.
     */
    fun getSimilarHistory(counters: List<Counter>): Map<Long, Pair<List<Counter>, List<HistoryItem>>> {
        val result = HashMap<Long, Pair<List<Counter>, List<HistoryItem>>>()
        if (counters.isEmpty()) {
            // With no counters there is a single entry for now, with empty lists.
            result[System.currentTimeMillis()] = Pair(ArrayList(), ArrayList())
        } else if (counters.size == 1) {
            val counter = counters.first()
            val startTime = System.currentTimeMillis()
            // A single counter gets one entry per history item keyed by resetTime, so items with
            // equal reset times overwrite each other.
            for (item in getHistory(counter)) {
                result[item.resetTime] = Pair(arrayListOf(counter), arrayListOf(item))
            }
            // Adds an entry for now that carries the counter's current count.
            result[startTime] = Pair(arrayListOf(counter), arrayListOf(HistoryItem(counter.id, startTime, startTime, startTime, counter.count)))
        } else {
            val ids = getCounterIds(counters)
            // Sorted so hasCounterId can use the binary search below.
            ids.sort()
            var lastTime = 0L
            var last = 0L
            var group = ArrayList<HistoryItem>()
            // Works on a copy so the synthetic current-count items never reach historyItems.
            val historyCopy = ArrayList(historyItems)
            addCurrentCounts(counters, historyCopy)
            historyCopy.sortedBy { it.resetTime }.forEach { item ->
                if (abs(lastTime - item.resetTime) > clusterIntervalMillis || item.resetTime == 0L) {
                    addGroup(result, last, counters, group)
                    last = item.resetTime
                    group = ArrayList()
                    if (hasCounterId(item.counterId, ids)) {
                        group.add(item)
                    }
                } else {
                    if (hasCounterId(item.counterId, ids)) {
                        group.add(item)
                    }
                }
                // Updated for items of every counter, so items of counters outside the list can
                // still bridge a gap between matching items.
                lastTime = item.resetTime
            }
            addGroup(result, last, counters, group)
        }
        return result
    }

    /**
     * Adds one item per counter at now plus 5000 ms, holding its current count, so the present
     * counts can form their own group.
     */
    private fun addCurrentCounts(counters: List<Counter>, historyCopy: ArrayList<HistoryItem>) {
        counters.forEach { counter ->
            val time = System.currentTimeMillis() + 5000
            val item = HistoryItem(counter.id, time, time, time, counter.count)
            historyCopy.add(item)
        }
    }

    /**
     * Records a group only when it has more than one item and no counter appears twice; a repeated
     * counter id returns without recording it, and the counters are listed in the order of the
     * group's items.
     */
    private fun addGroup(result: MutableMap<Long, Pair<List<Counter>, List<HistoryItem>>>, cycleTime: Long, counters: List<Counter>, groupCycles: List<HistoryItem>) {
        val similarCounters = ArrayList<Counter>()
        val usedCounterIds = ArrayList<Int>()
        if (groupCycles.size > 1) {
            for (item in groupCycles) {
                if (usedCounterIds.contains(item.counterId)) {
                    return
                }
                for (counter in counters) {
                    if (counter.id == item.counterId) {
                        similarCounters.add(counter)
                    }
                }
                usedCounterIds.add(item.counterId)
            }
            result[cycleTime] = Pair(similarCounters, groupCycles)
        }
    }

    private fun getCounterIds(counters: List<Counter>): IntArray {
        val result = ArrayList<Int>()
        for (counter in counters) {
            result.add(counter.id)
        }
        return result.toIntArray()
    }

    private fun hasCounterId(id: Int, counterIds: IntArray): Boolean {
        return sortedArrayContains(id, counterIds)
    }

    /**
     * The array must be ascending, and an empty array returns false.
     */
    fun sortedArrayContains(value: Int, sorted: IntArray): Boolean {
        return sortedArrayContains(value, sorted, 0, sorted.size - 1)
    }

    // Recursive binary search over sorted[sIndex..eIndex]
    private fun sortedArrayContains(value: Int, sorted: IntArray, sIndex: Int, eIndex: Int): Boolean {
        val length = sorted.size
        if (length == 0) {
            return false
        }
        val count = eIndex - sIndex + 1
        val midIndex = (eIndex + sIndex) / 2
        val midValue = sorted[midIndex]
        // The range always shrinks toward two or one items: for [2, 5, 9] and 9, the middle 5 is
        // lower, so indexes 1 and 2 are checked directly and give true.
        return when {
            count == 1 -> {
                midValue == value
            }
            count == 2 -> {
                sorted[sIndex] == value || sorted[eIndex] == value
            }
            value > midValue -> {
                sortedArrayContains(value, sorted, midIndex, eIndex)
            }
            value < midValue -> {
                sortedArrayContains(value, sorted, sIndex, midIndex)
            }
            else -> {
                midValue == value
            }
        }
    }

    /**
     * Builds a relative label from the day-of-year difference, adjusted for the year change, and
     * from the seconds elapsed.
     */
    fun getDateString(time: Long): String {
        val date = Date(time)
        val now = Calendar.getInstance()
        val otherDate = Calendar.getInstance()
        otherDate.timeInMillis = time

        val diffSeconds = (now.timeInMillis - otherDate.timeInMillis) / 1000
        // Example across a year end: day 2 now against day 365 of a non-leap year gives 2 - 365 +
        // 365 = 2 days, shown as the weekday.
        var dayDiff = now.get(Calendar.DAY_OF_YEAR) - otherDate.get(Calendar.DAY_OF_YEAR)
        if (now.get(Calendar.YEAR) - otherDate.get(Calendar.YEAR) == 1) {
            // This adds a year's length when the years differ by exactly one, and treats a year as
            // a leap year when it is divisible by 4. Two or more years back is over a year ago.
            dayDiff += (if (otherDate.get(Calendar.YEAR) % 4 == 0) 366 else 365)
        } else if (now.get(Calendar.YEAR) - otherDate.get(Calendar.YEAR) > 1) {
            dayDiff += 366 * (now.get(Calendar.YEAR) - otherDate.get(Calendar.YEAR))
        }
        val dateString: String

        if (dayDiff == 0) {
            // Same-day times under an hour get minute labels, and later ones format as "h:mma"
            // lowercased with the last character cut, so "3:45PM" becomes "3:45p"; a negative
            // diffSeconds from a future time gives "Just now".
            dateString = when {
                (diffSeconds < 10) -> "Just now"
                (diffSeconds < 60) -> "<1 min ago"
                (diffSeconds < 60 * 2) -> "1 min ago"
                (diffSeconds < 60 * 60) -> "${diffSeconds / 60} min ago"
                (diffSeconds < 60 * 60 * 12) -> SimpleDateFormat("h:mma", Locale.US).format(date).lowercase().substring(0, SimpleDateFormat("h:mma", Locale.US).format(date).length - 1)
                else -> SimpleDateFormat("h:mma", Locale.US).format(date).lowercase().substring(0, SimpleDateFormat("h:mma", Locale.US).format(date).length - 1)
            }
        } else if (dayDiff == 1) {
            dateString = "Yesterday"
        } else if (dayDiff <= 6) {
            // Short US weekday name, such as "Mon"; a future day gives a negative dayDiff and also
            // lands here.
            dateString = SimpleDateFormat("E", Locale.US).format(date)
        } else if (dayDiff <= 13) {
            dateString = "Last ${SimpleDateFormat("E", Locale.US).format(date)}"
        } else if (dayDiff <= 20) {
            dateString = "two weeks ago"
        } else if (dayDiff <= 27) {
            dateString = "three weeks ago"
        } else if (dayDiff <= 34) {
            dateString = "four weeks ago"
        } else if (dayDiff <= 365) {
            // Up to a year back shows month and day, and older dates add the year.
            dateString = SimpleDateFormat("MMM d", Locale.US).format(date)
        } else {
            dateString = SimpleDateFormat("MMM d, yyyy", Locale.US).format(date)
        }

        return dateString
    }

    /**
     * Skipped until loaded, so the empty lists held before loading never overwrite the stored
     * data.
     */
    fun saveToPrefs(context: Context) {
        if (!isLoaded) return

        val sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE)
        sharedPreferences.edit().putString("history_items", ObjectSerializer.serialize(historyItems)).apply()
        sharedPreferences.edit().putString("event_items", ObjectSerializer.serialize(eventItems)).apply()
        sharedPreferences.edit().putString("cycle_titles", ObjectSerializer.serialize(cycleTitles)).apply()
    }

    /**
     * Each key defaults to a serialized empty collection, so a missing key loads as an empty list
     * or map.
     */
    fun loadFromPrefs(context: Context) {
        val sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE)

        val historyDefault = ObjectSerializer.serialize(ArrayList<HistoryItem>())
        val historyString = sharedPreferences.getString("history_items", historyDefault)
        historyItems = ObjectSerializer.deserialize(historyString) as ArrayList<HistoryItem>

        val eventsDefault = ObjectSerializer.serialize(ArrayList<EventItem>())
        val eventsString = sharedPreferences.getString("event_items", eventsDefault)
        eventItems = ObjectSerializer.deserialize(eventsString) as ArrayList<EventItem>

        val cycleTitlesDefault = ObjectSerializer.serialize(HashMap<String, String>())
        val cycleTitlesString = sharedPreferences.getString("cycle_titles", cycleTitlesDefault)
        cycleTitles = ObjectSerializer.deserialize(cycleTitlesString) as HashMap<String, String>

        // Set only after all three collections are replaced, and pending events still need a
        // separate mergePendingEvents call.
        isLoaded = true
    }
}
