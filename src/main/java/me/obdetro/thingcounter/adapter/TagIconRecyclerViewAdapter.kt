/*
 * Binds each tag string in mValues to an icon cell and lets the user toggle which tags are
 * selected. The selection lives in selectedTags, which is seeded from the optional tags argument.
 * Binding tints each icon according to whether its tag is in that set. A tap flips membership,
 * retints that icon at once and then reports the tapped position to itemClickListener.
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
import me.obdetro.thingcounter.model.content.TagContent

class TagIconRecyclerViewAdapter(
    private val mContext: Context,
    val mValues: List<String>,
    private val mRecyclerView: RecyclerView,
    tags: ArrayList<String>? = null
) : RecyclerView.Adapter<TagIconRecyclerViewAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClicked(position: Int)
    }

    var itemClickListener: OnItemClickListener? = null
    /**
     * The tags currently chosen. init copies them one element at a time, so toggling here never
     * changes the list the caller passed in.
     */
    var selectedTags: ArrayList<String> = ArrayList()

    init {
        if (tags != null) {
            for (tag in tags) {
                selectedTags.add(tag)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.tag_icon_cell, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mValues.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemTag = mValues[position]
        // When TagContent returns no resource for the tag, no drawable is set here.
        val resId = TagContent.getResId(itemTag)
        if (null != resId) {
            holder.tagImage.setImageDrawable(mContext.getDrawable(resId))
        }
        // Both branches set a tint on every bind, because a holder can be reused for another
        // position with a different selection state.
        if (selectedTags.contains(itemTag)) {
            holder.tagImage.setColorFilter(
                ContextCompat.getColor(
                    mContext,
                    R.color.colorOnSecondary
                )
            )
        } else {
            holder.tagImage.setColorFilter(
                ContextCompat.getColor(
                    mContext,
                    R.color.colorOnSecondaryLight
                ), PorterDuff.Mode.SRC_IN
            )
        }

        // Updates the selection in place and recolors only this icon, so no adapter notify call is
        // made. The listener fires after selectedTags has changed, so it can read the new
        // selection.
        holder.tagImage.setOnClickListener {
            if (selectedTags.contains(itemTag)) {
                holder.tagImage.setColorFilter(
                    ContextCompat.getColor(
                        mContext,
                        R.color.colorOnSecondaryLight
                    ), PorterDuff.Mode.SRC_IN
                )
                selectedTags.remove(itemTag)
            } else {
                holder.tagImage.setColorFilter(
                    ContextCompat.getColor(
                        mContext,
                        R.color.colorOnSecondary
                    )
                )
                selectedTags.add(itemTag)
            }
            itemClickListener?.onItemClicked(position)
        }
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val tagImage: ImageView = view.findViewById(R.id.img_tag)

        override fun toString(): String {
            return super.toString() + " '" + tagImage + "'"
        }
    }
}
