/*
 * Holds the image and text views of the placeholder row that the chat and notice adapters create
 * when their lists are empty.
 */
package com.ixdalio.app.livekit.cloudlivekit.view.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.app.livekit.cloudlivekit.databinding.EmptyItemLayoutBinding

class EmptyViewHolder(binding: EmptyItemLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
    val imageView: ImageView = binding.imageView
    val textView: TextView = binding.textView
}
