/*
 * Shows one counter on a details screen, either live (ModeDefault), where it can be counted,
 * locked, reset and deleted, or read-only (ModeReadOnly), where it shows a history cycle's result
 * and end time. load sets the context, counter and mode and registers for CounterContent reset
 * callbacks; unload removes that registration and cancels the seal timer. While the screen is
 * paused, saves and resets are only flagged, and onResume replays them. Every count change goes
 * through changeCounterValue. The seal, auto-count and delete Timers run on background threads and
 * post their UI work with runOnUiThread.
 */
package me.obdetro.thingcounter.presenter.impl

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import com.google.android.material.snackbar.Snackbar
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlin.math.pow
import kotlin.math.sqrt
import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.activity.MainActivity
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.Counter.ChangeValueType
import me.obdetro.thingcounter.model.HistoryItem
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.HistoryContent
import me.obdetro.thingcounter.model.content.SettingsContent
import me.obdetro.thingcounter.model.content.TagContent
import me.obdetro.thingcounter.presenter.ICounterDetailsPresenter
import me.obdetro.thingcounter.util.AppDataExporter
import me.obdetro.thingcounter.util.Utils
import me.obdetro.thingcounter.widget.CountWidget

class CounterDetailsPresenter(val view: ICounterDetailsPresenter.View) : ICounterDetailsPresenter, CounterContent.OnCounterResetListener {

    lateinit var context: Context
    lateinit var counter: Counter
    /**
     * Assigned only when load receives a non-null cycle, which is also the only case that sets
     * ModeReadOnly, so showCount and showLastModified read it only in that mode.
     */
    lateinit var cycle: HistoryItem

    var paused = false
    var resetInPause = false
    var savedInPause = false
    /**
     * The first onResume only sets this flag; each later resume refreshes the counter and calls
     * show.
     */
    var resumedOnce = false
    var sealTimer: Timer? = null
    /**
     * Starts true so the decrement prompt appears. onUnlockDecrement clears it for the rest of
     * this presenter's life, and after that decrements apply without the prompt.
     */
    var decrementLocked = true
    var lastModifiedToggled = false
    /**
     * Set once an auto-count tick fires or the touch is dragged away or ends some other way;
     * ACTION_UP adds its single increment only while this is false.
     */
    private var autoCountTimerStarted = false
    var duplicateCounter: Counter? = null

    private var autoCountTimer = Timer()
    private val autoCountDelay: Long = 1000
    private val autoCountPeriod: Long = 100
    private var autoCountTouchDownPoint: PointF? = null

    var mode = ModeDefault


    companion object {
        val ModeDefault = 0
        val ModeReadOnly = 1
    }

    override fun load(context: Context, counter: Counter) {
        this.context = context
        this.counter = counter
        mode = ModeDefault
        commonLoad()
    }

    override fun load(context: Context, counter: Counter, cycle: HistoryItem?) {
        this.context = context
        this.counter = counter
        cycle?.let { this.cycle = it }
        mode = if (cycle == null) ModeDefault else ModeReadOnly
        commonLoad()
    }

    private fun commonLoad() {
        toggleMenuOptions()
        CounterContent.addOnCounterResetListener(this)
    }

    override fun unload() {
        CounterContent.removeOnCounterResetListener(this)
        sealTimer?.cancel()
    }

    override fun onPause() {
        paused = true
    }

    override fun onResume() {
        paused = false
        // The save is replayed before the reset, and both redraw the screen. The two flags are
        // cleared afterwards whether or not they were set.
        if (savedInPause) onSave()
        if (resetInPause) onCounterReset(counter)
        savedInPause = false
        resetInPause = false
        if (!resumedOnce) {
            resumedOnce = true
        } else {
            if (counter.isWidget) counter = CounterContent.counterWithId(counter.id)!!
            show()
        }
    }

    override fun show() {
        applySettings()
        if (mode == ModeDefault) {
            showLock()
            showSeal()
        } else {
            hideLock()
            hideSeal()
            hideReset()
        }
        showBackgroundColor()
        showTitle()
        showTextTags()
        showCount()
        showLastModified()
    }

    override fun toggleMenuOptions() {
        view.onShouldHideMenuOptions(mode == ModeReadOnly)
    }

    override fun showLock() {
        view.showLock(counter.isLocked)
    }

    override fun showBackgroundColor() {
        val color = Color.parseColor(counter.colorHex)
        view.showBackgroundColor(color)
    }

    override fun showTitle() {
        val title = counter.title
        view.showTitle(title)
    }

    override fun showTextTags() {
        val tags = TagContent.getTextTags(counter).toCollection(ArrayList())
        if (counter.autoResetType != Counter.autoResetTypeNever) {
            tags.add(0, CounterContent.autoResetStringForType(counter.autoResetType).capitalize())
        }
        view.showTextTags(tags)
    }

    override fun showIconTags() {
        val tags = TagContent.getIconTags(counter).toCollection(ArrayList())
        view.showIconTags(tags)
    }

    override fun showCount() {
        val count = if (mode == ModeDefault) counter.count else cycle.result
        view.showCount(count)
    }

    override fun showLastModified() {
        val timeStamp = if (mode == ModeDefault) counter.lastModified else cycle.endTime
        // A zero timestamp gives an empty date text, but the time text is formatted for any value;
        // lastModifiedToggled picks which one is shown.
        val dateText = if (timeStamp == 0L) "" else HistoryContent.getDateString(timeStamp)
        val timeText = Utils.dateTimeDisplaySDF.format(Date(timeStamp))
        if (!lastModifiedToggled) view.showLastModified(dateText) else view.showLastModified(timeText)
    }

    override fun showSeal() {
        if (!SettingsContent.settingCounterSeal) {
            view.showSeal(false)
            return
        }
        // The seal appears once the counter has been untouched for five minutes
        val lastModified = counter.lastModified
        val showSeal = (System.currentTimeMillis() - lastModified > Counter.sealTimeMillis)
        // If the seal is not shown yet, a timer is set to run this check again when the seal time
        // is reached.
        if (!showSeal) setSealTimer()
        view.showSeal(showSeal)
    }

    override fun hideLock() {
        view.hideLock()
    }

    override fun hideSeal() {
        view.hideSeal()
    }

    override fun hideReset() {
        view.hideReset()
    }

    override fun applySettings() {
        view.onApplySwipeSetting(SettingsContent.settingCounterSwipesEnabled)
    }

    override fun onEdit() {
        view.showCounterEditFragment(counter.id)
    }

    override fun onSave() {
        if (paused) {
            savedInPause = true
        } else {
            show()
            if (counter.isWidget) CountWidget.updateAllWidgets(context)
        }
    }

    override fun onExport() {
        AppDataExporter.exportToCSV(context, counter)
    }

    override fun onInfo() {
        view.showCounterInfoFragment(counter.id)
    }

    override fun onHistory() {
        view.showCounterHistoryFragment(counter.id)
    }

    override fun duplicateCounter() {
        // Kept so that onDuplicateUndo can remove it. Each new duplicate replaces this reference,
        // so undo removes only the latest one.
        duplicateCounter = CounterContent.duplicateCounter(counter)
    }

    override fun onDuplicate() {
        duplicateCounter()
        view.showDuplicateSnackbar()
    }

    override fun onDuplicateUndo() {
        if (duplicateCounter != null) {
            CounterContent.removeCounter(context, duplicateCounter!!)
        }
    }

    override fun onLock() {
        if (mode == ModeReadOnly) return
        val locked = !counter.isLocked
        counter.isLocked = locked
        view.showLock(locked)
        // The counter is saved only when the context is a MainActivity; the same guard follows the
        // count, swipe and reset actions below.
        if (context is MainActivity) (context as MainActivity).save()
    }

    /**
     * Every count change takes this path: it updates the model, refreshes widgets for widget
     * counters, may vibrate, and then redraws. showSeal checks the seal again and sets a new timer
     * if the seal is not shown.
     */
    private fun changeCounterValue(type: ChangeValueType) {
        counter.changeValue(type)
        if (counter.isWidget)CountWidget.updateAllWidgets(context)
        if (SettingsContent.settingIsVibrate) Utils.vibrate(context)
        showSeal()
        showCount()
        showLastModified()
    }

    /**
     * Touches are ignored in read-only mode or when the counter is locked. DOWN starts auto-count.
     * UP adds one unless auto-count already ran, then stops it and saves. Dragging too far, or any
     * other action, stops auto-count and blocks that single increment.
     */
    override fun onIncrement(v: View, event: MotionEvent) {
        if (mode == ModeReadOnly) return
        if (!counter.isLocked) {
            val halt = 30
            if (event.action == MotionEvent.ACTION_DOWN) {
                v.isPressed = true
                autoCountTouchDownPoint = PointF(event.x, event.y)
                setCountListener()
            } else if (event.action == MotionEvent.ACTION_UP) {
                v.isPressed = false
                if (!autoCountTimerStarted) {
                    changeCounterValue(ChangeValueType.INCREMENT)
                    autoCountTimerStarted = false
                }
                cancelAutoCount()
                if (context is MainActivity) (context as MainActivity).save()
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                if (autoCountTouchDownPoint != null) {
                    // This is the straight-line distance from the down point. For example, a touch
                    // down at (100, 100) that moves to (130, 140) is sqrt(900 + 1600) = 50 px
                    // away, and that is compared with Utils.dpToPx(context, 30).
                    val dist =
                        sqrt(((autoCountTouchDownPoint!!.x - event.x).toDouble().pow(2.0) + ((autoCountTouchDownPoint!!.y - event.y).toDouble().pow(2.0))))
                    if (dist > Utils.dpToPx(context, halt)) {
                        v.isPressed = false
                        autoCountTimerStarted = true
                        cancelAutoCount()
                    }
                }
            } else {
                // Any other action, such as ACTION_CANCEL, stops auto-count and marks it as
                // started, so a later ACTION_UP adds nothing.
                v.isPressed = false
                autoCountTimerStarted = true
                cancelAutoCount()
            }
        }
    }

    /**
     * Only the lock and the prompt setting control this method; it does not check the mode.
     */
    override fun onDecrement() {
        if (!counter.isLocked) {
            if (SettingsContent.settingPromptToDecrement) {
                if (decrementLocked) {
                    view.showDecrementPrompt()
                } else {
                    changeCounterValue(ChangeValueType.DECREMENT)
                }
            } else {
                changeCounterValue(ChangeValueType.DECREMENT)
            }
        }
    }

    /**
     * A left swipe increments and a right swipe decrements, unless the invert setting swaps them.
     * The save at the end runs even when swipes are off or the counter is locked.
     */
    override fun onCountSwipeLeft() {
        if (mode == ModeReadOnly) return
        if (SettingsContent.settingCounterSwipesEnabled) {
            if (SettingsContent.settingInvertCounterSwipeControls) {
                if (!counter.isLocked) changeCounterValue(ChangeValueType.DECREMENT)
            } else {
                if (!counter.isLocked) changeCounterValue(ChangeValueType.INCREMENT)
            }
        }
        if (context is MainActivity) (context as MainActivity).save()
    }

    override fun onCountSwipeRight() {
        if (mode == ModeReadOnly) return
        if (SettingsContent.settingCounterSwipesEnabled) {
            if (SettingsContent.settingInvertCounterSwipeControls) {
                if (!counter.isLocked) changeCounterValue(ChangeValueType.INCREMENT)
            } else {
                if (!counter.isLocked) changeCounterValue(ChangeValueType.DECREMENT)
            }
        }
        if (context is MainActivity) (context as MainActivity).save()
    }

    override fun onEvents() {
        if (mode == ModeDefault) {
            view.showCounterEventsFragment(counter.id)
        } else {
            // In read-only mode, a tap switches between the date text and the time text of the
            // cycle's end time.
            lastModifiedToggled = !lastModifiedToggled
            showLastModified()
        }
    }

    override fun onReset() {
        if (mode == ModeReadOnly) return
        if (!counter.isLocked) {
            // A counter with an auto-reset type gets a snackbar that names the type instead of the
            // reset confirmation. The reset itself happens in onResetConfirm.
            if (counter.autoResetType != Counter.autoResetTypeNever) {
                val resetType = CounterContent.autoResetStringForType(counter.autoResetType)
                view.showAutoResetSnackbar(resetType)
            } else {
                view.showResetConfirm()
            }
        } else {
            view.showLockedSnackbar()
        }
        if (context is MainActivity) (context as MainActivity).save()
    }

    override fun onResetConfirm() {
        counter.reset(context)
        show()
    }

    override fun onCounterReset(counter: Counter) {
        // Only a reset of this presenter's own counter is handled. While the screen is paused, the
        // redraw waits for onResume.
        if (counter == this.counter) {
            if (paused) {
                resetInPause = true
            } else {
                show()
                if (counter.isWidget) CountWidget.updateAllWidgets(context)
            }
        }
    }

    override fun onUnlockDecrement() {
        decrementLocked = false
    }

    override fun onConfirmDelete() {
        confirmCounterDelete(counter)
    }

    /**
     * Casts the context to MainActivity. The negative button only dismisses the dialog; the
     * positive button starts the snackbar and the delayed delete.
     */
    private fun confirmCounterDelete(counter: Counter) {
        val activity = context as MainActivity
        val dialog = AlertDialog.Builder(activity).create()
        dialog.setMessage(activity.getString(R.string.delete_counter_msg, counter.title))
        dialog.setButton(
            AlertDialog.BUTTON_NEGATIVE,
            context.getString(R.string.dialog_negative_button)
        ) { di, _ ->
            di.dismiss()
        }
        dialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            context.getString(R.string.dialog_positive_button)
        ) { di, _ ->
            // Deletion is delayed so the snackbar's undo can still cancel it
            var timer: Timer? = null;
            val snackbar =
                Snackbar.make(activity.window.decorView, "Deleting ${counter.title}...", 2000)
            // Undo cancels the delete timer that is assigned below and calls view.onCancelDelete.
            snackbar.setAction("Undo") {
                timer?.cancel()
                view.onCancelDelete()
            }
            view.onConfirmDelete()
            snackbar.show()
            timer = scheduleDelete(activity, counter)
            di.dismiss()
        }
        dialog.show()
    }

    /**
     * After 2000 ms, on the UI thread, this removes the counter, restores the home action bar and
     * colours, and pops the back stack up to and including the details fragment. The snackbar
     * above also lasts 2000 ms.
     */
    private fun scheduleDelete(activity: MainActivity, counter: Counter): Timer {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                activity.runOnUiThread {
                    CounterContent.removeCounter(activity, counter)
                    activity.restoreHomeActionBarAndColors(true)
                    activity.findNavController(R.id.nav_host_fragment).popBackStack(R.id.fragment_counter_details, true)
                }
            }
        }, 2000)
        return timer
    }

    private fun setSealTimer() {
        // This holds the time since the last change, so the timer fires after the rest of the seal
        // time. For example, a counter changed 2 minutes ago with a 5-minute seal time fires in 3
        // minutes.
        val delay = System.currentTimeMillis() - counter.lastModified
        sealTimer?.cancel()
        sealTimer = Timer()
        sealTimer!!.schedule(object : TimerTask() {
            override fun run() {
                (context as Activity).runOnUiThread {
                    // While paused, nothing is redrawn, and the timer is cancelled either way.
                    if (!paused) {
                        showSeal()
                        showLastModified()
                    }
                    sealTimer?.cancel()
                }
            }
        }, Counter.sealTimeMillis - delay)
    }

    /**
     * Starts auto-repeat. The first tick comes after 1000 ms and then one every 100 ms, so holding
     * for 2 s gives ticks at 1000, 1100, ..., 2000 ms, which is 11 increments.
     */
    private fun setCountListener() {
        val timer = Timer()
        cancelAutoCount()
        timer.schedule(object : TimerTask() {
            override fun run() {
                autoCountTimerStarted = true
                (context as Activity).runOnUiThread {
                    changeCounterValue(ChangeValueType.INCREMENT)
                }
            }
        }, autoCountDelay, autoCountPeriod)
        autoCountTimer = timer
        // Cleared for each new press, so a release before the first tick still adds one.
        autoCountTimerStarted = false
    }

    private fun cancelAutoCount() {
        // A cancelled Timer cannot be scheduled again, so setCountListener creates a new one for
        // each press.
        autoCountTimer.cancel()
    }
}
