/*
 * Shows a flat list of document categories in which title entries render as plain headers and all
 * other entries as clickable rows with an image and a name. getItemViewType turns each entry's
 * isTitle flag into an enum ordinal, onCreateViewHolder inflates the layout for that ordinal, and
 * onBindViewHolder fills the row according to the holder's class. Clicks on child rows reach the
 * shared listener as an adapter position, so the listener has to look that position up in the same
 * dataList.
 */
package com.ixdalio.rx.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixdalio.qx.R
import com.ixdalio.rx.listener.OnRecyclerViewItemClickListener
import com.ixdalio.rx.network.document.DocumentCategoryChild
import com.jallevo.app.rx.base.image.BaseImage

import java.util.ArrayList

class DocumentAdapter(private val dataList: ArrayList<DocumentCategoryChild>, private val listener: OnRecyclerViewItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The ordinals serve as RecyclerView view-type ints: TYPE_1 (0) marks a title and TYPE_2 (1)
     * marks a child.
     */
    enum class ItemType {
        RECYCLEVIEW_ITEM_TYPE_1,
        RECYCLEVIEW_ITEM_TYPE_2
    }

    inner class ViewHolder1(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class ViewHolder2(itemView: View, listener: OnRecyclerViewItemClickListener) : RecyclerView.ViewHolder(itemView) {
        init {
            // Reports the clicked position. Only child rows get a listener; title rows are not
            // clickable.
            itemView.setOnClickListener { listener.onClick(adapterPosition) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the title ordinal falls through to the child layout and its
        // clickable holder.
        return if (viewType == ItemType.RECYCLEVIEW_ITEM_TYPE_1.ordinal) {
            val view1 = LayoutInflater.from(parent.context).inflate(R.layout.item_category_view, parent, false)
             ViewHolder1(view1)
        } else {
            val view2 = LayoutInflater.from(parent.context).inflate(R.layout.item_category_child_view, parent, false)
            ViewHolder2(view2, listener)
        }
    }

    override fun getItemCount() = dataList.size

    override fun getItemViewType(position: Int): Int {
        return if (dataList[position].isTitle)
            ItemType.RECYCLEVIEW_ITEM_TYPE_1.ordinal
        else
            ItemType.RECYCLEVIEW_ITEM_TYPE_2.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The branch checks the holder's class rather than reading isTitle again. Both agree
        // because the view type comes from that same flag.
        if (holder is ViewHolder1) {
            // The safe call skips setting text if the layout has no category_tv.
            holder.itemView.findViewById<TextView>(R.id.category_tv)?.text = dataList[position].name
        } else {
            holder.itemView.run {
                BaseImage.showImage(dataList[position].image_url, findViewById(R.id.child_img))
                findViewById<TextView>(R.id.child_tv).text = dataList[position].name
            }
        }
    }

}
