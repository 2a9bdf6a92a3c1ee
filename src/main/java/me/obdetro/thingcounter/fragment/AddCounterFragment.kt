/*
 * Shows a form that creates a new counter or edits an existing one, with the mode taken from the
 * fragment's "mode" argument. onCreate reads the mode and, when editing, looks up the counter by
 * "counter_id". onViewCreated wires the controls shared by both modes, then either picks a random
 * color or fills the fields from the counter. Saving is driven from the options menu: create
 * builds a new Counter from the cleaned form fields, stores it and navigates back after 250 ms,
 * while save writes the form into the existing counter and sets saved so that onPause hands it to
 * the activity. Icon tags come from the recycler's adapter and text tags from textTags, which
 * mirrors the chips; both lists are merged when saving.
 */
package me.obdetro.thingcounter.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import java.util.Timer
import java.util.TimerTask
import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.activity.MainActivity
import me.obdetro.thingcounter.adapter.TagIconRecyclerViewAdapter
import me.obdetro.thingcounter.colorpicker.HSBColorPicker
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.EventItem
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.HistoryContent
import me.obdetro.thingcounter.model.content.TagContent
import me.obdetro.thingcounter.util.Utils

/**
 * The host must be MainActivity, because onPause and the menu handlers cast activity and context
 * to it without a check.
 */
class AddCounterFragment : Fragment() {
    companion object {
        /**
         * Compared against the "mode" argument. Bundle.getInt returns 0 for a missing key, so a
         * bundle without "mode" is treated as MODE_ADD.
         */
        var MODE_ADD = 0
        var MODE_EDIT = 1
    }

    var listener : AddCounterFragmentListener? = null
    /**
     * Stays -1 only when there are no arguments. In that case onViewCreated runs just the shared
     * setup, no menu is inflated, and onCreate takes its "Settings" branch.
     */
    var mode = -1
    /**
     * Non-null only in edit mode. onColorViewClicked uses this to tell the edit page from the add
     * page.
     */
    var counter  : Counter? = null
    /**
     * Set only by saveCounter. Once true it stays true, so every later onPause reports the counter
     * to the activity again.
     */
    var saved = false

    /**
     * Set by pickRandomColor in add mode and used as the picker's starting color until the user
     * chooses one.
     */
    var randomColor = -1
    /**
     * Holds the color from the last picker callback, so the next dialog opens on it instead of the
     * default.
     */
    var selectedColor : Int? = null

    /**
     * Kept in step with the chip group: addTagChip appends the tag and the chip's close icon
     * removes it. Adding the same text twice gives two entries, and each close removes only one of
     * them.
     */
    var textTags : MutableList<String> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            mode = args.getInt("mode")
            if (mode == MODE_EDIT) {
                counter = CounterContent.counterWithId(args.getInt("counter_id"))
            }
        }

        setHasOptionsMenu(true)
        if (mode == MODE_ADD) {
            (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
            (activity as AppCompatActivity).supportActionBar?.title = "New Counter"
        } else {
            (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            (activity as AppCompatActivity).supportActionBar?.title = "Settings"
            (activity as? AppCompatActivity)?.supportActionBar?.elevation = 0F
        }
    }

    override fun onPause() {
        super.onPause()

        // counter is non-null here because saved is set only by saveCounter, which is called only
        // with counter!!.
        if (saved) {
            (activity as MainActivity).editCounterSaved(counter!!)
        }

        (activity as MainActivity).addEditingCounter = false
    }

    override fun onResume() {
        super.onResume()

        requireView().findViewById<EditText>(R.id.input_title).requestFocus()

        // Only the edit page has a counter, so only it recolors the screen through Utils on
        // resume.
        if (counter != null) {
            Utils.changeBackColor(requireActivity(), requireView(), Color.parseColor(counter!!.colorHex))
        }
    }

    private fun saveCounter(editedCounter: Counter) {
        // The cast requires a ColorDrawable background. setBackgroundColor in pickRandomColor and
        // the ColorDrawable set by the picker callbacks both satisfy this.
        val colorDrawable = requireView().findViewById<View>(R.id.view_color).background as ColorDrawable
        // Writes the ARGB int as hex, so opaque red 0xFFFF0000 becomes "#ffff0000", which
        // Color.parseColor reads back as #AARRGGBB.
        val colorHex = "#" + Integer.toHexString(colorDrawable.color)

        val selectedTags = (requireView().findViewById<RecyclerView>(R.id.recycler_tag_icons).adapter as TagIconRecyclerViewAdapter).selectedTags
        // Icon tags come first, then text tags, with no duplicate removal between the two lists.
        val tags = ArrayList<String>()
        tags.addAll(selectedTags)
        tags.addAll(this.textTags)

        // Strips the characters < > = , and . one pattern at a time, writing each result back into
        // the field so the user sees the cleaned title. For example, "a<b.c" becomes "abc". A
        // title that is empty after stripping gets the default title string.
        val title = requireView().findViewById<EditText>(R.id.input_title).also {
            it.setText("<".toRegex().replace(it.text, ""))
            it.setText(">".toRegex().replace(it.text, ""))
            it.setText("=".toRegex().replace(it.text, ""))
            it.setText(",".toRegex().replace(it.text, ""))
            it.setText("\\.".toRegex().replace(it.text, ""))

            if (it.text.isEmpty()) {
                it.setText(resources.getString(R.string.default_counter_title))
            }
        }
        val interval = requireView().findViewById<EditText>(R.id.input_interval).also {
            // The whole text must be an optional minus followed by digits. Input such as "", "-"
            // or "12a" is replaced with 1.
            if (!it.text.matches("-?[0-9]+".toRegex())) {
                it.setText("1")
            }
        }
        val startValue = requireView().findViewById<EditText>(R.id.input_start_value).also {
            if (!it.text.matches("-?[0-9]+".toRegex())) {
                it.setText("0")
            }
        }

        editedCounter.title = title.text.take(100).toString()
        editedCounter.colorHex = colorHex
        editedCounter.tags = tags
        // take(9) keeps at most 9 characters, so the value stays within Int range: "12345678901"
        // becomes 123456789, and "-99999999" parses as it is.
        editedCounter.interval = interval.text.take(9).toString().toInt()
        editedCounter.startValue = startValue.text.take(9).toString().toInt()
        // Reads the label that the reset-interval click handler cycles through.
        editedCounter.autoResetType = CounterContent.autoResetTypeForString(requireView().findViewById<TextView>(R.id.text_reset_interval_value).text.toString())
        editedCounter.resetsToLastValue = requireView().findViewById<CheckBox>(R.id.input_resets_to_last_value).isChecked
        // The checkbox shows every event, so clustering is its inverse.
        editedCounter.clusterEvents = !requireView().findViewById<CheckBox>(R.id.input_show_every_event).isChecked

        // Setting saved here makes the next onPause pass the edited counter to the activity. The
        // counter is then stored, and the activity saves if it is the host.
        saved = true
        CounterContent.saveCounter(requireContext(), editedCounter)
        val context = context
        if (context is MainActivity) {
            context.save()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_counter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shared setup runs first, so the edit branch can then add chips and overwrite field
        // values.
        setupViewsBoth()
        if (mode == MODE_ADD) {
            setupAddViews()
        } else if (mode == MODE_EDIT) {
            setupEditViews()
        }
    }

    private fun setupViewsBoth() {
        // listen for color picker
        requireView().findViewById<View>(R.id.view_color).setOnClickListener { onColorViewClicked(it) }

        // setup emoji tags
        requireView().findViewById<RecyclerView>(R.id.recycler_tag_icons).also {
            // Lays out the tag icons in a seven-column vertical grid.
            it.layoutManager = GridLayoutManager(it.context, 7, RecyclerView.VERTICAL, false)
            if (mode == MODE_ADD) {
                val allTags = TagContent.getAllTagNames().toCollection(ArrayList())
                it.adapter = TagIconRecyclerViewAdapter(it.context, allTags, requireView().findViewById(R.id.recycler_tag_icons))
            } else {
                // In edit mode, the counter's icon tags are passed in as preselected. In add mode
                // every icon starts unselected.
                val selectedTags = TagContent.getIconTags(counter!!).toCollection(ArrayList())
                val allTags = TagContent.getAllTagNames().toCollection(ArrayList())
                it.adapter = TagIconRecyclerViewAdapter(it.context, allTags, requireView().findViewById(R.id.recycler_tag_icons), selectedTags)
            }
        }
        // setup text tags
        val autoCompletesAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, TagContent.textAutoCompletes.toCollection(HashSet()).toTypedArray())
        // Suggestions come from a HashSet copy of textAutoCompletes, so duplicates are dropped and
        // the order is not kept.
        requireView().findViewById<AutoCompleteTextView>(R.id.text_view_text_tag_input).also {
            it.setAdapter(autoCompletesAdapter)
        }
        // Choosing a suggestion adds the chip straight away and adds the text back into the
        // autocomplete list.
        requireView().findViewById<AutoCompleteTextView>(R.id.text_view_text_tag_input).setOnItemClickListener { adapterView, view, i, _ ->
            if (view is TextView) {
                val text = view.text.toString()
                addTagChip(text)
                TagContent.textAutoCompletes.add(text)
            }
        }
        requireView().findViewById<Button>(R.id.button_add_text_tag).also {
            it.setOnClickListener {
                // The text is trimmed and capped at 50 characters. Blank input adds nothing.
                val newText = requireView().findViewById<AutoCompleteTextView>(R.id.text_view_text_tag_input).text.toString().trim().take(50)
                if (newText.isNotBlank()) {
                    addTagChip(newText)
                    TagContent.textAutoCompletes.add(newText)
                }
            }
        }
        // setup reset type
        requireView().findViewById<TextView>(R.id.text_reset_interval_value).also {
            it.setOnClickListener {
                // The comparison is lowercased, so the label's case is ignored. The cycle is
                // Off→Hourly→Daily→Weekly→Monthly→Yearly→Minutely→Off; "minutely" and any unknown
                // text fall through to Off.
                val nextText = when (requireView().findViewById<TextView>(R.id.text_reset_interval_value).text.toString().lowercase()) {
                    "off" -> "Hourly"
                    "hourly" -> "Daily"
                    "daily" -> "Weekly"
                    "weekly" -> "Monthly"
                    "monthly" -> "Yearly"
                    "yearly" -> "Minutely"
                    else -> "Off"
                }
                requireView().findViewById<TextView>(R.id.text_reset_interval_value).text = nextText
            }
        }
        // setup done button
        requireView().findViewById<EditText>(R.id.input_title).also {
            // Done only hides the keyboard, and returning true consumes the action. Other actions
            // return false so the default handling still runs.
            it.setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Utils.dismissKeyboard(requireContext(), v)
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
        }
    }

    private fun setupAddViews() {
        pickRandomColor()
    }

    private fun setupEditViews() {
        // Sets the same click handler that setupViewsBoth already attached.
        requireView().findViewById<View>(R.id.view_color).setOnClickListener { onColorViewClicked(it) }
        requireView().findViewById<EditText>(R.id.input_title).setText(counter?.title)
        requireView().findViewById<View>(R.id.view_color).background = ColorDrawable(Color.parseColor(counter?.colorHex))
        requireView().findViewById<EditText>(R.id.input_interval).setText(counter!!.interval.toString())
        requireView().findViewById<EditText>(R.id.input_start_value).setText(counter!!.startValue.toString())
        // The label is capitalized so that it matches the words the click handler cycles through.
        requireView().findViewById<TextView>(R.id.text_reset_interval_value).setText(CounterContent.autoResetStringForType(counter!!.autoResetType).capitalize())
        requireView().findViewById<CheckBox>(R.id.input_resets_to_last_value).isChecked = counter!!.resetsToLastValue;
        requireView().findViewById<CheckBox>(R.id.input_show_every_event).isChecked = !counter!!.clusterEvents;

        // Each text tag becomes a chip, and addTagChip also refills textTags from it.
        for (tag in TagContent.getTextTags(counter!!)) {
            addTagChip(tag)
        }
        colorScreen()
    }

    private fun colorScreen(color : Int? = null) {
        // With no argument, the counter's stored color is used.
        val newColor =  if (color == null) Color.parseColor(counter?.colorHex) else color
        view?.setBackgroundColor(newColor)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The mode decides which menu is shown, so action_create appears only when adding and
        // action_save only when editing.
        if (mode == MODE_ADD) {
            inflater.inflate(R.menu.add_counter_top_menu, menu)
        } else if (mode == MODE_EDIT) {
            inflater.inflate(R.menu.edit_counter_top_menu, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Cleans the fields in the same way as saveCounter, but builds a fresh Counter instead
            // of editing one.
            R.id.action_create -> {

                // get color
                val colorDrawable = requireView().findViewById<View>(R.id.view_color).background as ColorDrawable
                val colorHex = "#" + Integer.toHexString(colorDrawable.color)

                // get selected tags and text tags
                val selectedTags = (requireView().findViewById<RecyclerView>(R.id.recycler_tag_icons).adapter as TagIconRecyclerViewAdapter).selectedTags
                val allSelectedTags = ArrayList<String>()
                allSelectedTags.addAll(selectedTags)
                allSelectedTags.addAll(textTags)

                val title = requireView().findViewById<EditText>(R.id.input_title).also {
                    it.setText("<".toRegex().replace(it.text, ""))
                    it.setText(">".toRegex().replace(it.text, ""))
                    it.setText("=".toRegex().replace(it.text, ""))
                    it.setText(",".toRegex().replace(it.text, ""))
                    it.setText("\\.".toRegex().replace(it.text, ""))

                    if (it.text.isEmpty()) {
                        it.setText(resources.getString(R.string.default_counter_title))
                    }
                }
                val interval = requireView().findViewById<EditText>(R.id.input_interval).also {
                    if (!it.text.matches("-?[0-9]+".toRegex())) {
                        it.setText("1")
                    }
                }
                val startValue = requireView().findViewById<EditText>(R.id.input_start_value).also {
                    if (!it.text.matches("-?[0-9]+".toRegex())) {
                        it.setText("0")
                    }
                }

                val counter = Counter(
                        title.text.take(100).toString(),
                        colorHex,
                        allSelectedTags,
                        interval.text.take(9).toString().toInt(),
                        startValue.text.take(9).toString().toInt(),
                        CounterContent.autoResetTypeForString(requireView().findViewById<TextView>(R.id.text_reset_interval_value).text.toString()),
                        requireView().findViewById<CheckBox>(R.id.input_resets_to_last_value).isChecked,
                        !requireView().findViewById<CheckBox>(R.id.input_show_every_event).isChecked
                )
                // A history event with the new counter's id, lastModified and count is recorded
                // before the counter is stored.
                HistoryContent.addItem(EventItem(counter.id, counter.lastModified, counter.count))
                CounterContent.saveCounter(requireContext(), counter)
                Utils.dismissKeyboard(requireContext(), view)
                // TimerTask runs on a background thread. Popping the back stack and notifying the
                // activity must therefore go through runOnUiThread, 250 ms after the tap. The
                // activity is taken at the tap, so the counter still reaches it if the form is left
                // before then.
                val mainActivity = requireActivity() as MainActivity
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        // Cancelling inside the one-shot task lets the Timer's thread finish once
                        // this run returns.
                        timer.cancel()
                        mainActivity.runOnUiThread {
                            view?.findNavController()?.popBackStack()
                            mainActivity.newCounterCreated(counter)
                        }
                    }
                }, 250L)
                // This save runs at the tap, before the delayed navigation and the notification.
                val context = context
                if (context is MainActivity) {
                    context.save()
                }
            }
            android.R.id.home -> {
                Utils.dismissKeyboard(requireContext(), view)
                // After going back from the add form, the activity's FAB is shown again.
                view?.findNavController()?.popBackStack()
                if (mode == MODE_ADD) {
                    (activity as MainActivity).showFab()
                }
            }
            R.id.action_save -> {

                // counter!! holds because action_save exists only in the edit menu, and counter is
                // set in onCreate for edit mode.
                saveCounter(counter!!)
                Utils.dismissKeyboard(requireContext(), view)
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        timer.cancel()
                        // The activity is read when the timer fires, so if the fragment is
                        // detached by then nothing runs.
                        activity?.runOnUiThread {
                            view?.findNavController()?.popBackStack()
                        }
                    }
                }, 250L)
            } else -> {
                // Unhandled items go to the superclass. Handled ones fall through to return true.
                return super.onOptionsItemSelected(item)
            }
        }

        return true
    }

    private fun onColorViewClicked(v : View) {
        // The picker opens on the last chosen color if there is one, otherwise on the counter's
        // color when editing or on randomColor when adding.
        if (counter != null) {
            // this is an edit page
            if (selectedColor == null) {
                // take default
                HSBColorPicker.showDialog(requireContext(), Color.parseColor(counter!!.colorHex)) {
                    selectedColor = it
                    requireView().findViewById<View>(R.id.view_color).background = ColorDrawable(it)
                }
            } else {
                HSBColorPicker.showDialog(requireContext(), selectedColor!!) {
                    selectedColor = it
                    requireView().findViewById<View>(R.id.view_color).background = ColorDrawable(it)
                }
            }
        } else {
            if (selectedColor == null) {
                // take default
                HSBColorPicker.showDialog(requireContext(), randomColor) {
                    selectedColor = it
                    requireView().findViewById<View>(R.id.view_color).background = ColorDrawable(it)
                }
            } else {
                HSBColorPicker.showDialog(requireContext(), selectedColor!!) {
                    selectedColor = it
                    requireView().findViewById<View>(R.id.view_color).background = ColorDrawable(it)
                }
            }
        }

    }

    private fun pickRandomColor() {
        // Each channel is Math.random() times 200, truncated, so it ranges from 0 to 199. For
        // example, 0.999 gives 199, and values from 200 to 255 never occur.
        val alpha = 255
        val max = 200
        randomColor = Color.argb(alpha, (Math.random() * max).toInt(), (Math.random() * max).toInt(), (Math.random() * max).toInt())

        requireView().findViewById<View>(R.id.view_color).setBackgroundColor(randomColor)
    }

    private fun addTagChip(tagName : String) {
        // Closing a chip removes its view, its entry in textTags and the same text from the shared
        // autocomplete list.
        val newChip = Chip(requireContext())
        newChip.text = tagName
        newChip.isCloseIconVisible = true
        newChip.setOnCloseIconClickListener {
            requireView().findViewById<ChipGroup>(R.id.chip_group_text_tags).removeView(newChip)
            textTags.remove(tagName)
            TagContent.textAutoCompletes.remove(tagName)
        }
        requireView().findViewById<ChipGroup>(R.id.chip_group_text_tags).addView(newChip)
        // The input is cleared after each added tag so the next one can be typed.
        requireView().findViewById<AutoCompleteTextView>(R.id.text_view_text_tag_input).text.clear()
        textTags.add(tagName)
    }

    /**
     * Called with a counter once creation is done. MainActivity exposes a method of the same name,
     * which the create handler calls directly.
     */
    interface AddCounterFragmentListener {
        fun newCounterCreated(counter : Counter)
    }

    /**
     * Declares a callback that takes a saved counter.
     */
    interface CounterSaveListener {
        fun onCounterSave(counter: Counter)
    }
}
