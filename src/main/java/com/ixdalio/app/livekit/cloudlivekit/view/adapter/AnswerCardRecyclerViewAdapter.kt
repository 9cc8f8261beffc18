/*
 * Shows answer results as a grid or list of numbered cells, each coloured by its isCorrect value.
 * The whole list is swapped through setValues, which redraws every cell, and each bound cell reads
 * its entry by adapter position.
 */
package com.ixdalio.app.livekit.cloudlivekit.view.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.app.livekit.cloudlivekit.databinding.FragmentAnswerCardListItemBinding
import com.ixdalio.app.livekit.cloudlivekit.entity.ResultListEntity

class AnswerCardRecyclerViewAdapter :
    RecyclerView.Adapter<AnswerCardRecyclerViewAdapter.ViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 until setValues is called.
     */
    private var values: List<ResultListEntity> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            FragmentAnswerCardListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    }

    /**
     * Stores the caller's list reference as given, and notifyDataSetChanged then rebinds every
     * visible cell.
     */
    fun setValues(values: List<ResultListEntity>) {
        this.values = values
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val resultListEntity = values[position]
        holder.textView.text = resultListEntity.answerNumber.toString()
        // Only the value 0 gets #19C254; any other value, such as 1 or 2, falls to #9E0000.
        if (resultListEntity.isCorrect == 0) {
            holder.textView.setBackgroundColor(Color.parseColor("#19C254"))
        } else {
            holder.textView.setBackgroundColor(Color.parseColor("#9E0000"))
        }
    }

    override fun getItemCount(): Int = values.size

    inner class ViewHolder(binding: FragmentAnswerCardListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val textView: TextView = binding.textView
    }

}
