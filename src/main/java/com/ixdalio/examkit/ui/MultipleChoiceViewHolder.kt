package com.ixdalio.examkit.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.item_multiple_choice.view.*

class MultipleChoiceViewHolder(itemView: View, listener: OnChoiceListener) :
    RecyclerView.ViewHolder(itemView) {
    init {
        // layoutPosition is read when the check changes, so it is the row's current position and
        // is used as the choice index.
        itemView.item_choice.setOnCheckedChangeListener { _, isChecked ->
            listener.onChecked(isChecked, layoutPosition)
        }
    }
}
