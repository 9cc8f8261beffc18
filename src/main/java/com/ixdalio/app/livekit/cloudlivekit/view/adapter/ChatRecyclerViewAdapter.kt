/*
 * Renders chat messages as rows that show either a right-hand block for the user's own messages or
 * a left-hand block for others' messages. Each block holds a nickname plus either text or an
 * image. An empty list still reports one item of the placeholder type, so a single empty-state row
 * appears. A showSelfOnly flag, flipped by switchShowSelf, hides the left block of others'
 * messages while keeping their rows. Image taps pass the row position to the callback given at
 * construction.
 */
package com.ixdalio.app.livekit.cloudlivekit.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.ixdalio.app.livekit.cloudlivekit.R
import com.ixdalio.app.livekit.cloudlivekit.databinding.ChatListItemBinding
import com.ixdalio.app.livekit.cloudlivekit.databinding.EmptyItemLayoutBinding
import com.ixdalio.app.livekit.cloudlivekit.entity.IMMessage

/**
 * The callback receives the adapter position of the row whose image was tapped.
 */
class ChatRecyclerViewAdapter(
    private val onImageClickListener: (position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    private var values: List<IMMessage> = mutableListOf()

    /**
     * View type for the placeholder row; getItemViewType returns it only while values is empty.
     */
    private var EMPTY_ITEM = 0

    private val DEFAULT_ITEM = 1

    private var showSelfOnly: Boolean = false

    fun setValues(values: List<IMMessage>) {
        this.values = values
        notifyDataSetChanged()
    }

    /**
     * Flips the flag and rebinds every row; others' messages keep their rows, but with both blocks
     * hidden those rows show nothing.
     */
    fun switchShowSelf() {
        showSelfOnly = !showSelfOnly
        notifyDataSetChanged()
    }

    fun getShowSelf() = showSelfOnly

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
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
            ChatListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type check keeps the placeholder row at position 0 from indexing an empty values
        // list.
        if (holder is ViewHolder) {
            val item = values[position]
            if (item.isSelf) {
                // Holders are recycled, so each bind sets every visibility explicitly to keep
                // state from an earlier message from carrying over.
                holder.leftLayout.isVisible = false
                holder.rightLayout.isVisible = true
                holder.rightNickNameView.text = item.nickName
                holder.rightImageContentView.isVisible = false
                holder.rightContentView.isVisible = false
                holder.rightImageContentView.setOnClickListener {
                    onImageClickListener.invoke(position)
                }
                // A null or empty text marks an image message; own images load with Coil from
                // localImage, and loading is skipped when it is null.
                if (item.text.isNullOrEmpty()) {
                    holder.rightImageContentView.isVisible = true
                    item.localImage?.let { localImage ->
                        holder.rightImageContentView.load(localImage) {

                        }
                    }
                } else {
                    holder.rightContentView.isVisible = true
                    holder.rightContentView.text = item.text
                }
            } else {
                holder.leftLayout.isVisible = true
                holder.rightLayout.isVisible = false
                holder.leftNickNameView.text = item.nickName

                holder.leftImageContentView.isVisible = false
                holder.leftImageContentView.setOnClickListener {
                    onImageClickListener.invoke(position)
                }
                holder.leftContentView.isVisible = false
                if (item.text.isNullOrEmpty()) {
                    holder.leftImageContentView.isVisible = true
                    // Others' images use the first imageList entry whose type is 1 and whose url
                    // is not null; for entries with types [2, 1], the second entry's url is
                    // loaded.
                    item.imageList?.firstOrNull {
                        it.type == 1
                    }?.let { imagesBean ->
                        imagesBean.url?.let { url ->
                            holder.leftImageContentView.load(url) {

                            }
                        }
                    }
                } else {
                    holder.leftContentView.isVisible = true
                    holder.leftContentView.text = item.text
                }

                // Runs after the left block is made visible, so the flag overrides it.
                if (showSelfOnly) {
                    holder.leftLayout.isVisible = false
                }

            }
        }

        if (holder is EmptyViewHolder) {
            holder.imageView.setImageResource(R.drawable.empty_info)
        }
    }

    /**
     * The type depends only on whether the list is empty, never on the position, so all message
     * rows share one type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (values.isEmpty()) {
            EMPTY_ITEM
        } else {
            DEFAULT_ITEM
        }
    }

    /**
     * With 0 messages this returns 1 for the placeholder; with 3 messages it returns 3.
     */
    override fun getItemCount(): Int = if (values.isEmpty()) 1 else values.size

    inner class ViewHolder(binding: ChatListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val leftNickNameView: TextView = binding.leftNickName
        val leftAvatarView: ImageView = binding.rightAvatar
        val leftContentView: TextView = binding.leftContent

        val leftImageContentView: ImageView = binding.leftImageContent

        val leftLayout: ConstraintLayout = binding.leftLayout
        val rightLayout: ConstraintLayout = binding.rightLayout

        val rightNickNameView: TextView = binding.rightNickName
        val rightAvatarView: ImageView = binding.rightAvatar
        val rightContentView: TextView = binding.rightContent

        val rightImageContentView: ImageView = binding.rightImageContent
    }

}
