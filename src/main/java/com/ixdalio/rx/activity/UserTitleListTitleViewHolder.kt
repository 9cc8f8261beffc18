/*
 * Holds a title row for a RecyclerView list, exposing the row's name TextView taken from its view
 * binding.
 */
package com.ixdalio.rx.activity

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixdalio.qx.databinding.ItemUserCategoryTitleBinding

class UserTitleListTitleViewHolder(binding: ItemUserCategoryTitleBinding) : RecyclerView.ViewHolder(binding.root) {
    val nameView: TextView = binding.itemUserCategoryTitleName
}
