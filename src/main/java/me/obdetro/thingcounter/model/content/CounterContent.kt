/*
 * Keeps the in-memory list of counters and their tab names, stores them in SharedPreferences with
 * one serialized entry per counter under "counter_<id>", and runs the automatic periodic resets.
 * loadFromPrefs must run first. It fills the lists, applies one-time tag-name migrations and sets
 * the loaded flag that saveToPrefs checks before it writes anything. resetCounters walks every
 * counter and moves each due one forward. For each reset it archives a HistoryItem, restarts the
 * count and logs an EventItem through HistoryContent. It then schedules itself again for the start
 * of the next minute on a single-thread executor. Registered listeners hear of each reset on the
 * activity's UI thread.
 */
package me.obdetro.thingcounter.model.content

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.Log

import java.util.Calendar
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.custom.ObjectSerializer
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.EventItem
import me.obdetro.thingcounter.model.HistoryItem
import me.obdetro.thingcounter.widget.CountWidget

object CounterContent {

    /**
     * Receives a counter after an automatic reset; resetCounter delivers each call through
     * Activity.runOnUiThread, so listeners run on the UI thread.
     */
    interface OnCounterResetListener {
        fun onCounterReset(counter: Counter)
    }

    /**
     * True when the stored "migrate_counter_tags_2" flag was missing or true at load; a later
     * saveToPrefs then stores the flag as false.
     */
    private var migrateCounterTags2 = false

    /**
     * Set only at the end of loadFromPrefs and cleared by unload; saveToPrefs writes nothing while
     * it is false, so an empty, never-loaded list cannot overwrite stored counters.
     */
    private var loaded: Boolean = false

    var counters: ArrayList<Counter> = ArrayList()
    var filteredCounters: ArrayList<Counter> = ArrayList()
    var counterTabs: ArrayList<String> = ArrayList()
    /**
     * Wall-clock millis of the latest resetCounters pass, restored from and written to
     * "last_reset_counters".
     */
    private var lastResetCountersTime: Long = 0
    /**
     * Caps how many missed periods one catch-up call applies; for an hourly counter, 100000
     * periods is about eleven years.
     */
    private const val maxLoops = 100000

    /**
     * 604,800,000 ms, used only by the weekly case of shouldResetCounter.
     */
    private const val timeInWeekMillis: Long = 1000 * 60 * 60 * 24 * 7

    /**
     * addOnCounterResetListener keeps this list free of duplicates.
     */
    var listeners: ArrayList<OnCounterResetListener> = ArrayList()
    /**
     * Holds the executor of the most recently scheduled reset pass; each resetCounters call
     * replaces it with a new one.
     */
    var scheduler: ScheduledExecutorService? = null



    /**
     * Linear search in list order, so with duplicate ids the earlier counter wins; null when no id
     * matches.
     */
    fun counterWithId(counterId: Int): Counter?{
        for(counter in counters){
            if(counter.id == counterId){
                return counter
            }
        }
        return null
    }

    /**
     * Writes Counter.counterId, each counter under its own key, the tab list and the last reset
     * time, each as a separate asynchronous apply. Keys of counters no longer in the list are left
     * as they are; removeCounter deletes those.
     */
    fun saveToPrefs(context: Context) {
        if(!isLoaded()) return

        val prefs =
            context.getSharedPreferences(context.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE)
        prefs.edit().putInt("counter_id", Counter.counterId).apply()

        for (counter in counters)
            prefs.edit().putString("counter_" + counter.id, ObjectSerializer.serialize(counter)).apply()

        prefs.edit().putString("tabs", ObjectSerializer.serialize(counterTabs)).apply()


        prefs.edit().putLong("last_reset_counters", lastResetCountersTime).apply()

        // Clearing the flag only together with a save of the renamed tags keeps the migration from
        // running a second time.
        if(migrateCounterTags2) {
            prefs.edit().putBoolean("migrate_counter_tags_2", false).apply()
        }
    }

    fun isLoaded(): Boolean {
        return loaded
    }

    /**
     * Drops the in-memory lists. If data had been loaded, it still stores Counter.counterId so ids
     * handed out since the last save are not reused after the next load.
     */
    fun unload(context: Context){
        counters = ArrayList()
        counterTabs = ArrayList()

        if(loaded) {
            val prefs = context.getSharedPreferences(context.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE)
            prefs.edit().putInt("counter_id", Counter.counterId).apply()
        }

        loaded = false
    }

    /**
     * Persists one counter without checking the loaded flag, for saving a single edit.
     */
    fun saveCounter(context: Context, counter: Counter) {
        val prefs =
            context.getSharedPreferences(context.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE)
        prefs.edit().putString("counter_" + counter.id, ObjectSerializer.serialize(counter)).apply()
    }

    fun loadFromPrefs(context: Context) {
        val prefs =
            context.getSharedPreferences(context.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE)
        Counter.counterId = prefs.getInt("counter_id", 0)

        counters = ArrayList()
        // The inclusive range probes every id up to the stored counterId, skipping ids with no
        // stored string. For example, counterId 3 with keys only for 0 and 2 yields two counters.
        for (i in 0..Counter.counterId) {
            val string = prefs.getString("counter_" + i, "")!!
            if(string.isNotEmpty()) {
                counters.add(ObjectSerializer.deserialize(string) as Counter)
            }
        }

        // The older format kept all counters under one "counters" key. If that key exists, its
        // list replaces the one just built and the key is removed, so this runs once.
        if (prefs.contains("counters")) {
            val string = prefs.getString("counters", ObjectSerializer.serialize(ArrayList<Counter>()))
            counters = ObjectSerializer.deserialize(string) as ArrayList<Counter>
            prefs.edit().remove("counters").apply()
        }

        // Used when no "tabs" entry exists, so fresh storage starts with a single tab named
        // "Counters".
        val defaultTabs = ArrayList<String>()
        defaultTabs.add("Counters")
        counterTabs = ObjectSerializer.deserialize(
            prefs.getString(
                "tabs",
                ObjectSerializer.serialize(defaultTabs)
            )
        ) as ArrayList<String>


        migrateCounterTags2 = prefs.getBoolean("migrate_counter_tags_2", true)
        // Each tag is replaced in place by removeAt and add at the same index, so the list keeps
        // its order and size.
        if(migrateCounterTags2) {
            for (counter in counters) {
                val tags = counter.tags
                for (index in tags.indices) {
                    val tag = tags[index]
                    tags.removeAt(index)
                    tags.add(index, TagContent.migrateTagNames1(tag))
                }
            }

            saveToPrefs(context)
        }

        // Filter tags get the same rename. Each tab index's filter settings are loaded into
        // FilterSettingContent, rewritten and saved back before the next index, and the flag is
        // then stored as false.
        if(prefs.getBoolean("migrate_filter_tags_1", true)){
            for (index in counterTabs.indices){
                FilterSettingContent.loadFromPrefs(context, index)

                val tags = FilterSettingContent.filterIconTags
                for (tagIndex in tags.indices) {
                    val tag = tags[tagIndex]
                    tags.removeAt(tagIndex)
                    tags.add(tagIndex, TagContent.migrateTagNames1(tag))
                }

                FilterSettingContent.saveToPrefs(context, index)
            }
            prefs.edit().putBoolean("migrate_filter_tags_1", false).apply()
        }

        lastResetCountersTime = prefs.getLong("last_reset_counters", 0)
        // Only from here on does saveToPrefs write.
        loaded = true
    }

    /**
     * Reads a counter straight from storage rather than from counters; null when the key is
     * missing or empty.
     */
    fun loadCounter(context: Context, id: Int): Counter?{
        val prefs =
                context.getSharedPreferences(context.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE)

        val string = prefs.getString("counter_" + id, "")!!
        if(string.isNotEmpty()) {
            return ObjectSerializer.deserialize(string) as Counter
        }
        return null
    }

    /**
     * First counter in list order whose type is autoResetTypeNever; null for an empty list or when
     * every counter auto resets.
     */
    fun firstNeverCounter(): Counter? {
        if(counters.size > 0) {
            for (counter in counters) {
                if (counter.autoResetType == Counter.autoResetTypeNever) {
                    return counter
                }
            }
        }
        return null
    }

    fun lastCounter(): Counter? {
        if(counters.size > 0) {
            return counters.last()
        }
        return null
    }

    /**
     * shutdownNow cancels the delayed pass held in scheduler; nothing happens if no pass was ever
     * scheduled.
     */
    fun unschedulePendingResetTasks(){
        scheduler?.shutdownNow()
    }

    fun addOnCounterResetListener(listener: OnCounterResetListener){
        if(!listeners.contains(listener)){
            listeners.add(listener)
        }
    }

    fun removeOnCounterResetListener(listener: OnCounterResetListener){
        listeners.remove(listener)
    }

    /**
     * Minutely counters (type 6) are reset to the current minute in one step once their minute has
     * passed; other positive types catch up through resetCounter, which may apply several missed
     * periods.
     */
    fun resetCounters(activity: Activity){
        for(counter in counters){
            // fixedTime is now truncated to the minute, so 10:42:37.512 becomes 10:42:00.000. If
            // lastModified lies in another minute, the counter is reset once to fixedTime, and
            // missed minutes are not replayed one by one.
            if(counter.autoResetType == Counter.autoResetTypeMinutely) {
                val cal = Calendar.getInstance()
                cal.set(Calendar.SECOND, 0)
                cal.set(Calendar.MILLISECOND, 0)
                val fixedTime = cal.timeInMillis

                if(shouldResetCounter(counter.lastModified, fixedTime, Counter.autoResetTypeMinutely)) resetCounter(counter, fixedTime, activity)
            }else if(counter.autoResetType > Counter.autoResetTypeNever) {
                resetCounter(counter, activity)
            }
        }
        val lastReset = Date(System.currentTimeMillis())

        // Delay until the start of the next minute
        var delay = System.currentTimeMillis()
        // Example: at 10:42:37.512, whole minutes plus one gives 10:43:00.000, and subtracting a
        // fresh currentTimeMillis leaves about 22,488 ms.
        delay = ((delay / (1000 * 60)) + 1) * (1000 * 60)
        delay -= System.currentTimeMillis()

        Log.i("Reset Counters", "Scheduled auto reset " + (delay / 1000) + " secs from now")

        // Each pass gets a new executor. Its task runs resetCounters, which schedules the next
        // pass, and then shuts its own executor down. Because scheduler is replaced each time,
        // unschedulePendingResetTasks reaches only the latest pass.
        val executor = Executors.newSingleThreadScheduledExecutor()
        scheduler = executor
        scheduler?.schedule({
            resetCounters(activity)
            executor.shutdown()
        }, delay, TimeUnit.MILLISECONDS)
        
        // Stores the time captured just after the counters were processed, not the time the
        // scheduling finished.
        lastResetCountersTime = lastReset.time
    }

    /**
     * Catch-up reset that repeatedly takes the next boundary after lastModified. While that
     * boundary is in the past, it archives the period, restarts the count unless resetsToLastValue
     * is set, and moves lastModified and createdAt to the boundary. Listeners are told once, when
     * the next boundary lies in the future. For example, a daily counter last changed Monday 15:00
     * and checked Wednesday 09:00 is reset to Tuesday 00:00, then Wednesday 00:00, with one
     * notification.
     */
    private fun resetCounter(counter: Counter, mainActivity: Activity){
        var resetCounter = false
        // If maxLoops periods are applied and no boundary in the future is reached, the loop ends
        // without notifying listeners.
        for(i in 0 until maxLoops) {
            val nextResetDate = nextResetDate(counter.lastModified, counter.autoResetType)
            if(nextResetDate > System.currentTimeMillis()){
                if(resetCounter) {
                    for (listener in listeners) {
                        mainActivity.runOnUiThread { listener.onCounterReset(counter) }
                    }
                }
                return
            }

            resetCounter = true

            Log.i("Reset Counter", "Auto resetting " + counter.title + " (" + counter.colorHex + ") (" + autoResetStringForType(counter.autoResetType) + ")")

            val historyItem = HistoryItem(counter.id, counter.createdAt, counter.lastModified, nextResetDate, counter.count)
            HistoryContent.addItem(historyItem)

            if(!counter.resetsToLastValue) {
                counter.count = counter.startValue
            }
            counter.lastModified = nextResetDate
            counter.createdAt = nextResetDate
            // Events are reset before the starting EventItem at the boundary is added.
            HistoryContent.resetEvents(counter)
            HistoryContent.addItem(EventItem(counter.id, nextResetDate, counter.count))
        }
    }

    /**
     * Single-step reset to a given time, used for minutely counters; it always notifies every
     * listener.
     */
    private fun resetCounter(counter: Counter, resetTime: Long, mainActivity: Activity) {
        Log.i("Reset Counter", "Auto resetting " + counter.title + " (" + counter.colorHex + ") (" + autoResetStringForType(counter.autoResetType) + ")")

        val historyItem = HistoryItem(counter.id, counter.createdAt, counter.lastModified, resetTime, counter.count)
        HistoryContent.addItem(historyItem)

        if(!counter.resetsToLastValue) {
            counter.count = counter.startValue
        }
        counter.lastModified = resetTime
        counter.createdAt = resetTime
        HistoryContent.resetEvents(counter)
        HistoryContent.addItem(EventItem(counter.id, resetTime, counter.count))

        for (listener in listeners) {
            mainActivity.runOnUiThread { listener.onCounterReset(counter) }
        }
    }

    /**
     * Compares calendar fields of both times in the default time zone. Returns true when they fall
     * in different periods of the given type, and false for Never or any unlisted type. For
     * hourly, 10:59 and 11:00 on the same day differ in HOUR_OF_DAY, giving true.
     */
    private fun shouldResetCounter(lastResetTime: Long, currentResetTime: Long, autoResetType: Int): Boolean{
        val lastReset = Calendar.getInstance()
        lastReset.setTime(Date(lastResetTime))

        val currentReset = Calendar.getInstance()
        currentReset.setTime(Date(currentResetTime))

        when(autoResetType) {
            Counter.autoResetTypeNever -> return false
            Counter.autoResetTypeHourly -> return (lastReset[Calendar.HOUR_OF_DAY] != currentReset[Calendar.HOUR_OF_DAY]
                    || lastReset[Calendar.DAY_OF_YEAR] != currentReset[Calendar.DAY_OF_YEAR]
                    || lastReset[Calendar.YEAR] != currentReset[Calendar.YEAR])
            Counter.autoResetTypeDaily -> return (lastReset[Calendar.DAY_OF_YEAR] != currentReset[Calendar.DAY_OF_YEAR]
                    || lastReset[Calendar.YEAR] != currentReset[Calendar.YEAR])
             Counter.autoResetTypeWeekly -> {
                    // Moving a Sunday back one week puts it in the same week as the Monday before
                    // it, matching nextResetDate's Monday to Sunday weeks.
                    if(lastReset[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY) lastReset.add(Calendar.WEEK_OF_YEAR, -1)
                    if(currentReset[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY) currentReset.add(Calendar.WEEK_OF_YEAR, -1)
                    val timeDiff = currentReset.timeInMillis - lastReset.timeInMillis
                    // Since && binds tighter than ||, a different week number alone is enough. A
                    // different year counts only when the two times are more than a week apart.
                    return (lastReset[Calendar.WEEK_OF_YEAR] != currentReset[Calendar.WEEK_OF_YEAR]
                                || lastReset[Calendar.YEAR] != currentReset[Calendar.YEAR] && timeDiff > timeInWeekMillis)
            }
            Counter.autoResetTypeMonthly -> return (lastReset[Calendar.MONTH] != currentReset[Calendar.MONTH]
                    || lastReset[Calendar.YEAR] != currentReset[Calendar.YEAR])
            Counter.autoResetTypeYearly -> return (lastReset[Calendar.YEAR] != currentReset[Calendar.YEAR])
            Counter.autoResetTypeMinutely -> return (lastReset[Calendar.MINUTE] != currentReset[Calendar.MINUTE]
                    || lastReset[Calendar.HOUR_OF_DAY] != currentReset[Calendar.HOUR_OF_DAY]
                    || lastReset[Calendar.DAY_OF_YEAR] != currentReset[Calendar.DAY_OF_YEAR]
                    || lastReset[Calendar.YEAR] != currentReset[Calendar.YEAR])
        }
        return false
    }

    /**
     * Returns the start of the period after previousDate. It first clears seconds, milliseconds
     * and, except for minutely, minutes. For monthly, the 15th at 14:20 gives the 1st of the next
     * month at 00:00; for hourly, 14:20 gives 15:00. Unlisted types get only the truncation.
     */
    private fun nextResetDate(previousDate: Long, autoResetType: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = previousDate

        //Clear
        if(autoResetType != Counter.autoResetTypeMinutely) {
            calendar.set(Calendar.MINUTE, 0)
        }
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        when(autoResetType){
            Counter.autoResetTypeHourly -> calendar.add(Calendar.HOUR_OF_DAY, 1)
            Counter.autoResetTypeDaily -> {
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.add(Calendar.DAY_OF_YEAR, 1)
            }
            Counter.autoResetTypeWeekly -> {
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                // Weeks run Monday to Sunday whatever the locale's first weekday is, so Sunday
                // counts as the end of the week and the next reset is the following Monday 00:00.
                calendar.firstDayOfWeek = Calendar.MONDAY
                // Moves to the Monday 00:00 of the current week, then adds one week, so Wednesday
                // 14:20 becomes the following Monday 00:00.
                calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                calendar.add(Calendar.WEEK_OF_YEAR, 1)
            }
            Counter.autoResetTypeMonthly -> {
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.add(Calendar.MONTH, 1)
            }
            Counter.autoResetTypeYearly -> {
                calendar.set(Calendar.DAY_OF_YEAR, 1)
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.add(Calendar.YEAR, 1)
            }
            Counter.autoResetTypeMinutely -> {
                calendar.add(Calendar.MINUTE, 1)
            }
        }

        Log.i("Now Date", Date().toString())
        Log.i("Previous Date (" + autoResetStringForType(autoResetType) + ")", calendar.time.toString())

        return calendar.timeInMillis
    }

    /**
     * Case-insensitive inverse of autoResetStringForType, so "Daily" gives autoResetTypeDaily.
     */
    fun autoResetTypeForString(typeString: String): Int{
        when(typeString.lowercase()){
            "minutely" -> return Counter.autoResetTypeMinutely
            "hourly" -> return Counter.autoResetTypeHourly
            "daily" -> return Counter.autoResetTypeDaily
            "weekly" -> return Counter.autoResetTypeWeekly
            "monthly" -> return Counter.autoResetTypeMonthly
            "yearly" -> return Counter.autoResetTypeYearly
            "off" -> return Counter.autoResetTypeNever
        }
        // Unknown names map to autoResetTypeAny, which no reset rule handles, so such a counter is
        // never auto reset.
        return Counter.autoResetTypeAny
    }

    /**
     * Each RGB channel is 0 to 199 with full alpha, which keeps colors away from white.
     * Integer.toHexString of an opaque color gives eight digits starting with "ff", such as
     * "#ff1a2b3c".
     */
    fun randomBackgroundColor(): String{
        val colorInt = Color.argb(255, (Math.random() * 200).toInt(), (Math.random() * 200).toInt(), (Math.random() * 200).toInt())
        return "#" + Integer.toHexString(colorInt)
    }

    /**
     * Builds a new Counter with copied fields and its own copy of the tag list, so tag edits on
     * one do not affect the other. isWidget is cleared, events and history are copied through
     * HistoryContent, and the tags join the autocomplete list. The copy is appended to counters
     * but not saved here.
     */
    fun duplicateCounter(counter: Counter): Counter {
        val newCounter = Counter()

        newCounter.title = counter.title
        newCounter.count = counter.count
        newCounter.colorHex = counter.colorHex
        newCounter.isLocked = counter.isLocked
        newCounter.createdAt = counter.createdAt
        newCounter.lastModified = counter.lastModified

        val tags = ArrayList<String>()
        for(tag in counter.tags){
            tags.add(tag)
        }
        newCounter.tags = tags

        newCounter.interval = counter.interval
        newCounter.startValue = counter.startValue
        newCounter.autoResetType = counter.autoResetType
        newCounter.resetsToLastValue = counter.resetsToLastValue
        newCounter.clusterEvents = counter.clusterEvents
        newCounter.isWidget = false

        HistoryContent.duplicateEvents(counter, newCounter)
        HistoryContent.duplicateHistory(counter, newCounter)

        TagContent.textAutoCompletes.addAll(TagContent.getTextTags(newCounter))

        counters.add(newCounter)

        return newCounter
    }

    /**
     * Removes the counter from the list and from storage, drops its history and removes its text
     * tags from the autocomplete list. Widgets are refreshed only when the counter was shown on
     * one.
     */
    fun removeCounter(context: Context, counter: Counter) {
        counters.remove(counter)
        val prefs =
            context.getSharedPreferences(context.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE)
        prefs.edit().remove("counter_" + counter.id).apply()

        HistoryContent.remove(counter)

        for(tag in TagContent.getTextTags(counter)){
            TagContent.textAutoCompletes.remove(tag)
        }

        if(counter.isWidget){
            CountWidget.updateAllWidgets(context)
        }

        prefs.edit().putInt("counters_size", counters.size).apply()
    }

    /**
     * Unlisted types give "any", matching the fallback of autoResetTypeForString.
     */
    fun autoResetStringForType(type: Int): String{
        when(type){
            Counter.autoResetTypeNever -> return "off"
            Counter.autoResetTypeHourly -> return "hourly"
            Counter.autoResetTypeDaily -> return "daily"
            Counter.autoResetTypeWeekly -> return "weekly"
            Counter.autoResetTypeMonthly -> return "monthly"
            Counter.autoResetTypeYearly -> return "yearly"
            Counter.autoResetTypeMinutely -> return "minutely"
        }
        return "any"
    }

    /**
     * Widgets refresh only when the list goes from zero to one counter. The counter is not stored
     * here; saveToPrefs or saveCounter writes it.
     */
    fun addCounter(context: Context, item: Counter) {
        counters.add(item)
        //update widgets when the first counter is added
        if(counters.size == 1){
            CountWidget.updateAllWidgets(context)
        }
    }

}
