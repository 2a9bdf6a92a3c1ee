/*
 * Contract for one counter's detail screen, in two directions. The View side takes display
 * updates, prompts, snackbars and requests to open the edit, history, events or info screens. The
 * presenter side takes user actions, swipes and resume or pause callbacks. A presenter is loaded
 * with a Counter, and optionally a HistoryItem cycle, and is released with unload.
 */
package me.obdetro.thingcounter.presenter

import android.content.Context
import android.view.MotionEvent
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.HistoryItem

interface ICounterDetailsPresenter {
    interface View {
        fun onApplySwipeSetting(enabled : Boolean)
        fun onShouldHideMenuOptions(hide: Boolean)
        fun showCount(count: Int)
        fun showLock(locked: Boolean)
        fun showLastModified(lastModifiedText: String)
        fun showBackgroundColor(color: Int)
        fun showTextTags(tags: List<String>)
        fun showIconTags(tags: List<String>)
        fun showTitle(title: String)
        fun showSeal(show : Boolean)
        /**
         * Takes the auto-reset type as ready-made text, so the view does no formatting of its own.
         */
        fun showAutoResetSnackbar(autoResetTypeString : String)
        fun showLockedSnackbar()
        fun showResetConfirm()
        fun showDuplicateSnackbar()
        fun showDecrementPrompt()
        /**
         * Navigation methods get only the counter id, so each target screen has to look the
         * counter up itself.
         */
        fun showCounterEditFragment(counterId: Int)
        fun showCounterHistoryFragment(counterId: Int)
        fun showCounterEventsFragment(counterId: Int)
        fun showCounterInfoFragment(counterId: Int)
        fun hideSeal()
        fun hideLock()
        fun hideReset()
        fun onCancelDelete()
        fun onConfirmDelete()
    }

    fun toggleMenuOptions()
    fun show()

    fun showCount()
    fun showTitle()
    fun showLastModified()
    fun showBackgroundColor()
    fun showTextTags()
    fun showIconTags()
    fun showLock()
    fun showSeal()

    fun hideSeal()
    fun hideLock()
    fun hideReset()

    fun load(context: Context, counter: Counter)
    /**
     * The cycle may be null, so a caller can load a counter through this overload without a
     * HistoryItem.
     */
    fun load(context: Context, counter: Counter, cycle: HistoryItem?)
    fun unload()
    fun duplicateCounter()

    fun onResume()
    fun onPause()

    fun onEdit()
    fun onHistory()
    fun onEvents()
    fun onInfo()
    /**
     * Takes the touched view and the raw MotionEvent instead of a plain click, so the presenter
     * can react to the touch itself.
     */
    fun onIncrement(view : android.view.View, event: MotionEvent)
    fun onDecrement()
    fun onReset()
    fun onLock()
    fun onDuplicate()
    fun onDuplicateUndo()
    fun onSave()
    fun onExport()
    fun onResetConfirm()
    fun onConfirmDelete()
    fun onUnlockDecrement()
    fun onCountSwipeRight()
    fun onCountSwipeLeft()

    fun applySettings()
}
