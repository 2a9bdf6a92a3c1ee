/*
 * Holds the filter and sort state of the selected counter tab as mutable fields on one object,
 * saves it per tab in the app's SharedPreferences under keys that end in the tab index, and
 * applies it to CounterContent.counters. setTabIndex saves the outgoing tab before loading the
 * incoming one, because every load overwrites the shared fields. moveTab and removeTabAt reuse
 * that load/save pair to shift stored settings between indices. filter narrows counters by title
 * text or a count comparison, then by tags, sorts them, filters by auto-reset type, and publishes
 * the result and its colors. getFilterSummary and setFilterSummary turn the same fields into a
 * colored one-line description.
 */
package me.obdetro.thingcounter.model.content

import android.content.Context
import android.content.SharedPreferences
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import androidx.core.content.ContextCompat

import java.io.Serializable

import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.custom.ObjectSerializer
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.util.Utils

object FilterSettingContent {
    /**
     * Tag match modes, stored as plain ints under filter_tag_match_option_<tab> and compared in
     * filter and getFilterSummary.
     */
    const val tagMatchOptionAll = 0
    const val tagMatchOptionAny = 1
    const val tagMatchOptionNot = 2

    var filterText = ""
    /**
     * Icon and text tags are kept and saved apart, but filter merges both into one selection.
     */
    var filterIconTags = ArrayList<String>()
    var filterTextTags = ArrayList<String>()
    var filterTagMatchOption = tagMatchOptionAll
    /**
     * Each sort flag is independent, so several may be true at once; filter applies them in a
     * fixed order.
     */
    var filterSortByTitleAsc = false
    var filterSortByTitleDes = false
    var filterSortByCountAsc = false
    var filterSortByCountDes = false
    var filterSortByCreatedDateAsc = false
    var filterSortByCreatedDateDes = false
    var filterSortByLastModified = false
    /**
     * autoResetTypeAny means no auto-reset filtering; any other value keeps only counters of that
     * type.
     */
    var filterAutoResetType = Counter.autoResetTypeAny
    /**
     * In-memory default only; loadFromPrefs falls back to SettingsContent.settingCounterListSize
     * when the tab has no stored value.
     */
    var counterListSize = 4

    /**
     * Names the seven sort flags for valueForType and setFilterValue; NONE maps to no flag.
     */
    enum class FilterType {
        NONE,
        TITLE_ASC,
        TITLE_DES,
        COUNT_ASC,
        COUNT_DES,
        CREATED_AT_ASC,
        CREATED_AT_DES,
        LAST_MODIFIED
    }

    /**
     * Hex colors of the last filtered counters, in the same order as
     * CounterContent.filteredCounters; null when none are stored for the tab.
     */
    var counterColors: Array<String>? = null

    /**
     * -1 means no tab is loaded, so setTabIndex skips saving; reset returns it to -1.
     */
    var tabIndex = -1

    /**
     * Saving must come before loading, since loadFromPrefs replaces every field; reselecting the
     * same tab skips the save and just reloads its stored state.
     */
    fun setTabIndex(context: Context, newTabIndex: Int) {
        val oldTabIndex = FilterSettingContent.tabIndex
        if (oldTabIndex >= 0 && oldTabIndex != newTabIndex) {
            saveToPrefs(context, oldTabIndex)
        }
        loadFromPrefs(context, newTabIndex)
        FilterSettingContent.tabIndex = newTabIndex
        AppStateContent.tabIndex = FilterSettingContent.tabIndex
    }

    /**
     * Slot -1 serves as scratch storage: the moving tab's settings are parked there while the tabs
     * in between shift one place, then written to the target. For example, from=1, to=3: 1 goes to
     * -1, 2 to 1, 3 to 2, then -1 to 3.
     */
    fun moveTab(context: Context, from: Int, to: Int) {
        // Move the counter tab.
        val temp = CounterContent.counterTabs.removeAt(from)
        CounterContent.counterTabs.add(to, temp)

        // Slide all other tab info.
        loadFromPrefs(context, from)
        // SharedPreferences.apply updates the in-memory preferences at once, so each following
        // loadFromPrefs reads what the previous save wrote.
        saveToPrefs(context, -1)
        if (from < to) {
            for (i in from until to) {
                loadFromPrefs(context, i + 1)
                saveToPrefs(context, i)
            }
        } else if (from > to) {
            for (i in from downTo (to + 1)) {
                loadFromPrefs(context, i - 1)
                saveToPrefs(context, i)
            }
        }
        loadFromPrefs(context, -1)
        saveToPrefs(context, to)

        // The fields now hold whichever tab was copied last, so they are cleared and tabIndex set
        // to -1; the next setTabIndex then loads without saving this leftover state over a real
        // tab.
        reset()
    }

    /**
     * Copies each tab's settings from the next index down by one, overwriting the removed tab's
     * slot; a missing next slot loads as defaults.
     */
    fun removeTabAt(context: Context, index: Int) {
        // Slide the remaining tabs.
        for (i in index until CounterContent.counterTabs.size) {
            loadFromPrefs(context, i + 1)
            saveToPrefs(context, i)
        }
    }

    /**
     * A call with only a context resolves to this overload, so it saves under the current tabIndex
     * rather than the default 0 below.
     */
    fun saveToPrefs(context: Context) {
        saveToPrefs(context, tabIndex)
    }

    fun saveToPrefs(context: Context, tabIndex: Int = 0) {
        val sharedPreferencesName =
            context.getString(R.string.shared_prefs_key)
        val sharedPreferences =
            context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)
        sharedPreferences.edit().putString("filter_text_$tabIndex", filterText).apply()
        // Lists are stored as a size key plus one key per entry; entries past the stored size are
        // never read back, since loadFromPrefs loops only to that size.
        sharedPreferences.edit().putInt("filter_tags_size_$tabIndex", filterIconTags.size).apply()
        for (i in filterIconTags.indices) {
            sharedPreferences.edit().putString("filter_tag_${i}_$tabIndex", filterIconTags[i])
                .apply()
        }
        sharedPreferences.edit().putInt("filter_text_tags_size_$tabIndex", filterTextTags.size)
            .apply()
        for (i in filterTextTags.indices) {
            sharedPreferences.edit().putString("filter_text_tag_${i}_$tabIndex", filterTextTags[i])
                .apply()
        }
        sharedPreferences.edit().putInt("filter_tag_match_option_$tabIndex", filterTagMatchOption)
            .apply()
        sharedPreferences.edit().putBoolean("filter_sort_by_title_asc_$tabIndex", filterSortByTitleAsc)
            .apply()
        sharedPreferences.edit().putBoolean("filter_sort_by_title_des_$tabIndex", filterSortByTitleDes)
            .apply()
        sharedPreferences.edit().putBoolean("filter_sort_by_count_asc_$tabIndex", filterSortByCountAsc)
            .apply()
        sharedPreferences.edit().putBoolean("filter_sort_by_count_des_$tabIndex", filterSortByCountDes)
            .apply()
        sharedPreferences.edit()
            .putBoolean("filter_sort_by_created_asc_$tabIndex", filterSortByCreatedDateAsc).apply()
        sharedPreferences.edit()
            .putBoolean("filter_sort_by_created_des_$tabIndex", filterSortByCreatedDateDes).apply()
        sharedPreferences.edit()
            .putBoolean("filter_sort_by_last_modified_$tabIndex", filterSortByLastModified).apply()
        sharedPreferences.edit().putInt("filter_auto_reset_type_$tabIndex", filterAutoResetType)
            .apply()
        sharedPreferences.edit().putInt("counter_list_size_$tabIndex", counterListSize).apply()

        // Colors are written only when counterColors is non-null, so a null leaves the tab's
        // earlier colors in place.
        saveCounterColors(context, tabIndex)
    }

    /**
     * Every field is replaced, with defaults for missing keys, so a tab with nothing stored loads
     * as a cleared filter.
     */
    fun loadFromPrefs(context: Context, tabIndex: Int = 0) {
        val sharedPreferences =
            context.getSharedPreferences(context.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE)
        filterText = sharedPreferences.getString("filter_text_$tabIndex", "") ?: ""
        val filterIconTagsSize = sharedPreferences.getInt("filter_tags_size_$tabIndex", 0)
        // Fresh lists are built, not cleared in place, so lists handed out before the load keep
        // their old contents.
        filterIconTags = ArrayList()
        for (i in 0 until filterIconTagsSize) {
            val filterTag = sharedPreferences.getString("filter_tag_${i}_$tabIndex", "") ?: ""
            filterIconTags.add(filterTag)
        }
        val filterTextTagsSize = sharedPreferences.getInt("filter_text_tags_size_$tabIndex", 0)
        filterTextTags = ArrayList()
        for (i in 0 until filterTextTagsSize) {
            val filterTag = sharedPreferences.getString("filter_text_tag_${i}_$tabIndex", "") ?: ""
            filterTextTags.add(filterTag)
        }
        filterTagMatchOption = sharedPreferences.getInt("filter_tag_match_option_$tabIndex", tagMatchOptionAll)
        filterSortByTitleAsc = sharedPreferences.getBoolean("filter_sort_by_title_asc_$tabIndex", false)
        filterSortByTitleDes = sharedPreferences.getBoolean("filter_sort_by_title_des_$tabIndex", false)
        filterSortByCountAsc = sharedPreferences.getBoolean("filter_sort_by_count_asc_$tabIndex", false)
        filterSortByCountDes = sharedPreferences.getBoolean("filter_sort_by_count_des_$tabIndex", false)
        filterSortByCreatedDateAsc = sharedPreferences.getBoolean("filter_sort_by_created_asc_$tabIndex", false)
        filterSortByCreatedDateDes = sharedPreferences.getBoolean("filter_sort_by_created_des_$tabIndex", false)
        filterSortByLastModified = sharedPreferences.getBoolean("filter_sort_by_last_modified_$tabIndex", false)
        filterAutoResetType = sharedPreferences.getInt("filter_auto_reset_type_$tabIndex", Counter.autoResetTypeAny)
        counterListSize = sharedPreferences.getInt("counter_list_size_$tabIndex", SettingsContent.settingCounterListSize)

        counterColors = getCounterColors(context, tabIndex)
    }

    fun valueForType(filterType: FilterType): Boolean {
        return when (filterType) {
            FilterType.TITLE_ASC -> filterSortByTitleAsc
            FilterType.TITLE_DES -> filterSortByTitleDes
            FilterType.COUNT_ASC -> filterSortByCountAsc
            FilterType.COUNT_DES -> filterSortByCountDes
            FilterType.CREATED_AT_ASC -> filterSortByCreatedDateAsc
            FilterType.CREATED_AT_DES -> filterSortByCreatedDateDes
            FilterType.LAST_MODIFIED -> filterSortByLastModified
            else -> false
        }
    }

    fun setFilterValue(filterType: FilterType, value: Boolean) {
        when (filterType) {
            FilterType.TITLE_ASC -> filterSortByTitleAsc = value
            FilterType.TITLE_DES -> filterSortByTitleDes = value
            FilterType.COUNT_ASC -> filterSortByCountAsc = value
            FilterType.COUNT_DES -> filterSortByCountDes = value
            FilterType.CREATED_AT_ASC -> filterSortByCreatedDateAsc = value
            FilterType.CREATED_AT_DES -> filterSortByCreatedDateDes = value
            FilterType.LAST_MODIFIED -> filterSortByLastModified = value
            else -> {}
        }
    }

    /**
     * Builds display text mapped to a color Int, in insertion order since mutableMapOf keeps it;
     * -1 means the default text color, which setFilterSummary substitutes. Equal texts collapse
     * into one entry.
     */
    fun getFilterSummary(context: Context): Map<String, Int> {
        var filterSummary = mutableMapOf<String, Int>()

        if (filterText.isNotBlank()) {
            // The formatted text is compared against patterns that begin and end with a double
            // quote; only the emoji-only and count-comparison cases have those quotes stripped and
            // get the option color.
            val str = context.resources.getString(R.string.filter_text_display, filterText)
            if (Utils.onlyEmojis(str) == true) {
                filterSummary[str.removePrefix("\"").removeSuffix("\"")] = ContextCompat.getColor(context, R.color.filterOptionColor)
            } else if ("\"\\s*[Cc]ount\\s*[<>]\\s*[0-9]+\\s*\"".toRegex().matches(str) || "\"\\s*[0-9]+\\s*[<>]\\s*[Cc]ount\\s*\"".toRegex().matches(str)) {
                filterSummary[str.removePrefix("\"").removeSuffix("\"")] = ContextCompat.getColor(context, R.color.filterOptionColor)
            } else {
                filterSummary[str] = -1
            }
        }
        if (filterSortByTitleAsc) {
            filterSummary[context.resources.getString(R.string.filter_title_asc)] =
                ContextCompat.getColor(context, R.color.filterOptionColor)
        }
        if (filterSortByTitleDes) {
            filterSummary[context.resources.getString(R.string.filter_title_des)] =
                ContextCompat.getColor(context, R.color.filterOptionColor)
        }
        if (filterSortByCountAsc) {
            filterSummary[context.resources.getString(R.string.filter_count_lowest)] =
                ContextCompat.getColor(context, R.color.filterOptionColor)
        }
        if (filterSortByCountDes) {
            filterSummary[context.resources.getString(R.string.filter_count_highest)] =
                ContextCompat.getColor(context, R.color.filterOptionColor)
        }
        if (filterSortByCreatedDateAsc) {
            filterSummary[context.resources.getString(R.string.filter_date_created_asc)] =
                ContextCompat.getColor(context, R.color.filterOptionColor)
        }
        if (filterSortByCreatedDateDes) {
            filterSummary[context.resources.getString(R.string.filter_date_created_des)] =
                ContextCompat.getColor(context, R.color.filterOptionColor)
        }
        if (filterSortByLastModified) {
            filterSummary[context.resources.getString(R.string.filter_last_modified)] =
                ContextCompat.getColor(context, R.color.filterOptionColor)
        }
        if (filterAutoResetType != Counter.autoResetTypeAny) {
            filterSummary[CounterContent.autoResetStringForType(filterAutoResetType).capitalize()] =
                ContextCompat.getColor(context, R.color.filterOptionColor)
        }
        // Only text tags are summarised, at most two of them: [a] gives "a", [a, b] gives "a, b",
        // and [a, b, c] gives "a, b...".
        if (filterTextTags.isNotEmpty()) {
            val str = StringBuilder()
            for (i in filterTextTags.indices) {
                if (i > 1) {
                    break
                }
                val item = filterTextTags[i]
                str.append(item)
                if (i == 0 && filterTextTags.size > 1) {
                    str.append(", ")
                } else if (i == 1 && filterTextTags.size > 2) {
                    str.append("...")
                }
            }
            // The match mode is shown only by color: default for all, anyTagsColor for any,
            // notTagsColor for not.
            when (filterTagMatchOption) {
                tagMatchOptionAll -> {
                    filterSummary[str.toString()] = -1
                }
                tagMatchOptionAny -> {
                    filterSummary[str.toString()] = ContextCompat.getColor(context, R.color.anyTagsColor)
                }
                tagMatchOptionNot -> {
                    filterSummary[str.toString()] = ContextCompat.getColor(context, R.color.notTagsColor)
                }
            }
        }
        return filterSummary
    }

    /**
     * Joins the summary texts with " | " and colors each span; for "A-Z" and "x" the text is "A-Z
     * | x" with spans [0,3) and [6,7). Returns true when any text was shown.
     */
    fun setFilterSummary(context: Context, textView: TextView): Boolean {
        val filterSummary = getFilterSummary(context)
        val str = StringBuilder()
        for (i in filterSummary.keys.indices) {
            val item = filterSummary.keys.elementAt(i)
            str.append(item)
            if (i < filterSummary.size - 1) {
                str.append(" | ")
            }
        }
        // SPANNABLE buffer type makes textView.text castable to Spannable so spans can be added
        // after setText.
        textView.setText(str.toString(), TextView.BufferType.SPANNABLE)
        var sectionStartIndex = 0
        val sp = textView.text as Spannable
        for (i in filterSummary.keys.indices) {
            val item = filterSummary.keys.elementAt(i)
            sp.setSpan(
                ForegroundColorSpan(
                    if (filterSummary[item] == -1) ContextCompat.getColor(
                        context,
                        R.color.colorOnSecondary
                    )
                    else filterSummary[item]!!
                ),
                sectionStartIndex,
                sectionStartIndex + item.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            var delimiterLength = 0
            if (i < filterSummary.size - 1) {
                // Three is the length of the " | " separator appended between items above; both
                // must change together.
                delimiterLength = 3
            }
            sectionStartIndex += item.length + delimiterLength
        }
        return sectionStartIndex > 0
    }

    /**
     * Leaves counterListSize, counterColors and tabIndex untouched; reset clears the last two as
     * well.
     */
    fun clearAll() {
        filterText = ""
        filterIconTags = ArrayList()
        filterTextTags = ArrayList()
        filterTagMatchOption = tagMatchOptionAll
        filterSortByTitleAsc = false
        filterSortByTitleDes = false
        filterSortByCountAsc = false
        filterSortByCountDes = false
        filterSortByCreatedDateAsc = false
        filterSortByCreatedDateDes = false
        filterSortByLastModified = false
        filterAutoResetType = Counter.autoResetTypeAny
    }

    fun reset() {
        clearAll()
        counterColors = null
        tabIndex = -1
    }

    /**
     * Keeps counters in stages: title or count test, tag removal, sorts, then auto-reset type, and
     * stores the list and its colors.
     */
    fun filter(context: Context) {
        var filteredCounters = ArrayList<Counter>()
        val selectedTags = ArrayList<String>()
        selectedTags.addAll(filterIconTags)
        selectedTags.addAll(filterTextTags)

        // The first pattern needs the operator before the number ("count >= 5"), the second the
        // number before the operator ("5 < count"); text matching neither is a title pattern.
        val counterCountRangeFilterFrom = """.*([<>=]{1,2})\s*(-?[0-9]+).*""".toRegex()
        val counterCountRangeFilterTo = """.*?(-?[0-9]+)\s*([<>=]{1,2}).*""".toRegex()
        var greaterThanCount: Int? = null
        var lessThanCount: Int? = null
        var equalsCount: Int? = null

        for (counter in CounterContent.counters) {
            if (counterCountRangeFilterFrom.matches(filterText)) {
                val filterRanges = counterCountRangeFilterFrom.find(filterText)
                if (filterRanges != null) {
                    // The operator is found with contains on the whole text, and an "=" turns
                    // strict into inclusive: "count >= 5" gives greaterThanCount 4, so counts of 5
                    // and above pass.
                    val countValue = filterRanges.groupValues[2].toInt()
                    if (filterText.contains(">")) {
                        greaterThanCount = countValue
                        if (filterText.contains("=")) {
                            greaterThanCount -= 1
                        }
                    } else if (filterText.contains("<")) {
                        lessThanCount = countValue
                        if (filterText.contains("=")) {
                            lessThanCount += 1
                        }
                    } else if (filterText.contains("=")) {
                        equalsCount = countValue
                    }
                }
                // Only one bound applies, with greater-than checked first; a text with no operator
                // symbol leaves all three null and keeps no counter.
                if (greaterThanCount != null) {
                    if (counter.count > greaterThanCount) {
                        filteredCounters.add(counter)
                    }
                } else if (lessThanCount != null) {
                    if (counter.count < lessThanCount) {
                        filteredCounters.add(counter)
                    }
                } else if (equalsCount != null) {
                    if (counter.count == equalsCount) {
                        filteredCounters.add(counter)
                    }
                }
            } else if (counterCountRangeFilterTo.matches(filterText)) {
                val filterRanges = counterCountRangeFilterTo.find(filterText)
                if (filterRanges != null) {
                    // With the number first the operator reads the other way: "5 < count" sets
                    // greaterThanCount 5, keeping counts above 5, and "5 >= count" sets
                    // lessThanCount 6.
                    val countValue = filterRanges.groupValues[1].toInt()
                    if (filterText.contains("<")) {
                        greaterThanCount = countValue
                        if (filterText.contains("=")) {
                            greaterThanCount -= 1
                        }
                    } else if (filterText.contains(">")) {
                        lessThanCount = countValue
                        if (filterText.contains("=")) {
                            lessThanCount += 1
                        }
                    } else if (filterText.contains("=")) {
                        equalsCount = countValue
                    }
                }
                if (greaterThanCount != null) {
                    if (counter.count > greaterThanCount) {
                        filteredCounters.add(counter)
                    }
                } else if (lessThanCount != null) {
                    if (counter.count < lessThanCount) {
                        filteredCounters.add(counter)
                    }
                } else if (equalsCount != null) {
                    if (counter.count == equalsCount) {
                        filteredCounters.add(counter)
                    }
                }
            } else {
                // Any other text is used as a regular expression against the title, so characters
                // such as "*" act as regex syntax; text that is no valid pattern, such as "(", is
                // matched as it is, and an empty filterText matches every title.
                if ((runCatching { filterText.toRegex() }.getOrNull() ?: Regex.fromLiteral(filterText)).containsMatchIn(counter.title)) {
                    filteredCounters.add(counter)
                }
            }
        }
        val filteredCountersTags = ArrayList<Counter>()
        when (filterTagMatchOption) {
            // Removes every counter missing any selected tag; a counter may be added repeatedly,
            // which removeAll absorbs. With no selected tags nothing is removed.
            tagMatchOptionAll -> {
                for (selectedTag in selectedTags) {
                    for (filteredCounter in filteredCounters) {
                        if (!filteredCounter.tags.contains(selectedTag)) {
                            filteredCountersTags.add(filteredCounter)
                        }
                    }
                }
            }
            // Removes counters sharing no tag with the selection; an empty selection removes none.
            tagMatchOptionAny -> {
                if (selectedTags.isNotEmpty()) {
                    for (filteredCounter in filteredCounters) {
                        var matchFound = false
                        for (filteredCounterTag in filteredCounter.tags) {
                            if (selectedTags.contains(filteredCounterTag)) {
                                matchFound = true
                            }
                        }
                        if (!matchFound) {
                            filteredCountersTags.add(filteredCounter)
                        }
                    }
                }
            }
            // Removes counters holding any selected tag; an empty selection removes none.
            tagMatchOptionNot -> {
                for (filteredCounter in filteredCounters) {
                    var matchFound = false
                    for (filteredCounterTag in filteredCounter.tags) {
                        if (selectedTags.contains(filteredCounterTag)) {
                            matchFound = true
                        }
                    }
                    if (matchFound) {
                        filteredCountersTags.add(filteredCounter)
                    }
                }
            }
        }
        // removeAll drops every occurrence that equals a listed counter, using the Counter class's
        // equals.
        filteredCounters.removeAll(filteredCountersTags)

        // sortedWith is stable, so each later sort becomes the primary order and earlier ones only
        // break ties; with count and title both set, titles order the list and counts order equal
        // titles.
        if (filterSortByCountAsc) {
            filteredCounters = ArrayList(filteredCounters.sortedWith(compareBy { counter ->
                counter.count
            }))
        } else if (filterSortByCountDes) {
            filteredCounters = ArrayList(
                filteredCounters.sortedWith(compareByDescending { counter -> counter.count })
            )
        }
        if (filterSortByCreatedDateAsc) {
            filteredCounters = ArrayList(filteredCounters.sortedWith(compareBy { counter ->
                counter.createdAt
            }))
        } else if (filterSortByCreatedDateDes) {
            filteredCounters = ArrayList(
                filteredCounters.sortedWith(compareByDescending { counter -> counter.createdAt })
            )
        }
        if (filterSortByLastModified) {
            filteredCounters = ArrayList(
                filteredCounters.sortedWith(compareByDescending { counter -> counter.lastModified })
            )
        }
        if (filterSortByTitleAsc) {
            filteredCounters = ArrayList(filteredCounters.sortedWith(compareBy { counter -> counter.title }))
        } else if (filterSortByTitleDes) {
            filteredCounters =
                ArrayList(filteredCounters.sortedWith(compareByDescending { counter -> counter.title }))
        }

        // Applied after sorting, so order is kept; filter preserves relative order.
        if (filterAutoResetType != Counter.autoResetTypeAny) {
            filteredCounters = ArrayList(filteredCounters.filter { counter -> counter.autoResetType == filterAutoResetType })
        }
        // Colors are rebuilt from the final list so each position matches
        // CounterContent.filteredCounters, then saved under the current tabIndex.
        counterColors = getColors(filteredCounters)
        saveCounterColors(context)

        CounterContent.filteredCounters = filteredCounters
    }

    /**
     * Returns null when the tab has no stored colors; callers such as loadFromPrefs pass that null
     * on as counterColors.
     */
    fun getCounterColors(context: Context, index: Int): Array<String>? {
        val sharedPreferences =
            context.getSharedPreferences(context.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE)
        if (!sharedPreferences.contains("counter_colors_${index}")) {
            return null
        }
        return ObjectSerializer.deserialize(sharedPreferences.getString("counter_colors_${index}",
            ObjectSerializer.serialize(arrayOf<String>() as Serializable?))) as Array<String>
    }

    /**
     * Defaults to the current tabIndex; saveToPrefs passes an explicit index so moveTab can write
     * colors to other slots.
     */
    private fun saveCounterColors(context: Context, index: Int = tabIndex) {
        val sharedPreferences =
            context.getSharedPreferences(context.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE)
        counterColors?.let {
            sharedPreferences.edit().putString("counter_colors_${index}", ObjectSerializer.serialize(it as Serializable?))
                .apply()
        }
    }

    /**
     * One hex string per counter, in list order, taken from colorHex.
     */
    private fun getColors(counters: ArrayList<Counter>): Array<String> {
        return counters.map { counter ->
            counter.colorHex
        }.toTypedArray()
    }
}
