/*
 * Shows a counter's event or history items as rows of a date and a number, and lets the user
 * delete a row by swiping left. It has no header rows, so a row's adapter position is also its
 * index in mValues. The init block attaches the adapter's own ItemTouchHelper, so creating the
 * adapter is enough to enable swiping. A swipe calls confirmRemoveItem; confirming calls
 * removeItem, which drops the item, tells HistoryContent to delete it and shows a snackbar; the
 * snackbar's action calls undoRemove, which reinserts the item at its old index and asks
 * HistoryContent to restore it. contentListener is called when the list becomes empty and after
 * every undo.
 */
package me.obdetro.thingcounter.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.activity.MainActivity
import me.obdetro.thingcounter.fragment.HistoryInfoFragment
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.EventItem
import me.obdetro.thingcounter.model.HistoryItem
import me.obdetro.thingcounter.model.content.HistoryContent
import me.obdetro.thingcounter.util.Utils

/**
 * [RecyclerView.Adapter] that displays the event or history items of a [Counter].
 */
class CounterEventsRecyclerViewAdapter<T>(
    private val mContext: Context,
    var mValues: ArrayList<T>,
    val counter: Counter,
    private val mRecyclerView: RecyclerView,
    private val contentListener: () -> Unit) : RecyclerView.Adapter<CounterEventsRecyclerViewAdapter<T>.ViewHolder>()
{
    /**
     * Holds the undo snackbar of the latest removal; each removal replaces it.
     */
    var sb: Snackbar? = null
    /**
     * Drag flags are 0 and the only swipe direction is LEFT, so rows can be swiped away but never
     * reordered.
     */
    private val simpleItemTouchCallback: ItemTouchHelper.SimpleCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        override fun getSwipeDirs(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // The adapter position can index mValues directly because getItemCount adds no extra
            // rows.
            val pos = viewHolder.bindingAdapterPosition
            val item = mValues[pos]
            // the last event item can't be swiped away
            if (item is EventItem && pos == mValues.size - 1) {
                return 0
            }

            // Every other row keeps the LEFT direction given to the constructor.
            return super.getSwipeDirs(recyclerView, viewHolder)
        }

        // The row stays swiped out of view until the dialog ends; the cancel paths call
        // notifyItemChanged to draw it again.
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, swipeDir: Int) {
            // remove the item
            val pos = viewHolder.bindingAdapterPosition
            val item = mValues[pos]
            // Nothing is removed here; the user must confirm first.
            confirmRemoveItem(item, pos)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Moves are always rejected; drag is off anyway.
            return false
        }
    }
    /**
     * The adapter holds the only reference to this helper, so every adapter made for the same
     * RecyclerView attaches another one.
     */
    init {
        val itemTouchHelper = ItemTouchHelper(simpleItemTouchCallback)
        itemTouchHelper.attachToRecyclerView(mRecyclerView)
    }

    /**
     * Builds a label from the item's kind and time, then asks before deleting. An item of neither
     * kind gets a null label and time 0.
     */
    fun confirmRemoveItem(item: T, position: Int) {
        var typeStr: String? = null
        if (item is EventItem) {
            typeStr = mContext.getString(R.string.event_item_name)
        } else if (item is HistoryItem) {
            typeStr = mContext.getString(R.string.history_item_name)
        }
        // Uses the same timestamp the row shows: time for an event, endTime for a history item.
        var time: Long = 0
        if (item is EventItem) {
            time = item.time
        } else if (item is HistoryItem) {
            time = item.endTime
        }
        val timeStr = HistoryContent.getDateString(time)

        AlertDialog.Builder(mContext).create().apply {

            setTitle(mContext.getString(R.string.delete_dialog_title))
            setMessage(mContext.getString(R.string.delete_event_dialog_msg, typeStr, timeStr))
            // Cancelling must rebind the row at position, or the swiped-out row would stay blank.
            setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getString(R.string.dialog_negative_button)) { dialog, _ ->
                dialog.dismiss()
                notifyItemChanged(position)
            }
            // The item is removed before the dialog closes; the snackbar is then shown from
            // removeItem.
            setButton(AlertDialog.BUTTON_POSITIVE, mContext.getString(R.string.dialog_positive_button)) { dialog, _ ->
                removeItem(item, position, typeStr, timeStr)
                dialog.dismiss()
            }
            setOnCancelListener {
                // Back press or an outside tap restores the row the same way as the negative
                // button.
                notifyItemChanged(position)
            }
        }.show()
    }

    /**
     * The item is removed from mValues first. In cluster mode, mValues.last() is therefore the
     * last item still in the list, and it is passed to removeCluster next to the removed event.
     * For example, removing e2 from [e1, e2, e3] passes e2 and e3.
     */
    private fun removeItem(item: T, position: Int, typeStr: String?, timeStr: String) {
        mValues.remove(item)

        if (item is EventItem) {
            if (counter.clusterEvents) {
                HistoryContent.removeCluster(item, mValues.last() as EventItem, counter)
            } else {
                HistoryContent.removeEvent(item, counter)
            }
        } else if (item is HistoryItem) {
            HistoryContent.removeHistory(item)
        }
        // Uses the position the row had before removal, so the removal animation runs on the right
        // row.
        notifyItemRemoved(position)
        // Lets the owner switch to its empty state once the last row is gone.
        if (mValues.isEmpty()) {
            contentListener.invoke()
        }

        showUndoSnackBar(item, position, typeStr, timeStr)
    }

    /**
     * The action captures item and position, so undo puts the item back at the index it had when
     * it was removed.
     */
    private fun showUndoSnackBar(item: T, position: Int, typeStr: String?, timeStr: String) {
        sb = Snackbar.make(
            mRecyclerView,
            mContext.getString(
                R.string.snackbar_delete_event_msg,
                typeStr,
                timeStr
            ), Snackbar.LENGTH_LONG)
        sb?.setAction(mContext.getString(R.string.snackbar_undo_action_title)) {
            undoRemove(item, position)
        }
        sb?.show()
    }

    /**
     * HistoryContent.undoRemoveEvents and undoRemoveHistory receive no item, so what they bring
     * back depends on what HistoryContent recorded during the removal.
     */
    private fun undoRemove(item: T, position: Int) {
        mValues.add(position, item)

        if (item is EventItem) {
            HistoryContent.undoRemoveEvents(counter)
        } else if (item is HistoryItem) {
            HistoryContent.undoRemoveHistory()
        }
        notifyItemInserted(position)
        // Scrolls so the restored row is on screen.
        mRecyclerView.scrollToPosition(position)
        // Called every time, so the owner can leave an empty state that the removal may have
        // caused.
        contentListener.invoke()
    }

    /**
     * Swaps the backing list; every row is rebound, since the new list may differ in size.
     */
    fun setValues(values: ArrayList<T>) {
        mValues = values
        notifyDataSetChanged()
    }

    /**
     * Both item kinds share one cell layout; only the bound text differs.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.fragment_history_item_cell, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // An event shows its amount and a history item shows its result, both as localized
        // numbers.
        val item = mValues[position]
        if (item is EventItem) {
            holder.dateTextView.text = HistoryContent.getDateString(item.time)
            holder.resultTextView.text = Utils.localizeNumber(item.amt)
        } else if (item is HistoryItem) {
            holder.dateTextView.text = HistoryContent.getDateString(item.endTime)
            holder.resultTextView.text = Utils.localizeNumber(item.result)
        }

        var date: Long = 0
        if (item is EventItem) {
            date = item.time
        } else if (item is HistoryItem) {
            date = item.endTime
        }
        val dateStr = HistoryContent.getDateString(date)
        holder.dateTextView.text = dateStr

        // Last argument tells the info screen the item kind; position
        // is read at click time, since rows below a removed item are not bound again.
        holder.itemView.setOnClickListener {
            if (item is EventItem) {
                (mContext as MainActivity).showHistoryInfoFragment(counter.id, holder.bindingAdapterPosition, HistoryInfoFragment.MODE_EVENTS)
            } else if (item is HistoryItem) {
                (mContext as MainActivity).showHistoryInfoFragment(counter.id, holder.bindingAdapterPosition, HistoryInfoFragment.MODE_HISTORY)
            }
        }
        holder.view.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Equals the list size, with no header or footer rows.
     */
    override fun getItemCount(): Int = mValues.size

    /**
     * Declared inner because the adapter is generic, so the holder type is written
     * CounterEventsRecyclerViewAdapter<T>.ViewHolder.
     */
    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        val dateTextView: TextView = view.findViewById(R.id.text_date)
        val resultTextView: TextView = view.findViewById(R.id.text_result)

        override fun toString(): String {
            // Adds both shown texts to the default description, which helps when logging holders.
            return super.toString() +" 'range=${dateTextView.text}, result=${resultTextView.text}'"
        }
    }
}
