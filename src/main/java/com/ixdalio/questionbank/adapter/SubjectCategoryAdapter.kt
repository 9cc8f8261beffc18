/*
 * Lists subject categories in one RecyclerView, mixing middle rows and checkable category rows
 * according to isMiddleSub, and checks the category whose id equals hostCategoryId. Depending on
 * hasThirdSub, a middle row acts either as a plain heading or as a bordered entry that can be
 * tapped. Category rows get their click listener once at holder creation and report the holder's
 * adapterPosition, while clickable middle rows report the position they were bound at. Every tap
 * goes to itemClickListener.
 */
package com.ixdalio.questionbank.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixdalio.questionbank.R
import com.ixdalio.rx.network.questionbank.CategoryListModel

class SubjectCategoryAdapter(
        private val categoryList: List<CategoryListModel>,
        private val hostCategoryId: String,
        private val itemClickListener: (position: Int) -> Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * Only the difference between these values matters; any view type that is not the middle
         * value falls back to the category layout.
         */
        const val VIEW_TYPE_ITEM_CATEGORY = 0x03
        const val VIEW_TYPE_ITEM_MIDDLE = 0x02
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ITEM_MIDDLE -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_subject_category_list_middle, parent, false)
                ViewHolderMiddle(itemView)
            } else -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_subject_list_category, parent, false)
                ViewHolderCategory(itemView, itemClickListener)
            }
        }
    
    }
    
    override fun getItemCount(): Int {
        return categoryList.size
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderMiddle) {
            with(holder.itemView) {
                // Position 0 hides its divider line, and every later middle row shows it.
                if (position == 0) {
                    findViewById<View>(R.id.line_divider).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.line_divider).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.middle_name).text = categoryList[position].name
                // Middle rows with third-level subs act as headings: background, padding and listener
                // cleared. Others get a gray border and report their position on tap.
                if (categoryList[position].hasThirdSub) {
                    findViewById<TextView>(R.id.middle_name).setBackgroundResource(0)
                    findViewById<TextView>(R.id.middle_name).setPadding(0, 0, 0, 0)
                    setOnClickListener(null)
                    isClickable = false
                } else {
                    // Padding is in raw pixels, which restores spacing that a recycled heading row
                    // may have had cleared to zero.
                    findViewById<TextView>(R.id.middle_name).setPadding(80, 16, 80, 16)
                    findViewById<TextView>(R.id.middle_name).setBackgroundResource(R.drawable.text_border_gray)
                    setOnClickListener {
                        itemClickListener(position)
                    }
                }
            }
        } else {
            holder.itemView.findViewById<CheckedTextView>(R.id.category_name).text = categoryList[position].name
            // This is set on every bind so a recycled row never keeps another row's check; for
            // example, with hostCategoryId "b" only the row whose id is "b" is checked.
            holder.itemView.findViewById<CheckedTextView>(R.id.category_name).isChecked =
                    categoryList[position].id == hostCategoryId
        }
    }
    
    inner class ViewHolderCategory(itemView: View, listener: (position: Int) -> Unit): RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // adapterPosition is read at tap time, so the reported index follows the holder's
                // current place in the adapter.
                listener(adapterPosition)
            }
        }
    }
    inner class ViewHolderMiddle(itemView: View): RecyclerView.ViewHolder(itemView)
    
    override fun getItemViewType(position: Int): Int {
        return if (categoryList[position].isMiddleSub) VIEW_TYPE_ITEM_MIDDLE
        else VIEW_TYPE_ITEM_CATEGORY
    }
    
}
