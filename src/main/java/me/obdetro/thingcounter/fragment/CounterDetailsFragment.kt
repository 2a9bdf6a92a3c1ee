/*
 * Shows one counter's details and passes most user actions to a presenter. It also implements the
 * presenter's View interface, so the presenter can push the title, count, tags, lock state,
 * colour, dialogs and snackbars back to the screen. onCreate builds the presenter and loads the
 * counter named in the arguments, sometimes with a deserialized history item. onViewCreated wires
 * the listeners and then calls presenter.show(), while the lifecycle callbacks forward resume,
 * pause and detach. Two flags link presenter callbacks to the action bar menu: pendingDelete
 * blocks menu items and hideMenuOptions skips inflating the top menu.
 */
package me.obdetro.thingcounter.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import java.util.Timer
import java.util.TimerTask
import kotlin.math.min
import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.activity.MainActivity
import me.obdetro.thingcounter.adapter.CounterTagsRecyclerViewAdapter
import me.obdetro.thingcounter.custom.ObjectSerializer
import me.obdetro.thingcounter.custom.OnSwipeTouchListener
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.HistoryItem
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.SettingsContent
import me.obdetro.thingcounter.presenter.ICounterDetailsPresenter
import me.obdetro.thingcounter.presenter.impl.CounterDetailsPresenter
import me.obdetro.thingcounter.util.Utils
import me.obdetro.thingcounter.view.StripedBackgroundView

class CounterDetailsFragment : Fragment(), AddCounterFragment.CounterSaveListener, ICounterDetailsPresenter.View {

	companion object {
		/**
		 * Value of the "mode" argument that loads the counter alone. Any other value, ModeReadOnly
		 * included, also reads a serialized history item from "cycle_str".
		 */
		val ModeDefault = 0
		val ModeReadOnly = 1
	}

	/**
	 * Assigned first thing in onCreate. Any listener or View callback that runs before then throws
	 * UninitializedPropertyAccessException.
	 */
	internal lateinit var presenter: ICounterDetailsPresenter

	/**
	 * Set by onConfirmDelete and cleared by onCancelDelete, both called from the presenter. While
	 * it is true, onOptionsItemSelected hands every item straight to the superclass.
	 */
	private var pendingDelete = false

	/**
	 * Read only in onCreateOptionsMenu, so a change from onShouldHideMenuOptions shows up only the
	 * next time the menu is created.
	 */
	private var hideMenuOptions = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		this.presenter = CounterDetailsPresenter(this)

		// With no arguments bundle, nothing is loaded into the presenter.
		this.arguments?.let {
			val counterId = it.getInt("counter_id")
			val mode = it.getInt("mode")
			// getInt returns 0 for a missing key. The !! throws NullPointerException if
			// CounterContent has no counter with that id.
			val counter = CounterContent.counterWithId(counterId)!!
			when (mode) {
				ModeDefault -> {
					this.presenter.load(requireContext() , counter)
				}
				else -> {
					// The cast throws ClassCastException if the string does not deserialize to a
					// HistoryItem.
					val item = ObjectSerializer.deserialize(it.getString("cycle_str")) as HistoryItem
					this.presenter.load(requireContext(), counter, item)
				}
			}
		}

		// Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
		// fragment.
		this.setHasOptionsMenu(true)
	}

	/**
	 * The host must be a MainActivity, or this cast throws. Registering here lets counter saves
	 * made elsewhere reach onCounterSave.
	 */
	override fun onAttach(context: Context) {
		super.onAttach(context)
		(this.activity as MainActivity).saveListener = this
	}

	override fun onDetach() {
		(this.activity as MainActivity).saveListener = null
		// Unloads the presenter after the activity's listener is cleared and before the fragment
		// is fully detached.
		this.presenter.unload()
		super.onDetach()
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_counter_details, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val activity = this.activity as? AppCompatActivity
		val actionBar = activity?.supportActionBar
		// Clears the action bar title; showTitle writes the counter's title into text_title
		// instead.
		actionBar?.title = ""

		this.requireView().findViewById<FrameLayout>(R.id.layout_lock).setOnClickListener {
			this.presenter.onLock()
		}

		this.requireView().findViewById<FrameLayout>(R.id.layout_reset).setOnClickListener {
			this.presenter.onReset()
		}

		// With swipes disabled, every raw touch event on the count goes to presenter.onIncrement.
		// Returning true consumes them all, so no click is ever delivered.
		if (!SettingsContent.settingCounterSwipesEnabled) {
			this.requireView().findViewById<TextView>(R.id.count).setOnTouchListener { v: View, event: MotionEvent ->
				this.presenter.onIncrement(v, event)
				true
			}
		} else {
			// Setting even an empty click listener marks the view clickable before the swipe
			// listener takes over its touches.
			this.requireView().findViewById<TextView>(R.id.count).setOnClickListener { }
			this.requireView().findViewById<TextView>(R.id.count).setOnTouchListener(object : OnSwipeTouchListener(requireContext()) {
				override fun onSwipeRight() {
					this@CounterDetailsFragment.presenter.onCountSwipeRight()
				}

				override fun onSwipeLeft() {
					this@CounterDetailsFragment.presenter.onCountSwipeLeft()
				}
			})
		}
		this.requireView().findViewById<TextView>(R.id.text_last_modified_time).setOnClickListener{
			this.presenter.onEvents()
		}
		// This listener removes itself on the first layout pass, so showIconTags runs once, after
		// the root view has been measured. showIconTags(tags) reads the root width, which is 0
		// before layout.
		view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				view.viewTreeObserver.removeOnGlobalLayoutListener(this)
				this@CounterDetailsFragment.presenter.showIconTags()
			}
		})
		// Runs before the first layout, so the presenter's show callbacks must not depend on
		// measured sizes.
		this.presenter.show()
	}

	override fun onResume() {
		// The presenter is resumed before super.onResume, but paused only after super.onPause.
		this.presenter.onResume()
		super.onResume()
	}

	override fun onPause() {
		super.onPause()
		this.presenter.onPause()
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		// When the flag is set, no top menu items are added, so the popup and minus actions are
		// unreachable.
		if (!this.hideMenuOptions) {
			// Inflate the menu; this adds items to the action bar if it is present.
			inflater.inflate(R.menu.counter_details_top_menu, menu)
		}
		super.onCreateOptionsMenu(menu, inflater)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// Ignore menu clicks if we're waiting for the user to confirm a delete.
		if (this.pendingDelete) {
			return super.onOptionsItemSelected(item)
		}

		return when (item.itemId) {
			R.id.action_view_popup -> {
				// The popup anchors to a dedicated view in the layout, not to the menu item.
				val popupMenu = PopupMenu(this.context, this.requireView().findViewById(R.id.popup_menu_anchor))
				popupMenu.setOnMenuItemClickListener { menuItem: MenuItem ->
					return@setOnMenuItemClickListener when (menuItem.itemId) {
						R.id.action_view_info -> {
							this.presenter.onInfo()
							true
						}
						R.id.action_view_history -> {
							this.presenter.onHistory()
							true
						}
						R.id.action_edit -> {
							this.presenter.onEdit()
							true
						}
						R.id.action_duplicate -> {
							this.presenter.onDuplicate()
							true
						}
						R.id.action_export -> {
							this.presenter.onExport()
							true
						}
						R.id.action_delete -> {
							// Delete only asks the presenter to confirm; nothing is removed here.
							this.presenter.onConfirmDelete()
							true
						}
						else -> false
					}
				}
				popupMenu.menuInflater.inflate(R.menu.counter_details_popup_menu, popupMenu.menu)
				popupMenu.show()
				true
			}
			R.id.action_minus -> {
				this.presenter.onDecrement()
				true
			}
			android.R.id.home -> {
				// Home acts as back instead of going through the presenter.
				this.activity?.onBackPressed()
				true
			}
			else -> {
				super.onOptionsItemSelected(item)
			}
		}
	}

	override fun onCounterSave(counter: Counter) {
		// The saved counter argument is dropped, because presenter.onSave takes no parameters.
		this.presenter.onSave()
	}

	/**
	 * The color is applied now and again after 150 ms on the UI thread. The delayed task does
	 * nothing once the screen has been left by then.
	 */
	override fun showBackgroundColor(color: Int) {
		// A new Timer is made on each call and cancelled from inside its own task after it fires
		// once, which ends the timer's thread.
		val timer = Timer()
		timer.schedule(object: TimerTask() {
			override fun run() {
				timer.cancel()
				activity?.runOnUiThread(Runnable {
					view?.let { Utils.changeBackColor(requireActivity(), it, color) }
				})
			}
		}, 150)

		requireActivity().runOnUiThread(Runnable {
			// The immediate pass uses requireActivity and requireView, so it throws if called
			// without an attached view.
			Utils.changeBackColor(requireActivity(), requireView(), color)
		})
	}

	override fun showTitle(title: String) {
		this.requireView().findViewById<TextView>(R.id.text_title).text = title
		this.requireView().findViewById<TextView>(R.id.text_title).isClickable = true
	}

	override fun showTextTags(tags: List<String>) {
		if (tags.isNotEmpty()) {
			this.requireView().findViewById<TextView>(R.id.text_view_text_tags).text = Utils.listToString(tags)
			this.requireView().findViewById<TextView>(R.id.text_view_text_tags).visibility = View.VISIBLE
		} else {
			this.requireView().findViewById<TextView>(R.id.text_view_text_tags).visibility = View.GONE
		}
	}

	override fun showIconTags(tags: List<String>) {
		val lp = this.requireView().findViewById<RecyclerView>(R.id.recycler_tags).layoutParams as ConstraintLayout.LayoutParams
		// Width is one 24 dp slot per tag, capped at the root view's width. For example, if dpToPx
		// gives 48 px for 24 dp, 5 tags take 240 px, while 30 tags would need 1440 px and are
		// capped at a 1080 px root.
		lp.width = min(this@CounterDetailsFragment.requireView().width, tags.size * Utils.dpToPx(context, 24))
		this.requireView().findViewById<RecyclerView>(R.id.recycler_tags).layoutParams = lp

		// A new layout manager and adapter are installed on every call, replacing any earlier list
		// of tags.
		this.requireView().findViewById<RecyclerView>(R.id.recycler_tags).layoutManager =
			LinearLayoutManager(this.requireContext(), LinearLayoutManager.HORIZONTAL, false)
		this.requireView().findViewById<RecyclerView>(R.id.recycler_tags).adapter =
			CounterTagsRecyclerViewAdapter(this.requireContext(), tags, this.requireView().findViewById(R.id.recycler_tags))
	}

	override fun showCount(count: Int) {
		this.requireView().findViewById<TextView>(R.id.count).text = count.toString()
	}

	override fun showLastModified(lastModifiedText: String) {
		this.requireView().findViewById<TextView>(R.id.text_last_modified_time).text = lastModifiedText
	}

	override fun showSeal(show: Boolean) {
		if (show) {
			// INVISIBLE, unlike GONE, keeps the striped view's space in the layout when the seal
			// is off.
			if (this.requireView().findViewById<StripedBackgroundView>(R.id.striped_background_view) != null) {
				this.requireView().findViewById<StripedBackgroundView>(R.id.striped_background_view)?.visibility =
					View.VISIBLE
			}
		} else {
			if (this.requireView().findViewById<StripedBackgroundView>(R.id.striped_background_view) != null) {
				this.requireView().findViewById<StripedBackgroundView>(R.id.striped_background_view)?.visibility =
					View.INVISIBLE
			}
		}
	}

	override fun hideLock() {
		// GONE removes the lock icon from layout. In contrast, hideSeal only makes the seal
		// INVISIBLE.
		this.requireView().findViewById<ImageView>(R.id.img_lock).visibility = View.GONE
	}

	override fun hideSeal() {
		this.requireView().findViewById<StripedBackgroundView>(R.id.striped_background_view).visibility = View.INVISIBLE
	}

	override fun hideReset() {
		this.requireView().findViewById<ImageView>(R.id.img_reset_counter).visibility = View.GONE
	}

	override fun onShouldHideMenuOptions(hide: Boolean) {
		// This only records the flag; the menu already shown is not rebuilt here.
		this.hideMenuOptions = hide
	}

	override fun showCounterEditFragment(counterId: Int) {
		(this.activity as MainActivity).showAddEditCounterFragment(AddCounterFragment.MODE_EDIT, counterId)
	}

	override fun showCounterInfoFragment(counterId: Int) {
		(this.activity as MainActivity).showCounterInfoFragment(counterId)
	}

	/**
	 * The second argument selects what the history screen shows: MODE_HISTORY here, and
	 * MODE_EVENTS in showCounterEventsFragment.
	 */
	override fun showCounterHistoryFragment(counterId: Int) {
		(this.activity as MainActivity).showCounterHistoryFragment(counterId, CounterHistoryListFragment.MODE_HISTORY)
	}

	override fun showLock(locked: Boolean) {
		if (locked) {
			if (this.requireView().findViewById<ImageView>(R.id.img_lock) != null) {
				// Only the icon changes; the lock frame's click listener stays active in both
				// states.
				this.requireView().findViewById<ImageView>(R.id.img_lock).setImageDrawable(ContextCompat.getDrawable(this.requireContext(), R.drawable.ic_lock))
			}
		} else {
			if (this.requireView().findViewById<ImageView>(R.id.img_lock) != null) {
				this.requireView().findViewById<ImageView>(R.id.img_lock).setImageDrawable(ContextCompat.getDrawable(this.requireContext(), R.drawable.ic_lock_open))
			}
		}
	}

	override fun showCounterEventsFragment(counterId: Int) {
		(this.activity as MainActivity).showCounterHistoryFragment(counterId, CounterHistoryListFragment.MODE_EVENTS)
	}

	override fun showLockedSnackbar() {
		val snackbar = Snackbar.make(this.requireView(), "Counter is locked", Snackbar.LENGTH_SHORT)
		snackbar.show()
	}

	override fun showAutoResetSnackbar(autoResetTypeString: String) {
		val snackbar = Snackbar.make(this.requireView(), "Counter is set to auto reset (" + autoResetTypeString + ")", Snackbar.LENGTH_LONG)
		snackbar.show()
	}

	override fun showDuplicateSnackbar() {
		val snackbar = Snackbar.make(this.requireView(), this.getString(R.string.duplicate_snack_bar_msg), Snackbar.LENGTH_LONG)
		// Undo goes back to the presenter, which reverses the duplicate while the snackbar is
		// showing.
		snackbar.setAction(this.getString(R.string.snackbar_undo_action_title)) {
			this.presenter.onDuplicateUndo()
		}
		snackbar.show()
	}

	override fun showResetConfirm() {
		val alertDialog: AlertDialog = AlertDialog.Builder(this.requireContext()).create()
		alertDialog.setTitle("Confirm reset?")
		// Cancel only dismisses the dialog; onResetConfirm is reached only through the Reset
		// button.
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel") { dialog: DialogInterface, _: Int ->
			dialog.dismiss()
		}
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Reset") { dialog: DialogInterface, _: Int ->
			this.presenter.onResetConfirm()
			dialog.dismiss()
		}
		alertDialog.show()
	}

	override fun showDecrementPrompt() {
		val alertDialog: AlertDialog = AlertDialog.Builder(this.requireContext()).create()
		alertDialog.setMessage(this.resources.getString(R.string.unlock_decrement_button_msg))
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, this.resources.getString(R.string.dialog_negative_button)) { dialog: DialogInterface, _ ->
			dialog.dismiss()
		}
		// Only the positive button reaches presenter.onUnlockDecrement; the negative button just
		// closes the dialog.
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, this.resources.getString(R.string.dialog_positive_button)) { dialog: DialogInterface, _ ->
			this.presenter.onUnlockDecrement()
			dialog.dismiss()
		}
		alertDialog.show()
	}

	override fun onConfirmDelete() {
		// Takes effect at the next options item selection.
		this.pendingDelete = true
	}

	override fun onCancelDelete() {
		// Re-enables the menu items that were blocked while the delete was pending.
		this.pendingDelete = false
	}

	override fun onApplySwipeSetting(enabled: Boolean) {
	}

}
