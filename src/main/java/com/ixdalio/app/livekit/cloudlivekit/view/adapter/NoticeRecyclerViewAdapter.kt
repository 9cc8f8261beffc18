/*
 * Lists notices with a nickname, the content and a formatted creation time, falling back to one
 * placeholder row when the list is empty. setValues swaps the list and redraws all rows.
 * getItemViewType and getItemCount both key on emptiness, so the placeholder position is never
 * used to index values.
 */
package com.ixdalio.app.livekit.cloudlivekit.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.app.livekit.cloudlivekit.R
import com.ixdalio.app.livekit.cloudlivekit.databinding.EmptyItemLayoutBinding
import com.ixdalio.app.livekit.cloudlivekit.databinding.FragmentNoticeListItemBinding
import com.ixdalio.app.livekit.cloudlivekit.entity.NoticeEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NoticeRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var values: List<NoticeEntity> = mutableListOf()

    /**
     * View type returned for the single row shown while values is empty.
     */
    private var EMPTY_ITEM = 0

    private val DEFAULT_ITEM = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Only the placeholder type gets the empty layout; every other type gets the notice
        // layout.
        if (viewType == EMPTY_ITEM) {
            return EmptyViewHolder(
                EmptyItemLayoutBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        return ViewHolder(
            FragmentNoticeListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    }

    fun setValues(values: List<NoticeEntity>) {
        this.values = values
        notifyDataSetChanged()
    }

    /**
     * The type checks decide which binding runs, so the placeholder never reads values.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val item = values[position]
            holder.nickNameView.text = item.nickName
            holder.contentView.text = item.noticeContent
            // noticeCreateTime is treated as seconds and multiplied into the milliseconds that
            // Date expects. The pattern yields month, day and 24-hour time with literal month and
            // day markers, in the device's default time zone. A new formatter is built on each
            // bind.
            val dateTime =
                SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault()).format(Date(item.noticeCreateTime * 1000))
            holder.timeView.text = dateTime
        }

        if (holder is EmptyViewHolder) {
            // The placeholder here uses the empty_list drawable, while the chat adapter uses
            // empty_info.
            holder.imageView.setImageResource(R.drawable.empty_list)
        }

    }

    override fun getItemViewType(position: Int): Int {
        return if (values.isEmpty()) {
            EMPTY_ITEM
        } else {
            DEFAULT_ITEM
        }
    }

    /**
     * Reports 1 for an empty list so the placeholder row is drawn; otherwise it reports one row
     * per notice.
     */
    override fun getItemCount(): Int = if (values.isEmpty()) 1 else values.size

    inner class ViewHolder(binding: FragmentNoticeListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val nickNameView: TextView = binding.nickNameTextView
        val contentView: TextView = binding.contentTextView
        val timeView: TextView = binding.timeTextView
        /**
         * Appends the currently shown content text to the default holder description.
         */
        override fun toString(): String {
            return super.toString() + " '" + contentView.text + "'"
        }
    }

}
