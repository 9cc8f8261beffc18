/*
 * Renders the identity picker from a list it shares with UserTitleActivity, choosing one of three
 * row layouts for each item from its layoutType value. getItemViewType and onCreateViewHolder
 * agree on that value: UserItem gets a clickable item holder wired to the listener, TopImage gets
 * a top holder, and any other value gets a title holder. Binding reads the list at the given
 * position each time, so changes the activity makes appear once it notifies.
 */
package com.ixdalio.rx.activity

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.ItemUserCategoryItemBinding
import com.ixdalio.qx.databinding.ItemUserCategoryTitleBinding
import com.ixdalio.qx.databinding.ItemUserCategoryTopBinding

/**
 * 身份选择适配器
 */

internal class UserTitleListAdapter(
    val titleList: ArrayList<TitleListModel>,
    val listener: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = if (viewType == TitleItemLayoutType.UserItem.value) {
            val itemBinding = ItemUserCategoryItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            UserTitleListItemViewHolder(itemBinding, listener)
        } else if (viewType == TitleItemLayoutType.TopImage.value) {
            val itemBinding = ItemUserCategoryTopBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            UserTitleListTopViewHolder(itemBinding)
        } else {
            // Covers Title rows and any value not matched above.
            val itemBinding = ItemUserCategoryTitleBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            UserTitleListTitleViewHolder(itemBinding)
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        return titleList[position].layoutType.value
    }

    override fun getItemCount(): Int {
        return titleList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val titleModel = titleList[position]
        // The top holder needs no binding, and title rows only show the name.
        if (holder is UserTitleListTitleViewHolder) {
            holder.nameView.text = titleModel.itemModel.name
        } else if (holder is UserTitleListItemViewHolder) {
            holder.nameView.apply {
                text = titleModel.itemModel.name
                // Checked rows get bg_exercise_button with white text, and unchecked rows get
                // border_blue with blue_bg text; both properties are set on every bind because
                // holders are reused.
                setBackgroundResource(
                    if (titleModel.checked) R.drawable.bg_exercise_button else R.drawable.border_blue
                )
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (titleModel.checked) R.color.white else R.color.blue_bg
                    )
                )
            }
        }
    }


}
