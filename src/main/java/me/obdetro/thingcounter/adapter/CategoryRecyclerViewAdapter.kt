/*
 * Lists the category titles in CounterContent.counterTabs and lets the user delete them by swiping
 * left or reorder them by dragging. It holds two ItemTouchHelper callbacks, and the
 * touchHelperMode setter attaches one to the RecyclerView while detaching the other; the init
 * block picks DELETE. A swipe opens a confirmation dialog, and a drag calls moveItem, which hands
 * the move to FilterSettingContent and rebuilds the drawer menu. The activity passed in must be a
 * MainActivity, because clicks, deletes and moves cast it.
 */
package me.obdetro.thingcounter.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.activity.MainActivity
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.FilterSettingContent
import me.obdetro.thingcounter.view.CategoryColorBackgroundView

class CategoryRecyclerViewAdapter(private val mActivity: Activity,
                                  private val mRecyclerView: RecyclerView)
    : RecyclerView.Adapter<CategoryRecyclerViewAdapter.ViewHolder>(){

    enum class TouchHelperMode { NONE, DELETE, REORDER }

    /**
     * Allows only left swipes and no drags. A swipe does not remove the row itself; it asks for
     * confirmation using the row's current adapter position.
     */
    private val deleteSimpleItemTouchCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            confirmCategoryDelete(viewHolder.bindingAdapterPosition)
        }

        override fun onMove(recyclerView: RecyclerView,
                            viewHolder: RecyclerView.ViewHolder,
                            target: RecyclerView.ViewHolder): Boolean = false

        // With one tab left (size 1), this returns 0, so that row cannot be swiped and at least
        // one category always remains.
        override fun getSwipeDirs(recyclerView: RecyclerView,
                                  viewHolder: RecyclerView.ViewHolder): Int {
            // don't allow swiping if this is the only category left
            return if (CounterContent.counterTabs.size < 2) {
                0
            } else {
                super.getSwipeDirs(recyclerView, viewHolder)
            }
        }
    }

    private val deleteItemsTouchHelper =
        ItemTouchHelper(deleteSimpleItemTouchCallback)

    /**
     * Allows drags in all four directions and no swipes, so no gesture reaches the empty onSwiped.
     */
    private val reorderSimpleItemTouchCallback = object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END,
        0
    ) {
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        
        override fun onMove(recyclerView: RecyclerView,
                            viewHolder: RecyclerView.ViewHolder,
                            target: RecyclerView.ViewHolder): Boolean {

            // Both positions are read first so that moveItem and notifyItemMoved get the same
            // pair, for example 2 to 1 when the dragged row passes the one above. Returning true
            // tells ItemTouchHelper the move was accepted, so the drag goes on.
            val fromPosition = viewHolder.bindingAdapterPosition
            val toPosition = target.bindingAdapterPosition
            this@CategoryRecyclerViewAdapter.moveItem(fromPosition, toPosition)
            this@CategoryRecyclerViewAdapter.notifyItemMoved(fromPosition, toPosition)
            return true
        }
    }

    private val reorderItemsTouchHelper =
        ItemTouchHelper(reorderSimpleItemTouchCallback)

    /**
     * Only DELETE and REORDER change which helper is attached. NONE just stores the value and
     * rebinds the rows.
     */
    var touchHelperMode: TouchHelperMode = TouchHelperMode.NONE
        set(value) {
            field = value
            when (value) {
                TouchHelperMode.NONE -> {}
                TouchHelperMode.DELETE -> {
                    reorderItemsTouchHelper.attachToRecyclerView(null)
                    deleteItemsTouchHelper.attachToRecyclerView(mRecyclerView)
                }
                TouchHelperMode.REORDER -> {
                    deleteItemsTouchHelper.attachToRecyclerView(null)
                    reorderItemsTouchHelper.attachToRecyclerView(mRecyclerView)
                }
            }
            // Every row has to rebind because onBindViewHolder shows or hides the reorder handle
            // based on this mode.
            notifyItemRangeChanged(0, CounterContent.counterTabs.size)
        }

    /**
     * Runs after the helper fields above are initialized, which the setter needs. The property
     * initializer sets the backing field directly and does not run the setter, so no helper would
     * be attached without this call.
     */
    init {
        touchHelperMode = TouchHelperMode.DELETE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_category_cell, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Colors are looked up by row position, not by title.
        holder.backgroundView.counterColors =
            FilterSettingContent.getCounterColors(mActivity, position)

        val title = CounterContent.counterTabs[position]
        holder.titleTextView.text = title

        if (touchHelperMode == TouchHelperMode.REORDER) {
            holder.reorderImageView.visibility = View.VISIBLE
        } else {
            holder.reorderImageView.visibility = View.INVISIBLE
        }

        holder.itemView.setOnClickListener {
            // the bound position goes stale after items are removed or moved
            val currentPosition = holder.bindingAdapterPosition
            // don't navigate anywhere if in reorder mode
            if (touchHelperMode != TouchHelperMode.REORDER && currentPosition != RecyclerView.NO_POSITION) {
                (mActivity as MainActivity).showCategoryDetailsFragment(currentPosition)
            }
        }
    }

    override fun getItemCount(): Int = CounterContent.counterTabs.size

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val titleTextView: TextView = view.findViewById(R.id.category_title_text)
        val backgroundView: CategoryColorBackgroundView =
            view.findViewById(R.id.category_color_background_view)
        val reorderImageView: ImageView = view.findViewById(R.id.reorder_image)

        override fun toString(): String = "${super.toString()} '$titleTextView'"
    }

    /**
     * The swipe has already moved the row off screen. Both dialog buttons, and cancelling the
     * dialog, must update the list, or the row stays blank.
     */
    private fun confirmCategoryDelete(position: Int) {
        // The title is read now for the message, and the buttons and cancel listener below all use
        // this same captured position.
        val title = CounterContent.counterTabs[position]
        val builder = AlertDialog.Builder(mActivity)
        val alert = builder.create()
        alert.setTitle("Confirm Deletion")
        alert.setMessage("Are you sure you want to delete $title?")

        alert.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel") { dialog, _ ->
            dialog.dismiss()
            notifyItemChanged(position)
        }
        // The tab is removed from counterTabs first and then at the same index in
        // FilterSettingContent, so both must hold that category at this index for the matching
        // entries to be removed.
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "Yes") { dialog, _ ->
            CounterContent.counterTabs.removeAt(position)

            FilterSettingContent.removeTabAt(mActivity, position)

            // update the categories drawer menu
            (mActivity as MainActivity).setupCategoriesMenu()

            notifyItemRemoved(position)
            dialog.dismiss()
        }
        // Back press or an outside tap also brings the row back, like the Cancel button.
        alert.setOnCancelListener {
            notifyItemChanged(position)
        }
        alert.show()
    }

    /**
     * Changes only FilterSettingContent and the drawer menu. The caller in onMove sends
     * notifyItemMoved for the visible row.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        FilterSettingContent.moveTab(mActivity, fromPosition, toPosition)

        // update the categories drawer menu
        (mActivity as MainActivity).setupCategoriesMenu()
    }
}
