/*
 * Lists platform entries by name and passes the tapped entry's platform id to the callback given
 * at construction. The list starts empty and is replaced whole through setValues, which redraws
 * every row.
 */
package com.ixdalio.rx.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.qx.databinding.PlatformListItemBinding
import com.ixdalio.rx.network.user.UserModel
import java.util.ArrayList

/**
 * [RecyclerView.Adapter] that lists platforms and reports the clicked platform id.
 */
class PlatformListAdapter(
    val onItemClickListener: (platformId: String) -> Unit
) : RecyclerView.Adapter<PlatformListAdapter.ViewHolder>() {

    private var values: List<UserModel.PlatformIdsModel> = ArrayList()

    inner class ViewHolder(binding: PlatformListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val titleView: TextView = binding.title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(PlatformListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        holder.titleView.text = item.platformName
        // The listener captures the item bound here. When a view is recycled, it is rebound with a
        // new listener for its new item.
        holder.itemView.setOnClickListener {
            onItemClickListener.invoke(item.platformId)
        }
    }

    override fun getItemCount(): Int = values.size

    fun setValues(values: List<UserModel.PlatformIdsModel>) {
        this.values = values
        // Refreshes the whole set, since the new list is not compared with the old one.
        notifyDataSetChanged()
    }
}
