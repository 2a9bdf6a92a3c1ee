/*
 * Feeds a RecyclerView that shows one category's counters for a chosen history snapshot. Position
 * 0 is a summary card with a snapshot picker, a title editor, a pie chart and the highest and
 * lowest counts; each later position is a bar for one counter cycle. The constructor orders the
 * history keys newest first, builds a spinner title for each, and loads the newest snapshot into
 * counterCycles. Choosing another title in the spinner swaps counterCycles, clears the cached
 * totals and notifies the changed item range. Editing a title rebinds only position 0. Both view
 * holders are inner classes that read the adapter's shared key, titles and counterCycles.
 */
package me.obdetro.thingcounter.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.Date
import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.activity.MainActivity
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.CounterCycle
import me.obdetro.thingcounter.model.HistoryItem
import me.obdetro.thingcounter.model.content.HistoryContent
import me.obdetro.thingcounter.util.Utils
import me.obdetro.thingcounter.view.CategoryPieChart
import me.obdetro.thingcounter.view.CounterCycleBar

/**
 * history maps a snapshot timestamp to its counters and their history items, which are paired by
 * list index.
 */
class CategoryChartRecyclerViewAdapter(
    val activity: Activity,
    val history: Map<Long, Pair<List<Counter>, List<HistoryItem>>>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When true, the summary card shows the title input instead of the spinner. It is changed only
     * through setEdit, so the card is rebound whenever it changes.
     */
    private var edit: Boolean = false
    // cached values, recalculated when negative
    private var totalCount: Int = -1
    private var highestCount: Int = -1
    /**
     * Only position 0 uses the summary type; every other position is a counter bar.
     */
    private val viewTypePieChartSummary = 0
    private val viewTypeCounterBar = 1
    /**
     * Keys whose title came from a stored custom title rather than a date. edit() uses this set to
     * decide whether to prefill the input.
     */
    var renamedTitleKeys = HashSet<Long>()
    /**
     * Kept newest first, so an index here is also the matching index in titles and the spinner
     * position.
     */
    var historyKeys: List<Long>
    var titles: Array<String>
    private var historyTitleAdapter: ArrayAdapter<String>
    /**
     * Timestamp of the snapshot currently shown, and the key that title edits are stored under.
     */
    var key: Long

    /**
     * Cycles of the shown snapshot, sorted by result from highest to lowest. The item count is
     * this size plus one.
     */
    private var counterCycles: List<CounterCycle>


    init {
        // For example, keys 100, 300 and 200 become 300, 200, 100.
        historyKeys = history.keys.sorted().reversed()
        var currentCalendar: Calendar
        var historyCalendar: Calendar
        if (historyKeys.isNotEmpty()) {
            val titleList = mutableListOf<String>()
            for (historyKey in historyKeys) {
                val counters: List<Counter> = history[historyKey]!!.first
                val historyItems: List<HistoryItem> = history[historyKey]!!.second
                // These cycles are built only so a custom title can be looked up; they are not
                // kept.
                val counterCycles: List<CounterCycle> = initCounterCycles(counters, historyItems)
                val customTitle = HistoryContent.getCycleTitle(historyKey, counterCycles)
                if (customTitle != null) {
                    titleList.add(customTitle)
                    renamedTitleKeys.add(historyKey)
                } else {
                    // A snapshot from today's day of year and year uses the short date string; any
                    // other day uses the full date-time format.
                    currentCalendar = Calendar.getInstance()
                    historyCalendar = Calendar.getInstance()
                    historyCalendar.timeInMillis = historyKey
                    val title: String =
                        if (historyCalendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(
                                Calendar.DAY_OF_YEAR
                            ) && historyCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
                        ) {
                            HistoryContent.getDateString(historyKey)
                        } else {
                            Utils.dateTimeDisplaySDF.format(Date(historyKey))
                        }
                    titleList.add(title)
                }
            }
            // change first card to "Current Values"
            titleList.removeAt(0)
            // The newest snapshot is always labelled this way, even if it has a custom title.
            // Replacing the entry in place keeps titles aligned with historyKeys.
            titleList.add(0, "Current Values")

            titles = titleList.toTypedArray()
            historyTitleAdapter = ArrayAdapter(
                this.activity,
                android.R.layout.simple_dropdown_item_1line,
                titles
            )
            // The newest snapshot is shown first.
            key = historyKeys.first()

            val counters: List<Counter> = history[key]!!.first
            val historyItems: List<HistoryItem> = history[key]!!.second
            counterCycles = initCounterCycles(counters, historyItems)
        } else {
            // With no history there is one placeholder title, and key is a fresh time that is not
            // in historyKeys. Its index is therefore -1, and the selection listener returns early.
            titles = listOf("Just now").toTypedArray()
            historyTitleAdapter = ArrayAdapter(
                this.activity,
                android.R.layout.simple_dropdown_item_1line,
                titles
            )
            key = System.currentTimeMillis()
            counterCycles = initCounterCycles(emptyList(), emptyList())
        }
    }


    /**
     * Rebinding position 0 is what applies the new mode to the summary card.
     */
    private fun setEdit(newVal: Boolean) {
        edit = newVal
        notifyItemChanged(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The view type comes from getItemViewType, so only position 0 inflates the summary
        // layout.
        return if (viewType == viewTypePieChartSummary) {
            val view =
                layoutInflater.inflate(R.layout.adapter_pie_chart_summary, parent, false)
            PieChartSummaryViewHolder(view)
        } else {
            val view = layoutInflater.inflate(R.layout.adapter_counter_bar, parent, false)
            CounterBarViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PieChartSummaryViewHolder) {
            // set up CHART SUMMARY

            holder.cycleTitleSpinner.adapter = this.historyTitleAdapter
            // The spinner position equals the key's index because titles and historyKeys share the
            // same order.
            holder.cycleTitleSpinner.setSelection(this.historyKeys.indexOf(this.key))
            holder.cycleTitleSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, pos: Int, i: Long) {
                    // This guard covers the placeholder case, where the spinner has a title but
                    // there is no key behind it.
                    if (historyKeys.isEmpty()) return

                    val selectedKey = historyKeys[pos]
                    if (key != selectedKey) {
                        key = selectedKey

                        val item = history[key]!!
                        // Both sizes include the summary card, so the notified ranges match
                        // getItemCount before and after the swap.
                        val prevSize = counterCycles.size + 1

                        counterCycles = initCounterCycles(item.first, item.second)

                        val newSize = counterCycles.size + 1
                        // Both caches are reset to the sentinel so they are recomputed for the new
                        // snapshot.
                        totalCount = -1
                        highestCount = -1
                        // The listener is detached here. Binding position 0 again, which
                        // notifyDataChanged covers, attaches a fresh one whose setSelection
                        // matches key and so changes nothing.
                        holder.cycleTitleSpinner.onItemSelectedListener = null
                        notifyDataChanged(prevSize, newSize)
                    }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {}
            }

            // set up EDIT TITLE
            holder.edit(this.edit)
            holder.editCycleTitleImage.setOnClickListener {
                setEdit(true)
            }
            holder.editCycleTitleAcceptImage.setOnClickListener {
                // Blank input leaves the title unchanged, but editing still ends.
                val titleInput = holder.cycleTitleInput.text.toString().trim()

                if (titleInput.isNotBlank()) {
                    addTitle(titleInput)
                }

                endEditing(holder.cycleTitleInput)
            }
            holder.editCycleTitleCancelImage.setOnClickListener {
                endEditing(holder.cycleTitleInput)
            }
            // Returning true consumes every editor action. Only GO also hides the keyboard.
            holder.cycleTitleInput.setOnEditorActionListener { _, action, _ ->
                if (action == EditorInfo.IME_ACTION_GO) {
                    Utils.dismissKeyboard(
                        this.activity,
                        holder.cycleTitleInput
                    )
                }
                true
            }


            //  # counters
            if (counterCycles.size == 1) {
                holder.numCountersTextView.text =
                    activity.resources.getString(R.string.category_summary_num_counter_single)
            } else {
                holder.numCountersTextView.text =
                    activity.resources.getString(
                        R.string.category_summary_num_counters,
                        counterCycles.size
                    )
            }

            //  last modified
            if (counterCycles.isNotEmpty()) {
                // Shows the latest endTime among the cycles.
                holder.lastModifiedTextView.visibility = View.VISIBLE
                holder.lastModifiedTextView.text =
                    activity.resources.getString(
                        R.string.category_summary_last_modified,
                        HistoryContent.getDateString(getMostRecentModified(counterCycles))
                    )
            } else {
                holder.lastModifiedTextView.visibility = View.GONE
            }

            // totals in pie chart
            holder.pieChart.load(
                counterCycles, getTotalCount(counterCycles)
            )
            // Tapping a slice opens that counter's details. The cast requires the activity to be a
            // MainActivity.
            holder.pieChart.counterCycleClickListener = object :
                CategoryPieChart.CounterCycleClickListener {
                override fun onCounterCycleClick(counterCycle: CounterCycle) {
                    val activity = activity as MainActivity
                    activity.showCounterDetailsFragmentFromCategoryDetails(
                        counterCycle.counter.id,
                        counterCycle.cycle
                    )
                }
            }

            //  highest/lowest count
            if (counterCycles.isNotEmpty()) {
                holder.highestCountTextView.visibility = View.VISIBLE
                holder.highestCountNamesTextView.visibility = View.VISIBLE
                // Every counter whose result ties the highest value is listed by name.
                val highestCounterCycle = getHighestCounterCycle(counterCycles)
                holder.highestCountTextView.text = activity.resources.getString(
                    R.string.category_summary_highest_count,
                    highestCounterCycle
                )
                holder.highestCountNamesTextView.text =
                    getNamesAsString(getCounterNames(highestCounterCycle, counterCycles))
            } else {
                holder.highestCountTextView.visibility = View.GONE
                holder.highestCountNamesTextView.visibility = View.GONE
            }

            if (counterCycles.isNotEmpty()) {
                holder.lowestCountTextView.visibility = View.VISIBLE
                holder.lowestCountNamesTextView.visibility = View.VISIBLE
                // Unlike the highest value, the lowest is not cached and is computed on each bind.
                val lowestCount = getLowestCounterCycle(counterCycles)
                holder.lowestCountTextView.text = activity.resources.getString(
                    R.string.category_summary_lowest_count,
                    lowestCount
                )
                holder.lowestCountNamesTextView.text =
                    getNamesAsString(getCounterNames(lowestCount, counterCycles))
            } else {
                holder.lowestCountTextView.visibility = View.GONE
                holder.lowestCountNamesTextView.visibility = View.GONE
            }
        } else if (holder is CounterBarViewHolder) {
            // set up counter BARS
            val counterCycle = counterCycles[position - 1]
            // position - 1 skips the summary card, so position 1 shows counterCycles[0], which has
            // the highest result.
            holder.itemView.setOnClickListener {
                val activity = activity as MainActivity

                activity.showCounterDetailsFragmentFromCategoryDetails(
                    counterCycle.counter.id,
                    counterCycle.cycle
                )
            }
            // Bars are scaled against the highest result, clamped to at least 0; for example, a
            // highest of -3 becomes 0.
            val highestCounterCycle = Math.max(
                getHighestCounterCycle(
                    counterCycles
                ).toDouble(), 0.0
            ).toInt()
            holder.bar.load(counterCycle, highestCounterCycle)
            holder.titleTextView.text = counterCycle.counter.title
            holder.resultTextView.text = counterCycle.cycle.result.toString()
        }
    }

    override fun getItemCount(): Int {
        return counterCycles.size + 1 // add 1 to account for summary chart
    }

    override fun getItemViewType(position: Int): Int {
        // Mirrors onCreateViewHolder: only position 0 is the summary card.
        return if (position == 0) {
            viewTypePieChartSummary
        } else {
            viewTypeCounterBar
        }
    }

    /**
     * Sizes include the summary card. For example, going from 4 to 6 marks positions 0–3 changed
     * and inserts 2 at position 4. Going from 6 to 4 marks 0–3 changed and removes 2 at position
     * 4.
     */
    private fun notifyDataChanged(prevSize: Int, newSize: Int) {
        if (newSize > prevSize) {
            notifyItemRangeChanged(0, prevSize)
            notifyItemRangeInserted(prevSize, newSize - prevSize)
        } else if (newSize < prevSize) {
            notifyItemRangeChanged(0, newSize)
            notifyItemRangeRemoved(newSize, prevSize - newSize)
        } else {
            notifyItemRangeChanged(0, prevSize)
        }
    }


    /**
     * Pairs counters[i] with cycles[i], so cycles needs at least as many entries as counters or
     * the index lookup throws; extra cycles are ignored. The pairs are sorted by descending
     * result, so results 2, 7, 4 become 7, 4, 2.
     */
    private fun initCounterCycles(
        counters: List<Counter>,
        cycles: List<HistoryItem>
    ): MutableList<CounterCycle> {
        val counterCycles = mutableListOf<CounterCycle>()

        for (i in counters.indices) {
            counterCycles.add(CounterCycle(counters[i], cycles[i]))
        }

        return counterCycles.sortedBy { -it.cycle.result }.toMutableList()
    }

    /**
     * Leaves edit mode, drops focus from the input and hides the keyboard, then saves.
     */
    private fun endEditing(input: EditText) {
        setEdit(false)
        input.clearFocus()
        val imm =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(input.windowToken, 0)

        // Saving happens only when the host activity is a MainActivity.
        if (this.activity is MainActivity) {
            activity.save()
        }
    }

    private fun addTitle(titleInput: String) {
        // Commas are stripped before the text is cut to 50 characters, so "a,b" is stored as "ab".
        val title = titleInput.replace(",".toRegex(), "")
            .take(50)
        HistoryContent.addCycleTitle(title, key, counterCycles)
        renamedTitleKeys.add(key)

        // notify card title change
        titles[historyKeys.indexOf(key)] = title
        // titles was updated above at the key's index. The spinner adapter was built from that
        // array, so notifying it redraws the spinner with the new name.
        historyTitleAdapter.notifyDataSetChanged()
    }

    /**
     * Negative results count as 0; for example, results 5, -2 and 3 total 8. The total is cached
     * until a snapshot change resets it.
     */
    private fun getTotalCount(counterCycles: List<CounterCycle>): Int {
        if (this.totalCount < 0) {
            var totalCount = 0
            for ((_, cycle) in counterCycles) {
                totalCount += Math.max(
                    cycle.result.toDouble(),
                    0.0
                ).toInt()
            }
            this.totalCount = totalCount
        }
        return this.totalCount
    }

    /**
     * Cached like the total. A negative highest cannot be told apart from the sentinel, so it is
     * recomputed on every call.
     */
    private fun getHighestCounterCycle(counterCycles: List<CounterCycle>): Int {
        if (highestCount < 0) {
            highestCount = Counter.getHighestCounterCycle(counterCycles)
        }
        return highestCount
    }

    /**
     * Returns the titles of every cycle whose result equals count, in counterCycles order; the
     * list is empty when none match.
     */
    private fun getCounterNames(count: Int, cycles: List<CounterCycle>): MutableList<String> {
        val res: MutableList<String> = ArrayList()
        for ((counter, cycle) in cycles) {
            if (cycle.result == count) {
                res.add(counter.title)
            }
        }
        return res
    }

    private fun getLowestCounterCycle(counterCycles: List<CounterCycle>): Int {
        return Counter.getLowestCounterCycle(counterCycles)
    }

    /**
     * Joins names with ", " and cuts the trailing separator, so ["A", "B"] gives "A, B". An empty
     * list gives an empty string.
     */
    private fun getNamesAsString(names: List<String>): String {
        val sb = StringBuilder()
        for (name in names) {
            sb.append("$name, ")
        }

        var namesStr = sb.toString()
        if (namesStr.length > 1) {
            namesStr = namesStr.substring(0, namesStr.length - 2)
        }

        return namesStr
    }

    /**
     * Returns the largest endTime, or 0 when the list is empty.
     */
    private fun getMostRecentModified(counterCycles: List<CounterCycle>): Long {
        var modified: Long = 0
        for ((_, cycle) in counterCycles) {
            if (cycle.endTime > modified) {
                modified = cycle.endTime
            }
        }
        return modified
    }

    /**
     * Binds the views of the summary card. It reads the adapter's key, counterCycles and title
     * data directly.
     */
    inner class PieChartSummaryViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        private val editCycleTitleLayout: LinearLayout =
            view.findViewById(R.id.edit_cycle_title_layout)
        val cycleTitleInput: EditText =
            view.findViewById(R.id.input_cycle_title)
        val editCycleTitleCancelImage: ImageView =
            view.findViewById(R.id.edit_cycle_title_cancel_img)
        val editCycleTitleAcceptImage: ImageView =
            view.findViewById(R.id.edit_cycle_title_accept_img)

        val cycleTitleSpinner: Spinner =
            view.findViewById(R.id.cycle_title_picker)
        val editCycleTitleImage: ImageView =
            view.findViewById(R.id.edit_cycle_title_img)

        val numCountersTextView: TextView =
            view.findViewById(R.id.text_num_counters)
        val lastModifiedTextView: TextView =
            view.findViewById(R.id.text_last_counter_modify)

        val pieChart: CategoryPieChart =
            view.findViewById(R.id.pie_chart)
        val highestCountTextView: TextView =
            view.findViewById(R.id.text_highest_count)
        val highestCountNamesTextView: TextView =
            view.findViewById(R.id.text_highest_count_names)
        val lowestCountTextView: TextView =
            view.findViewById(R.id.text_lowest_count)
        val lowestCountNamesTextView: TextView =
            view.findViewById(R.id.text_lowest_count_names)

        /**
         * In edit mode the spinner and pencil are hidden and the input row is shown. The input is
         * prefilled only when the current snapshot already has a custom title.
         */
        fun edit(edit: Boolean) {
            if (edit) {
                cycleTitleSpinner.visibility = View.GONE
                editCycleTitleImage.visibility = View.GONE
                editCycleTitleLayout.visibility = View.VISIBLE

                if (renamedTitleKeys.contains(key)) {
                    cycleTitleInput.setText(
                        historyTitleAdapter.getItem(cycleTitleSpinner.selectedItemPosition)
                    )
                } else {
                    cycleTitleInput.text.clear()
                }
            } else {
                cycleTitleSpinner.visibility = View.VISIBLE
                // The pencil appears only when the snapshot has cycles and is not the newest one,
                // which is labelled "Current Values". The placeholder index of -1 also hides it.
                if (counterCycles.isNotEmpty() && historyKeys.indexOf(key) > 0) {
                    editCycleTitleImage.visibility = View.VISIBLE
                } else {
                    editCycleTitleImage.visibility = View.GONE
                }
                editCycleTitleLayout.visibility = View.GONE
            }
            updateNumCountersLayoutParams(edit)
        }

        /**
         * Re-anchors the counter-count text below whichever row is visible, adding a 14dp top
         * margin in edit mode and none otherwise.
         */
        private fun updateNumCountersLayoutParams(edit: Boolean) {
            val showingView: Int
            val margin: Int
            if (edit) {
                showingView = editCycleTitleLayout.id
                margin = Utils.dpToPx(activity, 14)
            } else {
                showingView = cycleTitleSpinner.id
                margin = 0
            }

            val params = numCountersTextView.layoutParams as ConstraintLayout.LayoutParams
            params.topToBottom = showingView
            params.topMargin = margin
            numCountersTextView.layoutParams = params
        }
    }

    /**
     * Holds the views of one counter row: its bar, title and result text.
     */
    inner class CounterBarViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val bar: CounterCycleBar = view.findViewById(R.id.counter_bar)
        val titleTextView: TextView = view.findViewById(R.id.counter_title_text)
        val resultTextView: TextView = view.findViewById(R.id.counter_result_text)
    }
}
