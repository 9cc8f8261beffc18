/*
 * Shows one row per document category with its name in category_tv. A click on any row goes to the
 * shared listener as a position, so the caller looks up the category in its own list.
 */
package com.ixdalio.rx.fragment

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixdalio.qx.R
import com.ixdalio.rx.listener.OnRecyclerViewItemClickListener
import com.ixdalio.rx.network.document.DocumentCategory

class DocumentCategoryListAdapter(private var datas: ArrayList<DocumentCategory>,
                                  private var listener: OnRecyclerViewItemClickListener) : RecyclerView.Adapter<DocumentCategoryListAdapter.MViewHolder>() {
    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        holder.itemView?.let {
            val tvCategory = it.findViewById(R.id.category_tv) as TextView?
            tvCategory?.text = datas[position].name
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category_list, parent, false)

        return MViewHolder(view, listener)
    }

    override fun getItemCount(): Int {

        return datas.size

    }

    /**
     * The click handler is set once per holder. adapterPosition is read at click time, so a
     * recycled holder reports the row it currently shows, not the row it showed when created.
     */
    inner class MViewHolder(itemView: View, listener: OnRecyclerViewItemClickListener) :
        RecyclerView.ViewHolder(itemView)  {

        init {
            itemView.setOnClickListener { listener.onClick(adapterPosition) }

        }


    }
}
