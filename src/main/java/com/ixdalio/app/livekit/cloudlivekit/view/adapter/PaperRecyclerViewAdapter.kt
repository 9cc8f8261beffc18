/*
 * Lists papers as rows showing a title, a question count and a creation time, with taps passed to
 * onItemClickListener by position. An empty list makes getItemCount report one row, and
 * getItemViewType marks it EMPTY_ITEM, so onCreateViewHolder inflates the placeholder layout.
 * onBindViewHolder picks its branch by the holder's class rather than by the view type.
 */
package com.ixdalio.app.livekit.cloudlivekit.view.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixdalio.app.livekit.cloudlivekit.R
import com.ixdalio.app.livekit.cloudlivekit.databinding.EmptyItemLayoutBinding
import com.ixdalio.app.livekit.cloudlivekit.databinding.FragmentPaperListItemBinding
import com.ixdalio.app.livekit.cloudlivekit.entity.PaperEntity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PaperRecyclerViewAdapter(
    val onItemClickListener: ((position: Int) -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These view type values must differ, because onCreateViewHolder tells the two layouts apart
     * only by comparing against EMPTY_ITEM.
     */
    private var EMPTY_ITEM = 0
    private val DEFAULT_ITEM = 1

    private var values: List<PaperEntity> = mutableListOf()

    inner class ViewHolder(binding: FragmentPaperListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val titleView = binding.titleTextView
        val timeView = binding.timeTextView
        val numberView = binding.numberTextView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == EMPTY_ITEM) {
            val binding = EmptyItemLayoutBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return EmptyViewHolder(binding)
        }
        return ViewHolder(
            FragmentPaperListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    // An empty list still shows one placeholder item
    override fun getItemCount(): Int {
        return if (values.isEmpty()) 1 else values.size
    }

    /**
     * The type depends only on whether the list is empty, so a list is either all placeholder or
     * all paper rows.
     */
    override fun getItemViewType(position: Int): Int {
        if (values.isEmpty()) {
            return EMPTY_ITEM
        }
        return DEFAULT_ITEM
    }

    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PaperRecyclerViewAdapter.ViewHolder) {
            // Reached only when the list is non-empty, so position is always within values.
            val item = values[position]
            holder.titleView.text = item.tlQuestionsContent
            // A null or empty topicList clears the count text, so a recycled row does not keep the
            // previous count.
            if (!item.topicList.isNullOrEmpty()) {
                holder.numberView.text = item.topicList.size.toString() + "道题"
            } else {
                holder.numberView.text = ""
            }
            val pattern = "MM月dd日 HH:mm"
            // Built with the device locale on every bind.
            val format = SimpleDateFormat(pattern, Locale.getDefault())
            // createTime is read as seconds and scaled to milliseconds, e.g. 90 becomes
            // Date(90000).
            holder.timeView.text = format.format(Date(item.createTime * 1000L))
            holder.itemView.setOnClickListener {
                onItemClickListener.invoke(position)
            }
        } else if (holder is EmptyViewHolder) {
            holder.imageView.setImageResource(R.drawable.empty_list)
        }

    }

    fun setValues(values: List<PaperEntity>) {
        // Keeps the caller's list reference without copying it, so the caller's later changes show
        // up at the next bind.
        this.values = values
        notifyDataSetChanged()
    }

}
