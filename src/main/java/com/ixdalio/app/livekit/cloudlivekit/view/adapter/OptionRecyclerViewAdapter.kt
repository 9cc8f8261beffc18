/*
 * Shows answer options as rows of a radio button and text, kept in a list the adapter owns and
 * refills through setValues. A row tap only passes its position to onItemClickListener and does
 * not change selection. The caller is expected to call notifySelect with that position, which
 * updates the isSelect flags and redraws every row.
 */
package com.ixdalio.app.livekit.cloudlivekit.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixdalio.app.livekit.cloudlivekit.databinding.PaperOptionItemBinding
import com.ixdalio.app.livekit.cloudlivekit.entity.OptionEntity

class OptionRecyclerViewAdapter(val onItemClickListener: (Int) -> Unit) :
    RecyclerView.Adapter<OptionRecyclerViewAdapter.ViewHolder>() {

    /**
     * Filled only by copying in setValues, so later changes to the caller's list do not reach this
     * adapter.
     */
    private var values: MutableList<OptionEntity> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            PaperOptionItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        // A null isSelect shows as unchecked.
        holder.radioButton.isChecked = item.isSelect ?: false
        holder.optionTextView.text = item.answerContent
        holder.itemView.setOnClickListener {
            // The position is captured at bind time, and every change in this adapter rebinds all
            // rows, which keeps it current.
            onItemClickListener.invoke(position)
        }
    }

    override fun getItemCount(): Int {
        return values.size
    }

    /**
     * With isSingleChoice, tapping the already selected option clears it and then toggles it back
     * on, so it stays selected. Without it, a tap flips only that row.
     */
    fun notifySelect(isSingleChoice: Boolean, position: Int) {
        // For single choice, clear the previously selected option first
        if (isSingleChoice) {
            // indexOfFirst returns -1 when nothing is selected, and the guard then skips the
            // clearing step.
            val index = values.indexOfFirst { it.isSelect == true }
            if (index >= 0) {
                values[index] = values[index].apply {
                    isSelect = false
                }
            }
        }
        // apply changes the same object in place, so assigning it back leaves the list entry as it
        // was.
        values[position] = values[position].apply {
            isSelect = !(isSelect ?: false)
        }
        notifyDataSetChanged()
    }

    fun setValues(values: List<OptionEntity>) {
        this.values.clear()
        this.values.addAll(values)
        notifyDataSetChanged()
    }


    inner class ViewHolder(binding: PaperOptionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val radioButton = binding.radioButton
        val optionTextView = binding.textView
    }

}
