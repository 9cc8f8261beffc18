package com.ixdalio.rx.activity

import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.qx.databinding.ItemUserCategoryTopBinding

/** The picture row at the top of the job title and interest pickers; it binds no data. */
internal class UserTitleListTopViewHolder(binding: ItemUserCategoryTopBinding) : RecyclerView.ViewHolder(binding.root)
