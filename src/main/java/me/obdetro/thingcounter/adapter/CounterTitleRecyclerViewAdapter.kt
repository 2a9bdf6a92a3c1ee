/*
 * Shows one fixed first row that starts a new widget, followed by one row per counter with its
 * title, count and color. Row n shows counters[n − 1]. Each click hands the listener the bound
 * counter, or null for the fixed row.
 */
package me.obdetro.thingcounter.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.model.Counter

class CounterTitleRecyclerViewAdapter(
    val context: Context,
    val counters: List<Counter>,
    val counterClickListener: CounterClickListener)
    : RecyclerView.Adapter<CounterTitleRecyclerViewAdapter.CounterTitleViewHolder>() {

    // the input counters must not contain the "Add counter widget"
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CounterTitleViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_counter_title_cell, parent, false)
        return CounterTitleViewHolder(view)
    }

    override fun onBindViewHolder(holder: CounterTitleViewHolder, position: Int) {
        // the first counter is the "Add counter widget"
        val counter = if (position > 0) counters[position - 1] else null

        // Both branches set background, title, typeface and count visibility. A recycled row
        // therefore never keeps the bold font or hidden count of the other kind.
        if (counter != null) {
            holder.layout.setBackgroundColor(Color.parseColor(counter.colorHex))
            holder.titleTextView.text = counter.title
            holder.titleTextView.typeface = Typeface.DEFAULT
            holder.countTextView.visibility = View.VISIBLE
            holder.countTextView.text = counter.count.toString()
        } else {
            holder.layout.setBackgroundColor(ContextCompat.getColor(context, R.color.surfaceColor))
            holder.titleTextView.text = context.getText(R.string.new_counter_widget)
            holder.titleTextView.typeface = Typeface.DEFAULT_BOLD
            holder.countTextView.visibility = View.GONE
        }

        // The counter is captured at bind, so the click reports whatever this row showed when it
        // was last bound.
        holder.itemView.setOnClickListener {
            counterClickListener.onCounterClicked(counter)
        }
    }

    /**
     * One extra row for the fixed first entry; for example, 3 counters give 4 rows.
     */
    override fun getItemCount() = counters.size + 1

    interface CounterClickListener {

        // counter is null for the "Add counter widget"
        fun onCounterClicked(counter: Counter?)
    }

    inner class CounterTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * All three ids must exist in the cell layout, or the lookup fails when the holder is
         * created.
         */
        val layout: FrameLayout = view.findViewById(R.id.layout)
        val titleTextView: TextView = view.findViewById(R.id.counter_title_text)
        val countTextView: TextView = view.findViewById(R.id.counter_count_text)
    }
}
