/*
 * Each row's checkbox passes every check change to the shared OnChoiceListener with the row's
 * layout position, including changes made while binding.
 */
package com.ixdalio.examkit.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.examkit.R

class MultipleChoiceViewHolder(itemView: View, listener: OnChoiceListener) :
    RecyclerView.ViewHolder(itemView) {
    init {
        itemView.findViewById<android.widget.CheckBox>(R.id.item_choice).setOnCheckedChangeListener { _, isChecked ->
            listener.onChecked(isChecked, layoutPosition)
        }
    }
}
