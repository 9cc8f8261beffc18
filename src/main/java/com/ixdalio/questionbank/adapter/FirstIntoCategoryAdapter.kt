/*
 * Lists categories in one RecyclerView with two row kinds chosen by isMiddleSub: middle rows use
 * item_first_page_head and the other rows use item_first_page_item. Both kinds report taps to
 * itemClickListener with a position. Category rows read the holder's adapterPosition at tap time,
 * while clickable middle rows use the position captured when they were bound.
 */
package com.ixdalio.questionbank.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixdalio.questionbank.R
import com.ixdalio.rx.network.questionbank.CategoryListModel

class FirstIntoCategoryAdapter(
		private val categoryList: List<CategoryListModel>,
		private val itemClickListener: (position: Int) -> Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	companion object {
		/**
		 * Only the difference between these two values matters; onCreateViewHolder treats any type
		 * other than the middle value as a category row.
		 */
		const val VIEW_TYPE_ITEM_CATEGORY = 0x03
		const val VIEW_TYPE_ITEM_MIDDLE = 0x02
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return when (viewType) {
			VIEW_TYPE_ITEM_MIDDLE -> {
				val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_first_page_head, parent, false)
				ViewHolderMiddle(itemView)
			}
			else -> {
				val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_first_page_item, parent, false)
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
				// The first row hides its divider, and every later middle row shows it.
				if (position == 0) {
					findViewById<View>(R.id.divider_line).visibility = View.GONE
				} else {
					findViewById<View>(R.id.divider_line).visibility = View.VISIBLE
				}
				findViewById<TextView>(R.id.head_name).text = categoryList[position].name
				// Middle rows with third-level subs are plain headings: no background, padding or tap,
				// also in a reused row. Only those without become bordered, clickable entries.
				if (categoryList[position].hasThirdSub) {
					findViewById<TextView>(R.id.head_name).setBackgroundResource(0)
					findViewById<TextView>(R.id.head_name).setPadding(0, 0, 0, 0)
					setOnClickListener(null)
					isClickable = false
				} else {
					setOnClickListener {
						itemClickListener(position)
					}
					// setPadding takes raw pixels; these values replace the zero padding a
					// recycled heading row may still carry.
					findViewById<TextView>(R.id.head_name).setPadding(80, 16, 80, 16)
					findViewById<TextView>(R.id.head_name).setBackgroundResource(R.drawable.border_blue)
				}
			}
		} else {
			// Category rows only need their name set here, because their click listener was
			// attached once when the holder was created.
			holder.itemView.findViewById<TextView>(R.id.category_name).text = categoryList[position].name
		}
	}
	
	inner class ViewHolderCategory(itemView: View, listener: (position: Int) -> Unit): RecyclerView.ViewHolder(itemView) {
		init {
			itemView.setOnClickListener {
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
