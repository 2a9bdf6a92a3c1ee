/*
 * Shows a row of tag icons, one cell per string. Each string is mapped to a drawable through
 * TagContent.getResId, and strings with no resource are skipped while binding. Each found icon is
 * made square to the RecyclerView's height at bind time and given a default tint. When the adapter
 * was built with a match option, the "any" and "not" options replace that tint with their own
 * color.
 */
package me.obdetro.thingcounter.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.model.content.FilterSettingContent
import me.obdetro.thingcounter.model.content.TagContent

/**
 * [RecyclerView.Adapter] that displays tag icons.
 */
class CounterTagsRecyclerViewAdapter(
    private val mContext: Context,
    val mValues: List<String>,
    private val mRecyclerView: RecyclerView) : RecyclerView.Adapter<CounterTagsRecyclerViewAdapter.ViewHolder>()
{
    /**
     * Null unless the four-argument constructor was used; counter cells use the three-argument one
     * and keep the default tint.
     */
    private var filterTagMatchOption: Int? = null

    constructor(mContext: Context, mValues: List<String>, mRecyclerView: RecyclerView, filterTagMatchOption: Int)
: this(mContext, mValues, mRecyclerView) {
        this.filterTagMatchOption = filterTagMatchOption
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.counter_tag_cell, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = mValues[position]

        var resId = TagContent.getResId(item)
        // Everything below runs only for strings that have a drawable.
        if (resId != null) {

            val lp = holder.tagImage.layoutParams
            // The RecyclerView's current height is used for both sides, so each icon is a square
            // as tall as the row.
            lp.width = mRecyclerView.height
            lp.height = mRecyclerView.height
            holder.tagImage.layoutParams = lp
            holder.tagImage.setImageDrawable(mContext.getDrawable(resId))

            // Default tint, which the match option below may override.
            holder.tagImage.setColorFilter(
                ContextCompat.getColor(mContext, R.color.colorOnSecondarySemiLight),
                PorterDuff.Mode.SRC_IN
            )

            // tint by tag match option: 1 = any, 2 = not
            if (filterTagMatchOption != null) {
                // Any other option value keeps the default tint.
                when (filterTagMatchOption) {
                    FilterSettingContent.tagMatchOptionAny -> {
                        holder.tagImage.setColorFilter(ContextCompat.getColor(mContext, R.color.anyTagsColor), PorterDuff.Mode.SRC_IN)
                    }
                    FilterSettingContent.tagMatchOptionNot -> {
                        holder.tagImage.setColorFilter(ContextCompat.getColor(mContext, R.color.notTagsColor), PorterDuff.Mode.SRC_IN)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = mValues.size

    /**
     * Declared inner, so each holder keeps a reference to its adapter.
     */
    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        val tagImage: ImageView
        init {
            tagImage = view.findViewById(R.id.img_tag)

        }
        override fun toString(): String {
            return super.toString() + " '$tagImage'"
        }
    }
}
