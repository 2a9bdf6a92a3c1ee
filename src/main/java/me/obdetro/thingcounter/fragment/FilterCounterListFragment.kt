/*
 * Shows the filter and sort settings screen for the counter list, and binds every widget two ways
 * to the shared FilterSettingContent state. Each widget is first filled from that state and only
 * then given a listener that writes each change straight back, so the initial fill writes nothing.
 * Tag icons, text-tag chips, the tag match option, the five sort checkboxes and the auto-reset
 * cycle each keep their own part of the state. The state is saved to preferences on pause, and
 * also as soon as this fragment stops being the primary navigation fragment.
 */
package me.obdetro.thingcounter.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import java.util.Locale
import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.activity.MainActivity
import me.obdetro.thingcounter.adapter.TagIconRecyclerViewAdapter
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.FilterSettingContent
import me.obdetro.thingcounter.model.content.TagContent

class FilterCounterListFragment : Fragment() {

    /**
     * Kept so clearAllFilters can reset the icon selection; it is lateinit and assigned in
     * onViewCreated, so reading it earlier throws.
     */
    private lateinit var tagsRecyclerViewAdapter: TagIconRecyclerViewAdapter

    interface FilterListener {
        fun onListFiltered(filteredList: ArrayList<Counter>)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the framework never calls onCreateOptionsMenu or onOptionsItemSelected; the
        // action bar then shows an up arrow and an empty title.
        setHasOptionsMenu(true)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.title = ""
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_filter_counter_list, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /* Title */
        requireView().findViewById<EditText>(R.id.input_title).setText(FilterSettingContent.filterText)
        // Attached after setText, so restoring the saved title does not fire it; after that each
        // edit overwrites filterText with the whole field.
        requireView().findViewById<EditText>(R.id.input_title).addTextChangedListener { text ->
            FilterSettingContent.filterText = text.toString()
        }


        /* Tag Icons */
        val iconList = requireView().findViewById<RecyclerView>(R.id.recycler_tag_icons).apply {
            // Tag icons are laid out seven per row, scrolling vertically.
            layoutManager = GridLayoutManager(context, 7, RecyclerView.VERTICAL, false)
            // The adapter gets every tag name and the saved icon tags, so icons chosen earlier
            // show as selected again.
            adapter = TagIconRecyclerViewAdapter(context, TagContent.getAllTagNames().toCollection(ArrayList())
                , requireView().findViewById(R.id.recycler_tag_icons), FilterSettingContent.filterIconTags)

        }
        (iconList.adapter as TagIconRecyclerViewAdapter).itemClickListener = object: TagIconRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClicked(position: Int) {
                // The adapter owns the selection, and after every click its whole selectedTags
                // list replaces the saved one.
                FilterSettingContent.filterIconTags = (requireView().findViewById<RecyclerView>(R.id.recycler_tag_icons).adapter as TagIconRecyclerViewAdapter).selectedTags
            }
        }
        tagsRecyclerViewAdapter = iconList.adapter as TagIconRecyclerViewAdapter

        /* Text Tags */
        val adapter = ArrayAdapter<String>(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            TagContent.textAutoCompletes.toCollection(HashSet()).toTypedArray()
        )
        // Suggestions pass through a HashSet, so duplicates are dropped and the order of
        // textAutoCompletes is not kept.
        requireView().findViewById<AutoCompleteTextView>(R.id.text_view_text_tag_input).setAdapter(adapter)
        // Picking a suggestion adds it at once as a chip and as a filter tag, without the add
        // button.
        requireView().findViewById<AutoCompleteTextView>(R.id.text_view_text_tag_input).setOnItemClickListener { adapterView, view, i, l ->
            if (view is TextView) {
                val text = view.text.toString()
                addTagChip(text, true)
            }
        }
        requireView().findViewById<Button>(R.id.button_add_text_tag).setOnClickListener {
            // Typed text is trimmed and then cut to 50 characters, so "  milk  " becomes "milk";
            // blank input adds nothing, and neither this nor addTagChip checks for a tag already
            // present.
            val text = requireView().findViewById<AutoCompleteTextView>(R.id.text_view_text_tag_input).text.toString().trim().take(50)
            if (text.isNotBlank()) {
                addTagChip(text, true)
            }
        }
        // Rebuilds chips for tags that are already saved, with addFilter false so each tag is not
        // added to filterTextTags a second time.
        FilterSettingContent.filterTextTags.forEach {
            addTagChip(it, false)
        }

        /* Tag Options */
        requireView().findViewById<ChipGroup>(R.id.tag_match_option_chip_group).isSingleSelection = true
        // Runs before the chip listeners exist, so it only shows the saved option; a saved value
        // that matches none of the three leaves every chip unchecked.
        when (FilterSettingContent.filterTagMatchOption) {
            FilterSettingContent.tagMatchOptionAll -> requireView().findViewById<Chip>(R.id.tag_match_option_chip_all).isChecked = true
            FilterSettingContent.tagMatchOptionAny -> requireView().findViewById<Chip>(R.id.tag_match_option_chip_any).isChecked = true
            FilterSettingContent.tagMatchOptionNot -> requireView().findViewById<Chip>(R.id.tag_match_option_chip_not).isChecked = true
        }
        // Each chip writes only when it becomes checked; the uncheck of the chip it replaces is
        // ignored, so the option always follows the chip checked last.
        requireView().findViewById<Chip>(R.id.tag_match_option_chip_all).setOnCheckedChangeListener { _, newState ->
            if (newState) {
                FilterSettingContent.filterTagMatchOption = FilterSettingContent.tagMatchOptionAll
            }
        }
        requireView().findViewById<Chip>(R.id.tag_match_option_chip_any).setOnCheckedChangeListener { _, newState ->
            if (newState) {
                FilterSettingContent.filterTagMatchOption = FilterSettingContent.tagMatchOptionAny
            }
        }
        requireView().findViewById<Chip>(R.id.tag_match_option_chip_not).setOnCheckedChangeListener { _, newState ->
            if (newState) {
                FilterSettingContent.filterTagMatchOption = FilterSettingContent.tagMatchOptionNot
            }
        }

        /* Sort Names */
        setupCheckbox(
            requireView().findViewById(R.id.checkbox_title_asc), FilterSettingContent.FilterType.TITLE_ASC,
            arrayOf(requireView().findViewById(R.id.checkbox_title_des), requireView().findViewById(R.id.checkbox_count_highest), requireView().findViewById(R.id.checkbox_count_lowest), requireView().findViewById(R.id.checkbox_last_modified))
        )
        // Each sort checkbox is bound to its FilterType, with the other four as its exclusive
        // group; for example, checking "count highest" sets COUNT_DES true and TITLE_ASC,
        // TITLE_DES, COUNT_ASC and LAST_MODIFIED false.
        setupCheckbox(
            requireView().findViewById(R.id.checkbox_title_des), FilterSettingContent.FilterType.TITLE_DES,
            arrayOf(requireView().findViewById(R.id.checkbox_title_asc), requireView().findViewById(R.id.checkbox_count_highest), requireView().findViewById(R.id.checkbox_count_lowest), requireView().findViewById(R.id.checkbox_last_modified))
        )
        setupCheckbox(
            requireView().findViewById(R.id.checkbox_count_highest), FilterSettingContent.FilterType.COUNT_DES,
            arrayOf(requireView().findViewById(R.id.checkbox_title_asc), requireView().findViewById(R.id.checkbox_title_des), requireView().findViewById(R.id.checkbox_count_lowest), requireView().findViewById(R.id.checkbox_last_modified))
        )
        setupCheckbox(
            requireView().findViewById(R.id.checkbox_count_lowest), FilterSettingContent.FilterType.COUNT_ASC,
            arrayOf(requireView().findViewById(R.id.checkbox_title_asc), requireView().findViewById(R.id.checkbox_title_des), requireView().findViewById(R.id.checkbox_count_highest), requireView().findViewById(R.id.checkbox_last_modified))
        )
        setupCheckbox(
            requireView().findViewById(R.id.checkbox_last_modified), FilterSettingContent.FilterType.LAST_MODIFIED,
            arrayOf(requireView().findViewById(R.id.checkbox_title_asc), requireView().findViewById(R.id.checkbox_title_des), requireView().findViewById(R.id.checkbox_count_highest), requireView().findViewById(R.id.checkbox_count_lowest))
        )

        /* Auto-Reset */
        requireView().findViewById<TextView>(R.id.text_reset_interval_value).setOnClickListener {
            // Each tap moves the lowercased label one step along Any, Off, Hourly, Daily, Weekly,
            // Monthly, Yearly, Minutely; "minutely" or any unknown label matches no branch and
            // falls back to "Any", which closes the loop.
            val currentValue = requireView().findViewById<TextView>(R.id.text_reset_interval_value).text.toString().lowercase()
            var newValue = "Any"
            when (currentValue) {
                "any" -> {
                    newValue = "Off"
                }
                "off" -> {
                    newValue = "Hourly"
                }
                "hourly" -> {
                    newValue = "Daily"
                }
                "daily" -> {
                    newValue = "Weekly"
                }
                "weekly" -> {
                    newValue = "Monthly"
                }
                "monthly" -> {
                    newValue = "Yearly"
                }
                "yearly" -> {
                    newValue = "Minutely"
                }
            }
            // The stored type comes from the new label, so the label and filterAutoResetType
            // change together on every tap.
            FilterSettingContent.filterAutoResetType = CounterContent.autoResetTypeForString(newValue)
            requireView().findViewById<TextView>(R.id.text_reset_interval_value).text = newValue
        }
        // The stored type is shown with its first letter title-cased, so "daily" becomes "Daily",
        // matching the labels the cycle writes.
        requireView().findViewById<TextView>(R.id.text_reset_interval_value).text = CounterContent.autoResetStringForType(FilterSettingContent.filterAutoResetType).replaceFirstChar { ch -> if (ch.isLowerCase()) ch.titlecase(Locale.getDefault()) else ch.toString() }
    }

    override fun onPause() {
        super.onPause()
        // Settings are saved when the fragment pauses, so they survive the app going to the
        // background.
        FilterSettingContent.saveToPrefs(requireContext())
    }

    override fun onPrimaryNavigationFragmentChanged(isPrimaryNavigationFragment: Boolean) {
        super.onPrimaryNavigationFragmentChanged(isPrimaryNavigationFragment)
        // Leaving by back or up navigation: the list resumes, and reloads its tab's settings from
        // the preferences, before this fragment pauses, so they are saved as soon as it is left.
        if (!isPrimaryNavigationFragment) FilterSettingContent.saveToPrefs(requireContext())
    }

    /**
     * Makes one checkbox show and set one sort type and, when it is checked, turn off every type
     * in its mutex group.
     */
    private fun setupCheckbox(
        checkbox: CheckBox,
        filterType: FilterSettingContent.FilterType,
        mutexCheckboxes: Array<CheckBox>? = null
    ) {
        // Types are resolved once, by position, so correspondingFilterTypes[i] belongs to
        // mutexCheckboxes[i].
        val correspondingFilterTypes = getFilterTypes(mutexCheckboxes)
        // Set before the listener is attached, so showing the saved value writes nothing back.
        checkbox.isChecked = FilterSettingContent.valueForType(filterType)
        // Unchecking only clears this box's own type; only a check clears the others.
        checkbox.setOnCheckedChangeListener { compoundButton, _ ->
            FilterSettingContent.setFilterValue(filterType, compoundButton.isChecked)
            if (compoundButton.isChecked) {
                mutexCheckboxes?.apply {
                    correspondingFilterTypes?.apply {
                        // getFilterTypes maps one type per checkbox, so for a non-null group the
                        // two sizes match.
                        if (mutexCheckboxes.size == correspondingFilterTypes.size) {
                            mutexCheckboxes.forEachIndexed { index, cb ->
                                FilterSettingContent.setFilterValue(correspondingFilterTypes[index], !compoundButton.isChecked)
                                // Unchecking a peer fires that peer's own listener, which only
                                // writes false for its type and stops, so the calls do not
                                // recurse.
                                cb.isChecked = FilterSettingContent.valueForType(correspondingFilterTypes[index])
                            }
                        }
                    }
                }
            }
        }
    }

    private fun getFilterTypes(checkboxes: Array<CheckBox>?): Array<FilterSettingContent.FilterType>? {
        return checkboxes?.let { list ->
            list.map { getFilterType(it) }.toTypedArray()
        }
    }

    /**
     * Compares against this fragment's five sort checkboxes; null or any other checkbox yields
     * NONE.
     */
    private fun getFilterType(checkbox: CheckBox?): FilterSettingContent.FilterType {
        return when (checkbox) {
            requireView().findViewById<CheckBox>(R.id.checkbox_title_asc) -> FilterSettingContent.FilterType.TITLE_ASC
            requireView().findViewById<CheckBox>(R.id.checkbox_title_des) -> FilterSettingContent.FilterType.TITLE_DES
            requireView().findViewById<CheckBox>(R.id.checkbox_count_highest) -> FilterSettingContent.FilterType.COUNT_DES
            requireView().findViewById<CheckBox>(R.id.checkbox_count_lowest) -> FilterSettingContent.FilterType.COUNT_ASC
            requireView().findViewById<CheckBox>(R.id.checkbox_last_modified) -> FilterSettingContent.FilterType.LAST_MODIFIED
            else -> FilterSettingContent.FilterType.NONE
        }
    }

    /**
     * Resets the shared state first and then every widget; setText(""), checking the "all" chip
     * and unchecking each bound checkbox also fire their listeners, which write the same cleared
     * values again.
     */
    private fun clearAllFilters() {
        FilterSettingContent.clearAll()

        /* Title */
        requireView().findViewById<EditText>(R.id.input_title).setText("")

        /* Tag Icons */
        tagsRecyclerViewAdapter.selectedTags = ArrayList()
        // The adapter is told to redraw so that no icon still shows as selected.
        tagsRecyclerViewAdapter.notifyDataSetChanged()

        /* Tag Options */
        requireView().findViewById<Chip>(R.id.tag_match_option_chip_all).isChecked = true
        // Chip "all" is checked first, so single selection holds while the other two are cleared.
        requireView().findViewById<Chip>(R.id.tag_match_option_chip_any).isChecked = false
        requireView().findViewById<Chip>(R.id.tag_match_option_chip_not).isChecked = false

        /* Sort Names */
        requireView().findViewById<CheckBox>(R.id.checkbox_title_asc).isChecked = false
        requireView().findViewById<CheckBox>(R.id.checkbox_title_des).isChecked = false
        requireView().findViewById<CheckBox>(R.id.checkbox_count_lowest).isChecked = false
        requireView().findViewById<CheckBox>(R.id.checkbox_count_highest).isChecked = false
        requireView().findViewById<CheckBox>(R.id.checkbox_date_created_asc).isChecked = false
        requireView().findViewById<CheckBox>(R.id.checkbox_date_created_des).isChecked = false
        requireView().findViewById<CheckBox>(R.id.checkbox_last_modified).isChecked = false

        /* Auto-Reset */
        requireView().findViewById<TextView>(R.id.text_reset_interval_value).text = resources.getString(R.string.default_filter_auto_reset_type)
    }

    /**
     * addFilter is true only for new input; chips restored from saved tags pass false because the
     * tag is already stored.
     */
    private fun addTagChip(tagName: String, addFilter: Boolean) {
        Chip(requireContext()).also {
            it.text = tagName
            it.isCloseIconVisible = true
            // The close icon removes the tag from the settings and the chip from the group, so the
            // list and the chips stay in step.
            it.setOnCloseIconClickListener { _ ->
                FilterSettingContent.filterTextTags.remove(tagName)
                requireView().findViewById<ChipGroup>(R.id.chip_group_text_tags).removeView(it)
            }
            if (addFilter) {
                FilterSettingContent.filterTextTags.add(tagName)
            }
            requireView().findViewById<ChipGroup>(R.id.chip_group_text_tags).addView(it)
            // The input is cleared after every chip, restored ones included.
            requireView().findViewById<AutoCompleteTextView>(R.id.text_view_text_tag_input).text.clear()
        }
    }

    /* Inflate the filter menu */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Adds the filter menu, which holds the clear-all action, to the action bar.
        inflater.inflate(R.menu.filter_top_menu, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    /* Listen for menu incoming actions */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation hides the keyboard, pops this fragment off the back stack and shows
            // the FAB again; the cast assumes the host is MainActivity.
            android.R.id.home -> {
                (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view?.windowToken, 0)
                view?.findNavController()?.popBackStack()
                (activity as MainActivity).showFab()
            }
            // Clears every filter and sort setting and resets each widget on this screen.
            R.id.action_clear_all -> clearAllFilters()

            else -> return super.onOptionsItemSelected(item)
        }
        // Reached only for the two handled items, marking the selection as consumed.
        return true
    }
}
