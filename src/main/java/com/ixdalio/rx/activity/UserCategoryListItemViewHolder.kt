/*
 * Holds one category item row: it shows the name and reports the clicked adapter position to the
 * listener.
 */
package com.ixdalio.rx.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.qx.databinding.ItemUserCategoryItemBinding

internal class UserCategoryListItemViewHolder(
    binding: ItemUserCategoryItemBinding,
    listener: (position: Int) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
    val nameView: TextView = binding.itemUserCategoryItemName

    init {
        itemView.setOnClickListener {
            val position = bindingAdapterPosition
            // A row being removed or not yet laid out reports NO_POSITION, and skipping it avoids
            // indexing the list with -1.
            if (position != RecyclerView.NO_POSITION) {
                listener.invoke(position)
            }
        }
    }
}
