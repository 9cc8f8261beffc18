/*
 * Holds the name view of a selectable identity row and reports taps to the adapter's listener.
 */
package com.ixdalio.rx.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.qx.databinding.ItemUserCategoryItemBinding

internal class UserTitleListItemViewHolder(
    binding: ItemUserCategoryItemBinding,
    listener: (Int) -> Unit
) :
    RecyclerView.ViewHolder(binding.root) {
    val nameView: TextView = binding.itemUserCategoryItemName

    init {
        itemView.setOnClickListener {
            // bindingAdapterPosition is read at tap time, so the reported index follows rebinding
            // and list refreshes.
            listener.invoke(bindingAdapterPosition)
        }
    }
}
