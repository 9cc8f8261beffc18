/*
 * Draws categoryShowList rows by the view type that each entry's layoutType gives. Chosen and
 * offered items share one clickable item holder, the TopImage row gets its own holder, and every
 * other type gets a title holder. An item holder reports only its adapter position, and the
 * adapter looks up that entry to pass its current layoutType and the position to the listener.
 */
package com.ixdalio.rx.activity

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.qx.databinding.ItemUserCategoryItemBinding
import com.ixdalio.qx.databinding.ItemUserCategoryTitleBinding
import com.ixdalio.qx.databinding.ItemUserCategoryTopBinding

internal class UserCategoryListAdapter(
    val categoryList: ArrayList<CategoryListModel>,
    val listener: (CategoryItemLayoutType, Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // The type is read at click time because moveCategoryItem changes an entry's layoutType in
        // place.
        return if (viewType == CategoryItemLayoutType.UserItem.value || viewType == CategoryItemLayoutType.CourseItem.value) {
            UserCategoryListItemViewHolder(
                ItemUserCategoryItemBinding.inflate(LayoutInflater.from(
                    parent.context),
                    parent,
                    false), { position ->
                    listener.invoke(categoryList[position].layoutType, position)
                })
        } else if (viewType == CategoryItemLayoutType.TopImage.value) {
            UserTitleListTopViewHolder(ItemUserCategoryTopBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            UserCategoryListTitleViewHolder(
                ItemUserCategoryTitleBinding.inflate(LayoutInflater.from(
                    parent.context),
                    parent,
                    false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        return categoryList[position].layoutType.value
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

    /**
     * Only names are bound, and the TopImage holder receives no data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = categoryList[position].itemModel
        when (holder) {
            is UserCategoryListTitleViewHolder -> {
                holder.nameView.text = item.name
            }
            is UserCategoryListItemViewHolder -> {
                holder.nameView.text = item.name
            }
            else -> {}
        }
    }
}
