/*
 * Presents a form for adding or editing one history entry or one event of a counter, and writes
 * the result through HistoryContent when the save menu item is picked. onCreate reads the fragment
 * arguments, looks up the counter and the item being edited, and sets the action bar title.
 * onViewCreated seeds the form fields (setCount, setLastModified, setResetAt) and adds tap
 * handlers to the displayed values. Taps open a chain of dialogs, either a count or a date
 * followed by a time, whose results pass through the update and check methods before the fields
 * and underlined labels change. Saving reads those same fields, so what is stored is whatever they
 * last held.
 */
package me.obdetro.thingcounter.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.EventItem
import me.obdetro.thingcounter.model.HistoryItem
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.HistoryContent
import me.obdetro.thingcounter.util.Utils
import java.util.Calendar
import java.util.Date

/**
 * One fragment serves four cases, chosen by the pair (actionMode, mode); most branches below test
 * both.
 */
class HistoryFormFragment : Fragment() {
    companion object {
        /**
         * Two independent axes share the same numbers. actionMode takes MODE_ADD or MODE_EDIT, and
         * mode takes MODE_HISTORY or MODE_EVENTS, so each comparison must use the constant of the
         * matching axis.
         */
        const val MODE_ADD = 0
        const val MODE_EDIT = 1
        const val MODE_HISTORY = 0
        const val MODE_EVENTS = 1
    }
    /**
     * -1 means the value was not read from the arguments; it matches no constant, so the title and
     * form-setup branches are all skipped for it.
     */
    var actionMode: Int = -1
    var mode: Int = -1
    var counterId: Int = -1
    var itemIndex: Int = -1
    /**
     * setCount, setLastModified and setResetAt hold the form's working values: onViewCreated seeds
     * them, the update methods overwrite them once a choice passes its checks, and the save action
     * writes them out.
     */
    var setCount: Int = -1
    var setLastModified: Long = 0L
    var setResetAt: Long = 0L

    lateinit var counter: Counter

    /* Used for event mode */
    lateinit var eventItem: EventItem

    /* Used for history mode */
    lateinit var historyItem: HistoryItem
    /**
     * Set only in history mode; it is the first element of the counter's event list and caps reset
     * times from above.
     */
    lateinit var firstEvent: EventItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keys read here are "action_mode", "mode", "counter_id" and "item_index"; without
        // arguments, the -1 defaults remain.
        arguments?.let {
            actionMode = it.getInt("action_mode")
            mode = it.getInt("mode")
            counterId = it.getInt("counter_id")
            itemIndex = it.getInt("item_index")
        }

        // The !! throws if no counter has this id, so a valid counter_id is required before any
        // view work.
        counter = CounterContent.counterWithId(counterId)!!

        when (mode) {
            MODE_EVENTS -> {
                if (actionMode == MODE_EDIT) {
                    // itemIndex is counted against the clustered list when counter.clusterEvents
                    // is set, and against the raw event list otherwise.
                    val eventItems: MutableList<EventItem> =
                        if (counter.clusterEvents) HistoryContent.getClusteredEvents(counter)
                        else HistoryContent.getEvents(counter)
                    // reversed() makes itemIndex count from the end of the list: with 5 events,
                    // index 0 picks the last element and index 4 the first.
                    eventItem = eventItems.reversed()[itemIndex]
                }
            }
            MODE_HISTORY -> {
                if (actionMode == MODE_EDIT)
                    historyItem = HistoryContent.getHistory(counter).reversed()[itemIndex]
                // first() throws NoSuchElementException on an empty list, so history mode needs
                // the counter to have at least one event.
                firstEvent = HistoryContent.getEvents(counter).first()
            }
        }

        // Set the title of the fragment (for use by the action bar)
        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            if (actionMode == MODE_ADD) {
                when (mode) {
                    MODE_EVENTS -> {
                        title = "Add Event"
                    }
                    MODE_HISTORY -> {
                        title = "Add History"
                    }
                }
            } else if (actionMode == MODE_EDIT) {
                when (mode) {
                    MODE_EVENTS -> {
                        title = "Edit Event"
                    }
                    MODE_HISTORY -> {
                        title = "Edit History"
                    }
                }
            }
        }

        // So the fragment can augment the app's options menu.
        setHasOptionsMenu(true)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_history_form, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set a background color (as specified in the counter definition) for the segment of the UI that
        // represents or contextualizes the counter.
        requireView().findViewById<FrameLayout>(R.id.history_info_container).setBackgroundColor(Color.parseColor(counter.colorHex))

        // Update the UI with info about the item.
        if (mode == MODE_EVENTS) {
            // The form starts from the event's own count and time.
            setCount = eventItem.amt
            // Event mode reads eventItem, which onCreate assigns only when actionMode is
            // MODE_EDIT.
            setLastModified = eventItem.time
            setUnderlinedText(requireView().findViewById(R.id.text_current_value), Utils.localizeNumber(eventItem.amt))
            setUnderlinedText(requireView().findViewById(R.id.text_last_modified), Utils.dateTimeDisplaySDF.format(Date(eventItem.time)))

            requireView().findViewById<TextView>(R.id.text_current_value).setOnClickListener {
                // updateCount always returns true, so any picked count immediately replaces the
                // label.
                showCountPickerDialog { count ->
                    if (updateCount(count)) {
                        setUnderlinedText(
                            requireView().findViewById(R.id.text_current_value),
                            Utils.localizeNumber(count)
                        )
                    }
                }
            }

            requireView().findViewById<TextView>(R.id.text_last_modified).setOnClickListener {
                // Event mode starts the picker at the present time rather than the event's time.
                showDatePickerDialog(System.currentTimeMillis()) { lastModified ->
                    if (updateLastModified(lastModified)) {
                        setUnderlinedText(
                            requireView().findViewById(R.id.text_last_modified),
                            Utils.dateTimeDisplaySDF.format(Date(lastModified))
                        )
                    }
                }
            }

            // Hide the reset_at fields.
            requireView().findViewById<LinearLayout>(R.id.layout_reset_date).visibility = View.GONE
        } else if (mode == MODE_HISTORY) {
            // When adding history, the default times are set to one millisecond before the first event
            // of the current cycle.
            if (actionMode == MODE_ADD) {
                // Example: with the first event at 1000 ms, both times default to 999. This
                // satisfies setLastModified <= setResetAt <= firstEvent.time, which
                // checkLastModified and checkResetAt enforce on later picks.
                setCount = 0
                setLastModified = firstEvent.time - 1
                setResetAt = firstEvent.time - 1
            } else if (actionMode == MODE_EDIT) {
                setCount = historyItem.result
                setLastModified = historyItem.endTime
                setResetAt = historyItem.resetTime
            }
            setUnderlinedText(requireView().findViewById(R.id.text_current_value), "${setCount}")
            setUnderlinedText(requireView().findViewById(R.id.text_last_modified), Utils.dateTimeDisplaySDF.format(Date(setLastModified)))
            setUnderlinedText(requireView().findViewById(R.id.text_reset_date), Utils.dateTimeDisplaySDF.format(Date(setResetAt)))


            requireView().findViewById<TextView>(R.id.text_current_value).setOnClickListener {
                showCountPickerDialog { count ->
                    if (updateCount(count)) {
                        setUnderlinedText(
                            requireView().findViewById(R.id.text_current_value),
                            Utils.localizeNumber(count)
                        )
                    }
                }
            }

            requireView().findViewById<TextView>(R.id.text_last_modified).setOnClickListener {
                // History mode opens the picker at the value currently in the form.
                showDatePickerDialog(setLastModified) { lastModified ->
                    if (updateLastModified(lastModified)) {
                        setUnderlinedText(
                            requireView().findViewById(R.id.text_last_modified),
                            Utils.dateTimeDisplaySDF.format(Date(lastModified))
                        )
                    }
                }
            }

            requireView().findViewById<TextView>(R.id.text_reset_date).setOnClickListener {
                // A new reset time is checked against the current setLastModified and against
                // firstEvent.time before it is accepted.
                showDatePickerDialog(setResetAt) { resetAt ->
                    if (updateResetAt(resetAt)) {
                        setUnderlinedText(
                            requireView().findViewById(R.id.text_reset_date),
                            Utils.dateTimeDisplaySDF.format(Date(resetAt))
                        )
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.history_form_top_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each branch yields a Boolean, and that value becomes the method's return.
        val success = when (item.itemId) {
            android.R.id.home -> {
                // Going back from here discards the form values without saving.
                activity?.onBackPressed()
                true
            }
            R.id.action_save -> {
                if (mode == MODE_HISTORY) {
                    if (actionMode == MODE_EDIT) {
                        // Removing before adding makes an edit replace the entry rather than leave
                        // the old one beside the new one.
                        HistoryContent.removeHistory(historyItem)
                    }

                    HistoryContent.addHistoryItem(counter, setCount, setLastModified, setResetAt)

                    // Store the updated values in the shared preferences.
                    if (actionMode == MODE_EDIT) {
                        val sharedPrefs = Utils.getSharedPreferences(requireContext())
                        // Each key is written with its own edit() and apply(); the keys are only
                        // written when an existing entry was edited.
                        sharedPrefs.edit().putInt("history_updated_count", setCount).apply()
                        sharedPrefs.edit().putLong("history_updated_last_modified", setLastModified).apply()
                        sharedPrefs.edit().putLong("history_updated_reset_at", setResetAt).apply()
                    }
                } else if (mode == MODE_EVENTS && actionMode == MODE_EDIT) {
                    // Editing an event likewise replaces it with one of the form's count and time.
                    HistoryContent.removeEvent(eventItem, counter)
                    HistoryContent.addEventItem(counter, setCount, setLastModified)
                }
                // Leaves the form once the write calls above have returned.
                activity?.onBackPressed()
                true
            }
            else -> {
                // false tells the framework this fragment did not handle the item.
                false
            }
        }
        return success
    }

    fun setUnderlinedText(tv: TextView, text: String) {
        val content = SpannableString(text)
        // The span runs from 0 to the full length, so the whole text is underlined; an empty
        // string gets an empty span.
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        tv.setText(content)
    }

    /**
     * Shows the count_picker layout in a dialog and passes the entered integer to listener when
     * the select button is tapped; closing the dialog any other way never calls listener.
     */
    private fun showCountPickerDialog(listener: (count: Int) -> Unit) {
        val inflater = LayoutInflater.from(requireContext())
        val view = inflater.inflate(R.layout.count_picker, null)

        val alert = AlertDialog.Builder(requireContext()).create()

        // Listener for the select count button
        val selectCountBtn = view.findViewById<Button>(R.id.select_count_button)
        selectCountBtn.setOnClickListener {
            val countStr = view.findViewById<EditText>(R.id.count_input).text.toString()
            // Blank input gives 0, and so does text that toInt cannot parse, such as letters or a
            // number outside the Int range.
            val count = if (countStr.isBlank()) 0
            else try { countStr.toInt() } catch (e: Exception) { 0 }

            // The dialog is dismissed before listener runs, so any dialog the listener opens
            // appears on its own.
            alert.dismiss()
            listener(count)
        }

        alert.setView(view)
        alert.show()
    }

    /**
     * Collects a date here and then a time in showTimePickerDialog; listener receives a single
     * millisecond value only after both dialogs are confirmed.
     */
    private fun showDatePickerDialog(initialTime: Long, listener: (time: Long) -> Unit) {
        val inflater = LayoutInflater.from(requireContext())
        val view = inflater.inflate(R.layout.date_picker, null)

        val alert = AlertDialog.Builder(requireContext()).create()

        val datePickerView = view.findViewById<DatePicker>(R.id.date_picker)
        // The Calendar uses the default time zone and locale, so the shown date is the local date
        // of initialTime.
        val initialDateTime = Calendar.getInstance().also {
            it.timeInMillis = initialTime
        }

        datePickerView.updateDate(
            initialDateTime.get(Calendar.YEAR),
            initialDateTime.get(Calendar.MONTH),
            initialDateTime.get(Calendar.DAY_OF_MONTH))
        // This Calendar starts at the current instant, and only the date fields here and the hour
        // and minute later are overwritten. For example, if it is created at 10:15:42.300 and the
        // user picks 08:30, the result is 08:30:42.300 on the chosen date.
        val dateTime = Calendar.getInstance()

        // Listener for the select date button
        val selectDateBtn = view.findViewById<Button>(R.id.select_date_button)
        selectDateBtn.setOnClickListener {
            dateTime.apply {
                set(Calendar.YEAR, datePickerView.year)
                set(Calendar.MONTH, datePickerView.month)
                set(Calendar.DAY_OF_MONTH, datePickerView.dayOfMonth)
            }

            alert.dismiss()
            // Continue to the hour picker for user input (and ultimately the same listener for the
            // final output).
            showTimePickerDialog(initialTime, dateTime, listener)
        }

        alert.setView(view)
        alert.show()
    }

    /**
     * Sets hour and minute on outputCal, which already carries the chosen date, and reports its
     * millisecond value to listener.
     */
    private fun showTimePickerDialog(initialTime: Long, outputCal: Calendar, listener: (time: Long) -> Unit) {
        val inflater = LayoutInflater.from(requireContext())
        val view = inflater.inflate(R.layout.time_picker, null)

        val alert = AlertDialog.Builder(requireContext()).create()

        val timePickerView = view.findViewById<TimePicker>(R.id.time_picker)
        val initialDateTime = Calendar.getInstance().also {
            it.timeInMillis = initialTime
        }

        val initialHour = initialDateTime.get(Calendar.HOUR_OF_DAY)
        val initialMinute = initialDateTime.get(Calendar.MINUTE)

        // TimePicker's hour and minute properties exist from API 23; older devices use currentHour
        // and currentMinute instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePickerView.hour = initialHour
            timePickerView.minute = initialMinute
        } else {
            timePickerView.currentHour = initialHour
            timePickerView.currentMinute = initialMinute
        }

        // Listener for the select time button
        val selectTimeBtn = view.findViewById<Button>(R.id.select_time_button)
        selectTimeBtn.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                outputCal.set(Calendar.HOUR_OF_DAY, timePickerView.hour)
                outputCal.set(Calendar.MINUTE, timePickerView.minute)
            } else {
                outputCal.set(Calendar.HOUR_OF_DAY, timePickerView.currentHour)
                outputCal.set(Calendar.MINUTE, timePickerView.currentMinute)
            }

            alert.dismiss()
            // outputCal recomputes its time from the set fields here, so listener gets the
            // combined date and time in epoch milliseconds.
            listener(outputCal.timeInMillis)
        }

        alert.setView(view)
        alert.show()
    }

    /**
     * Any Int is accepted, including negatives and the 0 that an unparseable entry produces.
     */
    fun updateCount(count: Int): Boolean {
        setCount = count
        return true
    }

    fun updateLastModified(lastModified: Long): Boolean {
        // When the check fails it has already shown a dialog explaining why, so the caller only
        // needs to skip its label update.
        if (!checkLastModified(lastModified)) {
            return false
        }
        setLastModified = lastModified
        return true
    }

    fun updateResetAt(resetAt: Long): Boolean {
        // As with updateLastModified, a rejected value leaves setResetAt unchanged.
        if (!checkResetAt(resetAt)) {
            return false
        }
        setResetAt = resetAt
        return true
    }

    /**
     * Runs the shared future and cycle checks first, then, in history mode only, requires the end
     * time to be no later than the current reset time.
     */
    private fun checkLastModified(lastModified: Long): Boolean {
        if (!checkTime(lastModified)) {
            return false
        }
        // Equal values pass, so an item may end at the same instant it was reset. Events have no
        // reset time.
        if (mode == MODE_HISTORY && lastModified > setResetAt) {
            // Example: with setResetAt at 999, picking 999 passes and 1000 is rejected.
            val msg = getString(R.string.last_modified_after_reset_msg)
            showInvalidTimeDialog(msg)
            return false
        }
        return true
    }

    private fun checkResetAt(resetAt: Long): Boolean {
        if (!checkTime(resetAt)) {
            return false
        }
        // The mirror of the rule in checkLastModified: with setLastModified at 999, a reset time
        // of 998 is rejected.
        if (resetAt < setLastModified) {
            val msg = getString(R.string.reset_at_before_last_modified_msg)
            showInvalidTimeDialog(msg)
            return false
        }
        // A reset exactly at the first event's time passes; one millisecond later is rejected.
        // This path is reachable only in history mode, where firstEvent is set.
        if (resetAt > firstEvent.time) {
            val msg = getString(R.string.reset_at_after_last_counter_reset_msg)
            showInvalidTimeDialog(msg)
            return false
        }
        return true
    }

    private fun checkTime(time: Long): Boolean {
        // Any time later than the moment of the check is rejected, whichever mode is active.
        if (time > System.currentTimeMillis()) {
            val modeName = when (mode) {
                // capitalize() uppercases the first letter so the item name can begin the message.
                MODE_HISTORY -> requireActivity().getString(R.string.history_item_name).capitalize()
                MODE_EVENTS -> requireActivity().getString(R.string.event_item_name).capitalize()
                else -> ""
            }
            // The mode name fills the format argument of invalid_time_after_present; an unknown
            // mode gives an empty name.
            val msg = requireActivity().getString(R.string.invalid_time_after_present, modeName)
            showInvalidTimeDialog(msg)
            return false
        }

        // Events must fall strictly after the first event of the raw list, even when the counter
        // clusters events. Example: with the first event at 1000, a time of 1000 is rejected and
        // 1001 passes.
        if (mode == MODE_EVENTS) {
            val events = HistoryContent.getEvents(counter)
            val firstEvt = events.first()
            if (time <= firstEvt.time) {
                // Alert the user.
                val msg = requireActivity().getString(R.string.invalid_time_before_cycle)
                showInvalidTimeDialog(msg)
                return false
            }
        }
        return true
    }

    /**
     * Shows msg in a dialog whose only button just closes it; the rejected value has already been
     * discarded by the caller.
     */
    private fun showInvalidTimeDialog(msg: String) {
        // The button is attached directly to the created dialog.
        val dialog = androidx.appcompat.app.AlertDialog.Builder(requireContext()).create()
        dialog.setMessage(msg)

        dialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            resources.getString(R.string.dialog_close_button_title),
            { dialogInterface, i -> dialogInterface.dismiss() }
        )

        dialog.show()
    }
}
