/*
 * Holds a section title row and exposes the text view that the adapter fills with the entry's
 * name.
 */
package com.ixdalio.rx.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.qx.databinding.ItemUserCategoryTitleBinding

internal class UserCategoryListTitleViewHolder(binding: ItemUserCategoryTitleBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val nameView: TextView = binding.itemUserCategoryTitleName
}
