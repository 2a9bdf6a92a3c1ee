/*
 * Binds the main counter list: an optional filter header at adapter position 0, one cell per entry
 * in values, then one footer spacer. showFilterHeader is evaluated again on every call, so each
 * method that converts between adapter positions and indexes in values adds or removes the one-row
 * offset itself. The plus and minus images run a touch state machine. ACTION_DOWN starts a
 * repeating Timer through setCountListener. ACTION_UP counts once if that timer has not fired yet,
 * and otherwise just stops it. Moving more than 30dp, or any other action, stops it without
 * counting. Per-counter gesture state lives in maps keyed by counter id. Each count change rebinds
 * the cell, schedules a delayed refilter, vibrates and refreshes widgets. With the seal setting
 * on, a recently changed counter hides its striped background, and a per-counter timer rebinds the
 * cell when the seal period ends.
 */
package me.obdetro.thingcounter.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import java.util.HashMap
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.activity.MainActivity
import me.obdetro.thingcounter.fragment.CounterListFragment
import me.obdetro.thingcounter.fragment.OnListFragmentInteractionListener
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.CounterContent.OnCounterResetListener
import me.obdetro.thingcounter.model.content.FilterSettingContent
import me.obdetro.thingcounter.model.content.SettingsContent
import me.obdetro.thingcounter.model.content.TagContent
import me.obdetro.thingcounter.presenter.IFilteredCounterPresenter
import me.obdetro.thingcounter.util.Utils
import me.obdetro.thingcounter.view.StripedBackgroundView
import me.obdetro.thingcounter.widget.CountWidget

/**
 * The three small types inflate the small layout with SimpleViewHolder. The three medium types
 * inflate the medium layout, and viewTypeLarge1 the large one, both with DetailedViewHolder.
 * viewTypeLarge2 and viewTypeLarge3 have no case and fall through to the large layout.
 * getItemViewType returns the header and footer types by position, whatever viewType is set.
 */
const val viewTypeSmall1 = 0
const val viewTypeSmall2 = 1
const val viewTypeSmall3 = 2
const val viewTypeMedium1 = 3
const val viewTypeMedium2 = 4
const val viewTypeMedium3 = 5
const val viewTypeLarge1 = 6
const val viewTypeLarge2 = 7
const val viewTypeLarge3 = 8
const val viewTypeFilterHeader = 9
const val viewTypeFooter = 10

class CounterRecyclerViewAdapter(
    private val mActivity: Activity,
    var values: List<Counter>,
    private val mListener: OnListFragmentInteractionListener?,
    private val mRecyclerView: RecyclerView,
    private val filteredCounterPresenter: IFilteredCounterPresenter
) : RecyclerView.Adapter<ViewHolder>(), OnCounterResetListener {

    /**
     * The single view type returned for every counter cell; changing it only affects cells created
     * after the next rebind.
     */
    var viewType = viewTypeLarge1
    /**
     * Number of columns. It decides which cells get the top margin and sets the widths of the
     * buttons, count text and tag row in onBindViewHolder.
     */
    var spanCount = 1
    var actionUp = true

    /**
     * At most one pending seal timer per counter id; setSealTimer cancels and replaces any earlier
     * one.
     */
    var recentlyModifiedCounterTimers: MutableMap<Int, Timer> = HashMap()

    //These timers are for automatically changing the count while the user holds the plus or minus ImageView
    private var autoCountTimers: HashMap<Int, Timer?> = HashMap()
    /**
     * Set to false when a hold starts, and to true once the repeat timer has fired or the gesture
     * was aborted. On ACTION_UP, false means a short tap that still needs its single count. With
     * no entry, ACTION_UP does nothing.
     */
    private var autoCountTimerStarted: HashMap<Int, Boolean> = HashMap()
    private var longPressStart: Long = 0
    /**
     * Where the finger went down on a plus or minus image, used to measure how far it has moved
     * since.
     */
    private var autoCountTouchDownPoints: HashMap<Int, PointF> = HashMap()
    /**
     * The first automatic step comes 1000 ms after touch down, and then one every 100 ms. Holding
     * for 2 s therefore gives steps at about 1.0, 1.1 … 2.0 s, roughly 11 in all, and no extra tap
     * count on release.
     */
    private val autoCountDelay: Long = 1000
    private val autoCountPeriod: Long = 100
    private var longPressDuration: Long = 2000

    /**
     * The one pending refilter. Each count change cancels it and schedules a new one, so a burst
     * of changes leads to a single refilter after the last one.
     */
    var filterTimer: Timer? = null

    private val simpleItemTouchCallback: ItemTouchHelper.SimpleCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder): Boolean {
            return false
        }

        override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
        }

        // Locked counters return 0 directions and cannot be swiped. Header and footer holders,
        // which are neither cell type, never can.
        override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
            return if (viewHolder is SimpleViewHolder) {
                when {
                    viewHolder.item.isLocked -> {
                        0
                    }
                    else -> {
                        super.getSwipeDirs(recyclerView, viewHolder)
                    }
                }
            } else if (viewHolder is DetailedViewHolder) {
                when {
                    viewHolder.item.isLocked -> {
                        0
                    }
                    else -> {
                        super.getSwipeDirs(recyclerView, viewHolder)
                    }
                }
            } else 0
        }
    }

    /**
     * CounterContent keeps this adapter as a listener until unregisterCounterResetListener is
     * called.
     */
    fun registerCounterResetListener() {
        CounterContent.addOnCounterResetListener(this)
    }

    fun unregisterCounterResetListener() {
        CounterContent.removeOnCounterResetListener(this)
    }

    /**
     * A counter not found in values is ignored. Otherwise the header offset is added. For example,
     * a counter at index 2 with the header shown rebinds adapter position 3.
     */
    override fun onCounterReset(counter: Counter): Unit {
        val position = values.indexOf(counter)
        if (position >= 0) {
            notifyItemChanged(if (showFilterHeader()) (position + 1) else position)
        }
    }

    /**
     * Inflates a layout per view type; any type without a case gets the large layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View
        when (viewType) {
            viewTypeSmall1 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_counter_cell_small, parent, false)
                return SimpleViewHolder(view)
            }
            viewTypeSmall2 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_counter_cell_small, parent, false)
                return SimpleViewHolder(view)
            }
            viewTypeSmall3 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_counter_cell_small, parent, false)
                return SimpleViewHolder(view)
            }
            viewTypeMedium1 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_counter_cell_medium, parent, false)
                return DetailedViewHolder(view)
            }
            viewTypeMedium2 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_counter_cell_medium, parent, false)
                return DetailedViewHolder(view)
            }
            viewTypeMedium3 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_counter_cell_medium, parent, false)
                return DetailedViewHolder(view)
            }
            viewTypeLarge1 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_counter_cell_large, parent, false)
                return DetailedViewHolder(view)
            }
            viewTypeFilterHeader -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_counter_filter_header, parent, false)
                return FilterHeaderViewHolder(view)
            }
            viewTypeFooter -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_fab_spacer, parent, false)
                return FooterViewHolder(view)
            }
        }
        view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_counter_cell_large, parent, false)
        return DetailedViewHolder(view)
    }

    @OptIn(ExperimentalStdlibApi::class)
    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Stays unassigned for the header (position 0) and the footer. Every later read of counter
        // sits in a branch that only runs for Simple or Detailed holders, or after the early
        // return for holders with no count view.
        lateinit var counter: Counter
        //We need to offset the position of the list elements if we have a filter header
        if (showFilterHeader() && position <= values.size) {
            if (position > 0)
                counter = values[position - 1]
        } else {
            if (position <= values.size - 1)
                counter = values[position]
        }

        //Some stuff we need from the cells
        var mCountView: TextView? = null
        var mPlusImg: ImageView? = null
        var mMinusImg: ImageView? = null
        var mTagsRecycler: RecyclerView? = null

        // Copies the views both cell kinds share into locals, so the listener and sizing code
        // below is written once. A SimpleViewHolder leaves mTagsRecycler null, and header and
        // footer holders leave all four null.
        when (holder) {
            is SimpleViewHolder -> {
                mCountView = holder.mCountView
                mPlusImg = holder.mPlusImg;
                mMinusImg = holder.mMinusImg;
            }
            is DetailedViewHolder -> {
                mCountView = holder.mCountView
                mPlusImg = holder.mPlusImg;
                mMinusImg = holder.mMinusImg;
                mTagsRecycler = holder.mTagsRecycler;
            }
        }

        //Populate the items
        when (holder) {
            is SimpleViewHolder -> {
                holder.item = counter
                holder.mCountView.text = counter.count.toString()
                // colorHex must be in a form Color.parseColor accepts, such as #RRGGBB, or the
                // call throws IllegalArgumentException.
                holder.mCardView.setCardBackgroundColor(Color.parseColor(counter.colorHex))

                // A visible striped background marks a sealed counter. While the counter is still
                // inside sealTimeMillis of lastModified the stripes are hidden, and a timer
                // rebinds the cell when that time runs out.
                if (SettingsContent.settingCounterSeal) {
                    val currTime = System.currentTimeMillis()
                    if (currTime - counter.lastModified < Counter.sealTimeMillis) { //Changed less than five minutes ago
                        holder.mStripedBackgroundView.visibility = View.INVISIBLE
                        // Every bind of an unsealed cell schedules the timer again; setSealTimer
                        // drops the previous one for the same id.
                        setSealTimer(counter, position)
                    } else {
                        holder.mStripedBackgroundView.visibility = View.VISIBLE
                    }
                } else {
                    holder.mStripedBackgroundView.visibility = View.INVISIBLE
                }
            }

            is DetailedViewHolder -> {
                holder.item = counter
                holder.mTitleView.text = counter.title
                holder.mCountView.text = counter.count.toString()
                holder.mCardView.setCardBackgroundColor(Color.parseColor(counter.colorHex))
                if (counter.isLocked) {
                    holder.mLockImg.visibility = View.VISIBLE
                } else {
                    holder.mLockImg.visibility = View.GONE
                }

                val resetTypeString = CounterContent.autoResetStringForType(counter.autoResetType)
                // The label is hidden when the type's string is "off" in any letter case.
                if (resetTypeString.lowercase(Locale.ROOT) != "off") {
                    holder.mAutoResetType.visibility = View.VISIBLE
                    holder.mAutoResetType.text = resetTypeString.capitalize()
                } else {
                    holder.mAutoResetType.visibility = View.GONE
                }

                //Show at most 10 tags, with a "more" entry in front if there are more
                val iconTags: Array<String> = TagContent.getIconTags(counter)
                // With 12 tags, the list is reversed and its first 10 are kept, which are the last
                // 10 in the original order. "more" is then inserted at index 0, giving 11 entries.
                // The reversed horizontal layout places index 0 at the end edge.
                var showMoreButton: Boolean = iconTags.size > 10
                val tagList: MutableList<String> = iconTags.reversed().take(10).toMutableList()
                if (showMoreButton) {
                    tagList.add(0, "more")
                }

                //Tags recycler view
                holder.mTagsRecycler.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, true)
                holder.mTagsRecycler.adapter = CounterTagsRecyclerViewAdapter(mActivity, tagList, holder.mTagsRecycler)
                (holder.mTagsRecycler.adapter as CounterTagsRecyclerViewAdapter).notifyItemRangeChanged(0, tagList.size)

                if (SettingsContent.settingCounterSeal) {
                    //If the counter was just changed
                    val currTime = System.currentTimeMillis()
                    if (currTime - counter.lastModified < Counter.sealTimeMillis) { //Changed less than five minutes ago
                        holder.mStripedBackgroundView.visibility = View.INVISIBLE

                        //Setup a timer to unseal the counter once the seal period is over
                        setSealTimer(counter, position)
                    } else {
                        holder.mStripedBackgroundView.visibility = View.VISIBLE
                    }
                } else {
                    holder.mStripedBackgroundView.visibility = View.INVISIBLE
                }
            }

            is FilterHeaderViewHolder -> {
                // The summary text is set first because its measured width is used just below.
                FilterSettingContent.setFilterSummary(mActivity, holder.mFilterText)

                //We don't want the tag icon row to be too wide, instead we have to hack it to take the remaining space
                val textRect = Rect()
                val text: String = holder.mFilterText.text.toString()
                holder.mFilterText.paint.getTextBounds(text, 0, text.length, textRect)

                val layoutParams = holder.mRecyclerTags.layoutParams as LinearLayout.LayoutParams
                // Width left for tags is the list width minus 25dp, minus the text width, minus
                // 50dp. For example, at density 3 with a 1080px list and 400px of text: 1080 − 75
                // − 400 − 150 = 455px. The width is only ever raised, never lowered.
                val newWidth: Int = mRecyclerView.width - Utils.dpToPx(mActivity, 25) - textRect.width() - Utils.dpToPx(mActivity, 50)
                if (newWidth > layoutParams.width) {
                    layoutParams.width = newWidth
                }
                holder.mRecyclerTags.layoutParams = layoutParams

                //Show scroll indicators at both the start and the end
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Scroll indicators need API 23.
                    holder.mRecyclerTags.setScrollIndicators(View.SCROLL_INDICATOR_START or View.SCROLL_INDICATOR_END)
                }

                holder.mRecyclerTags.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, true)

                // Uses the filter's own tags, reversed like the cell tags, and passes the match
                // option so the icons are tinted by it.
                holder.mRecyclerTags.adapter = CounterTagsRecyclerViewAdapter(
                    mActivity, FilterSettingContent.filterIconTags.reversed(),
                    holder.mRecyclerTags, FilterSettingContent.filterTagMatchOption
                )
            }
        }


        //Hook up listeners
        //Notify the listener when the count view of a cell is clicked
        mCountView?.let {
            // Stores the counter on the view so the listener can read it from the view it
            // receives.
            it.tag = counter
            it.setOnClickListener {

                //Offset position if appropriate
                var position: Int = position
                if (showFilterHeader()) {
                    position--
                }

                mListener?.onListFragmentInteraction(counter, position, it)
            }
        }

        //Respond to touch events on the minus and plus imageviews

        mPlusImg?.let {
            // Always returns true, so the listener consumes every event and no click listener on
            // this image would fire. For a locked counter, events are consumed and ignored.
            it.setOnTouchListener { v, event ->
                if (!counter.isLocked) {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        v.isPressed = true
                        autoCountTouchDownPoints[counter.id] = PointF(event.x, event.y)
                        // Remembers where the finger went down, then starts the delayed repeat
                        // timer.
                        setCountListener(counter, position, true)
                    } else if (event.action == MotionEvent.ACTION_UP) {
                        v.isPressed = false
                        val autoCountStarted = autoCountTimerStarted[counter.id]
                        if (autoCountStarted != null) {
                            if (!autoCountStarted) {
                                // The timer has not fired yet, so this was a short tap and counts
                                // exactly once. The flag is then set so nothing counts twice.
                                incrementCount(counter, position)
                                autoCountTimerStarted[counter.id] = true
                            }
                        }
                        cancelAutoCount(counter)
                        // Saves only when the view's context is MainActivity.
                        if (it.context is MainActivity) {
                            (it.context as MainActivity).save()
                        }
                    } else if (event.action == MotionEvent.ACTION_MOVE) {
                        val downLocation = autoCountTouchDownPoints[counter.id]
                        if (downLocation != null) {
                            // Straight-line distance from the touch-down point in pixels. For
                            // example, moving 18px across and 24px down gives 30px. At density 1,
                            // where 30dp is 30px, that is not more than the limit, so the hold
                            // continues.
                            val dist: Double = Math.sqrt(
                                Math.pow((event.x - downLocation.x).toDouble(), 2.0) +
                                        Math.pow((event.y - downLocation.y).toDouble(), 2.0)
                            )
                            // Moving past 30dp counts as leaving the button. Counting stops, and
                            // the flag is set to true so the following ACTION_UP adds no tap
                            // count.
                            if (dist > Utils.dpToPx(it.context, 30)) {
                                v.isPressed = false
                                autoCountTimerStarted[counter.id] = true
                                cancelAutoCount(counter)
                                if (it.context is MainActivity) {
                                    (it.context as MainActivity).save()
                                }
                            }
                        }
                    } else {
                        // Other actions, such as ACTION_CANCEL, end the gesture without counting
                        // and without saving.
                        v.isPressed = false
                        autoCountTimerStarted[counter.id] = true
                        cancelAutoCount(counter)
                    }
                }
                true
            }
        }

        mMinusImg?.let {
            // Same state machine as the plus image, but it decrements.
            it.setOnTouchListener { v, event ->
                if (!counter.isLocked) {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        v.isPressed = true
                        autoCountTouchDownPoints[counter.id] = PointF(event.x, event.y)
                        setCountListener(counter, position, false)
                    } else if (event.action == MotionEvent.ACTION_UP) {
                        v.isPressed = false
                        val autoCountStarted = autoCountTimerStarted[counter.id]
                        if (autoCountStarted != null) {
                            if (!autoCountStarted) {
                                decrementCount(counter, position)
                                autoCountTimerStarted[counter.id] = true
                            }
                        }
                        cancelAutoCount(counter)
                        if (it.context is MainActivity) {
                            (it.context as MainActivity).save()
                        }
                    } else if (event.action == MotionEvent.ACTION_MOVE) {
                        val downLocation = autoCountTouchDownPoints[counter.id]
                        if (downLocation != null) {
                            val dist: Double = Math.sqrt(
                                Math.pow((event.x - downLocation.x).toDouble(), 2.0) +
                                        Math.pow((event.y - downLocation.y).toDouble(), 2.0)
                            )
                            if (dist > Utils.dpToPx(it.context, 30)) {
                                v.isPressed = false
                                autoCountTimerStarted[counter.id] = true
                                cancelAutoCount(counter)
                                if (it.context is MainActivity) {
                                    (it.context as MainActivity).save()
                                }
                            }
                        }
                    } else {
                        v.isPressed = false
                        autoCountTimerStarted[counter.id] = true
                        cancelAutoCount(counter)
                    }
                }
                true
            }
        }


        //Add a top margin to the first row of counters
        var hasFilter = if (showFilterHeader()) 1 else 0 //If we have a filter header, the first row starts after it
        val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
        if (position >= hasFilter && position < (hasFilter + spanCount))
            lp.topMargin = Utils.dpToPx(mActivity, 10)
        else
            lp.topMargin = 0


        // Header and footer stop here, after their margin is set, since they have no count view to
        // size.
        if (mCountView == null)
            return

        //The sizes depend on the number of columns
        val rHeight = when (spanCount) {
            2 -> 60
            3 -> 30
            else -> 80
        }

        // The side padding leaves 20dp for the icon. For example, 80dp gives (80 − 20) / 2 = 30dp
        // on each side, and 30dp gives 5dp.
        val rPadding = (rHeight - 20) / 2

        //Adjust the size of ImageView and its padding
        mPlusImg?.let {
            val layoutParams = it.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = Utils.dpToPx(it.context, rHeight)
            it.layoutParams = layoutParams
            val padding = Utils.dpToPx(it.context, rPadding)
            it.setPadding(padding, 0, padding, 0)
        }
        mMinusImg?.let {
            val layoutParams = it.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = Utils.dpToPx(it.context, rHeight)
            it.layoutParams = layoutParams
            val padding = Utils.dpToPx(it.context, rPadding)
            it.setPadding(padding, 0, padding, 0)
        }

        //Adjust the size of the count view
        val mCountViewWidth: Int = when (spanCount) {
            2 -> 180 - (rHeight * 2)
            3 -> 110 - (rHeight * 2)
            else -> 200
        }

        var cParams = mCountView.layoutParams as ConstraintLayout.LayoutParams
        cParams.width = Utils.dpToPx(mCountView.context, mCountViewWidth)
        mCountView.layoutParams = cParams

        //Adjust the size of the tag recyclerview
        val mTagsRViewWidth: Int = when (spanCount) {
            2 -> 80
            3 -> 40
            else -> 300
        }

        // With no auto-reset label, the tag row spans to the parent end with a 10dp start margin.
        // Otherwise it gets a fixed width: 300, 80 or 40dp for 1, 2 or 3 columns.
        mTagsRecycler?.let {
            cParams = it.layoutParams as ConstraintLayout.LayoutParams
            if (counter.autoResetType == Counter.autoResetTypeNever) { //If there is no auto reset label on this cell
                cParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                cParams.marginStart = Utils.dpToPx(it.context, 10)
            } else { //Auto reset label is present
                cParams.width = Utils.dpToPx(it.context, mTagsRViewWidth)
            }
            cParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            it.layoutParams = cParams
        }
    }

    /**
     * This takes care of starting the time to automatically increase or decrease the count.
     *
     * @param counter Counter - the counter row we have to adjust
     * @param position Int - the position of the item in the overall list
     * @param incrementYN Boolean - true if we are incrementing
     */
    private fun setCountListener(counter: Counter, position: Int, incrementYN: Boolean) {
        // Cancelling first ensures that at most one repeat timer runs per counter id.
        cancelAutoCount(counter)

        var timer: Timer = Timer()
        // The task runs on the Timer's thread, so the count change is posted to the UI thread,
        // where notifyItemChanged and the views must be used.
        timer.schedule(object : TimerTask() {
            override fun run() {
                autoCountTimerStarted[counter.id] = true
                mActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        if (incrementYN) {
                            incrementCount(counter, position)
                        } else {
                            decrementCount(counter, position)
                        }
                    }
                })
            }
        }, autoCountDelay, autoCountPeriod)
        autoCountTimers[counter.id] = timer
        // Reset after scheduling. The first run comes only after autoCountDelay, so a quick
        // ACTION_UP still sees false.
        autoCountTimerStarted[counter.id] = false
    }

    /**
     * Cancel the autocount if it has been started
     * @param counter Counter - the counter for which we are stopping the autocount
     */
    private fun cancelAutoCount(counter: Counter) {
        // A cancelled Timer runs no further tasks; its map entry stays until setCountListener
        // replaces it.
        val timer = autoCountTimers[counter.id]
        if (timer != null) {
            timer.cancel()
        }
    }

    /**
     * Decrease the counter's count and other various actions needed to successfully decrement.
     *
     * @param counter Counter - The counter to just decrement
     * @param position Int - the position of the counter in the list
     */
    private fun decrementCount(counter: Counter, position: Int) {
        // position is the adapter position captured at bind, already including the header offset,
        // which is what notifyItemChanged needs.
        counter.changeValue(Counter.ChangeValueType.DECREMENT)
        filterDelayed(CounterListFragment.refilterDelay)
        notifyItemChanged(position)
        vibrate()
        if (counter.isWidget)
            CountWidget.updateAllWidgets(mActivity)
    }

    /**
     * Increase the counter's count and other various actions needed to successfully increment.
     *
     * @param counter Counter - The counter to just increment
     * @param position Int - the position of the counter in the list
     */
    private fun incrementCount(counter: Counter, position: Int) {
        // Same steps as decrementCount, in the same order, with an increment.
        counter.changeValue(Counter.ChangeValueType.INCREMENT)
        filterDelayed(CounterListFragment.refilterDelay)
        notifyItemChanged(position)
        vibrate()
        if (counter.isWidget)
            CountWidget.updateAllWidgets(mActivity)
    }

    /**
     * With a header and 3 counters: 0 is the header, 1 to 3 use viewType and 4 is the footer.
     * Without a header: 0 to 2 use viewType and 3 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0 && showFilterHeader())
            return viewTypeFilterHeader //Custom view for filter header
        if (showFilterHeader() && position > values.size) //Custom view for fab spacer
            return viewTypeFooter //Has filter header
        if (!showFilterHeader() && position > values.size - 1) //Custom view for fab spacer
            return viewTypeFooter //Has no filter header
        return viewType;
    }

    private fun showFilterHeader(): Boolean {
        // The header shows when the filter summary is non-empty or any filter tags are set. It is
        // checked on each call, so it follows the current FilterSettingContent state.
        return (FilterSettingContent.getFilterSummary(mActivity).isNotEmpty() || FilterSettingContent.filterIconTags.isNotEmpty())
    }

    private fun filterDelayed(timeDelay: Long) {
        // Does nothing when auto-filter is off, so counts change without the list being filtered
        // again.
        if (!SettingsContent.settingAutoFilter)
            return

        filterTimer?.cancel()
        filterTimer = Timer().also {
            it.schedule(object : TimerTask() {
                override fun run() {
                    mActivity.runOnUiThread {
                        filteredCounterPresenter.filterList(mActivity)
                    }
                    // Cleared on the Timer thread once the refilter is posted, so the next change
                    // starts a new timer.
                    filterTimer = null
                }
            }, timeDelay)
        }
    }

    /**
     * This keeps the counter unsealed for the rest of the seal period, then it seals it again.
     * @param counter Counter - The counter to seal again 5min after its last change
     * @param position Int - the position of the counter in the list
     */
    private fun setSealTimer(counter: Counter, position: Int) {
        // Delay equals the seal period minus the time since lastModified. For example, with a
        // 300000 ms period and a change 120000 ms ago, the timer fires after 180000 ms.
        val currTime = System.currentTimeMillis()
        var sealDuration: Long = Counter.sealTimeMillis.toLong()
        if (recentlyModifiedCounterTimers.containsKey(counter.id)) {
            val timerToReplace = recentlyModifiedCounterTimers.get(counter.id)
            timerToReplace?.cancel() //Kill old timer
            recentlyModifiedCounterTimers.remove(counter.id) //Remove the timer
        }

        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                mActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        // Rebinding runs the seal check again, and with the period over it shows
                        // the striped background.
                        notifyItemChanged(position)
                        timer.cancel() //We are done with the timer
                        recentlyModifiedCounterTimers.remove(counter.id)
                    }
                })
            }
        }, (sealDuration - (currTime - counter.lastModified)))
        recentlyModifiedCounterTimers.put(counter.id, timer)
    }

    /**
     * This makes the device vibrate, if the user has vibrating turned on.
     */
    private fun vibrate() {
        // API 29 and up plays the predefined tick effect; older versions vibrate for 50 ms.
        if (SettingsContent.settingIsVibrate) {
            val vibrator = mActivity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK))
            } else {
                vibrator.vibrate(50) // Deprecated in API 26
            }
        }
    }

    //item count
    override fun getItemCount(): Int {
        // One row is added for the footer and one more for the header. For example, 3 counters
        // with a filter gives 5 rows.
        if (showFilterHeader()) {
            return values.size + 2 //Has filter header
        }
        return values.size + 1 //Don't add space for a filter header
    }

    /**
     * The medium and large cell view holder - detailed information about a counter
     */
    inner class DetailedViewHolder(val mView: View) : ViewHolder(mView) {
        val mStripedBackgroundView: StripedBackgroundView = mView.findViewById(R.id.striped_background_view)
        val mTitleView: TextView = mView.findViewById(R.id.title)
        val mCountView: TextView = mView.findViewById(R.id.count)
        val mMinusImg: ImageView = mView.findViewById(R.id.img_minus)
        val mPlusImg: ImageView = mView.findViewById(R.id.img_plus)
        val mLockImg: ImageView = mView.findViewById(R.id.img_lock)
        val mAutoResetType: TextView = mView.findViewById(R.id.auto_reset_type)
        val mTagsRecycler: RecyclerView = mView.findViewById(R.id.recycler_tags)
        lateinit var item: Counter
        val mCardView: CardView = mView.findViewById(R.id.card_view)

        override fun toString(): String {
            return super.toString() + " '" + mTitleView.text + "'"
        }
    }

    /**
     * The small cell view holder - simple information about a counter
     */
    inner class SimpleViewHolder(val mView: View) : ViewHolder(mView) {
        val mStripedBackgroundView: StripedBackgroundView = mView.findViewById(R.id.striped_background_view)
        val mCountView: TextView = mView.findViewById(R.id.count)
        val mMinusImg: ImageView = mView.findViewById(R.id.img_minus)
        val mPlusImg: ImageView = mView.findViewById(R.id.img_plus)
        lateinit var item: Counter
        var mCardView: CardView = mView.findViewById(R.id.card_view)
    }

    /**
     * The filter header view holder
     *
     * This header shows a short summary of the current filter and a row with the filter's tags.
     */
    inner class FilterHeaderViewHolder(val mView: View) : ViewHolder(mView) {
        val mFilterText: TextView = mView.findViewById(R.id.filter_text)
        val mRecyclerTags: RecyclerView = mView.findViewById(R.id.recycler_tags)
        lateinit var item: Counter
    }

    /**
     * The Footer view holder
     *
     * This footer just adds enough space at the end of the counter list so we can see everything
     * in the recyclerview.
     */
    inner class FooterViewHolder(mView: View) : ViewHolder(mView) {

    }
}
