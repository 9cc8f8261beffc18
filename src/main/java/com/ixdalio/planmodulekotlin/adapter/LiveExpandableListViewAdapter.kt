/*
 * Shows chapters as a RecyclerView list in which each row holds a chapter title and, when
 * expanded, a container filled with one child view per section. Expansion state lives in
 * expandMap, keyed by adapter position. A tap on a group title flips that entry and rebinds every
 * row. Child rows are built afresh on each bind, work out a live status from their start and end
 * times, and report taps through the listener given to the constructor.
 */
package com.ixdalio.planmodulekotlin.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.planmodulekotlin.R
import com.ixdalio.planmodulekotlin.databinding.ItemLiveExpandChildListBinding
import com.ixdalio.planmodulekotlin.databinding.ItemLiveExpandGroupListBinding
import com.ixdalio.planmodulekotlin.entities.ChaptersEntity
import com.ixdalio.planmodulekotlin.entities.SectionsEntity
import com.ixdalio.planmodulekotlin.utils.PlanTimeUtils

class LiveExpandableListViewAdapter(
        private var group: ArrayList<ChaptersEntity>, private val listener: (SectionsEntity) -> Unit) :
        RecyclerView.Adapter<LiveExpandableListViewAdapter.GroupViewHolder>() {
    // Groups count as expanded until they are explicitly collapsed
    private val expandMap = mutableMapOf<Int, Boolean?>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val binding = ItemLiveExpandGroupListBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)

        // The toggle is keyed by the tapped position, so the state stays with the position, not
        // the chapter, if the group list is replaced. notifyDataSetChanged rebinds all rows so
        // that the arrow and the children both update.
        return GroupViewHolder(binding, itemLister = { position ->
            expandMap[position] = !(expandMap[position] ?: true)
            notifyDataSetChanged()
        })
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val entity = group[position]
        holder.binding.tvGroup.apply {
            text = entity.name
            setCompoundDrawablesWithIntrinsicBounds(
                    if (expandMap[position] != false) R.drawable.expand_up else R.drawable.expand_down, 0, 0, 0)
        }
        holder.binding.childrenList.apply {
            if (expandMap[position] != false) {
                // Clearing first stops a recycled holder from keeping another chapter's children,
                // or doubling its own, when it is bound again.
                removeAllViews()
                // A null sections list leaves the expanded container empty.
                entity.sections?.forEach { it ->
                    val itemView = ItemLiveExpandChildListBinding.inflate(LayoutInflater.from(context), holder.binding.childrenList, false)
                    // The child holder is used only to build and bind the view, and nothing keeps
                    // a reference to it after this call.
                    addView(ChildViewHolder(itemView, it, listener).itemView)
                }
            } else {
                removeAllViews()
            }
        }
    }

    override fun getItemCount(): Int {
        return group.size
    }

    inner class GroupViewHolder(val binding: ItemLiveExpandGroupListBinding, itemLister: (Int) -> Unit) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.tvGroup.setOnClickListener {
                itemLister(layoutPosition)
            }
        }
    }

    /**
     * Binds in its own init, so its view is fully filled in as soon as it is constructed.
     */
    inner class ChildViewHolder(val binding: ItemLiveExpandChildListBinding, private val section: SectionsEntity, itemLister: (SectionsEntity) -> Unit) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                itemLister(section)
            }
            onBind()
        }

        fun onBind() {
            val context = binding.root.context
            binding.tvChild.text = section.name
            val startTime = section.startTime
            val endTime = section.endTime
            val onlineTime = section.onlineTime
            val onlineProgress = section.onlineProgress
            // Duration and progress text are set only when both values exist; otherwise those
            // views keep their inflated text.
            if (onlineTime != null && onlineProgress != null) {
                binding.tvTime.text = context.getString(R.string.live_duration, onlineTime)
                binding.tvProgress.text = context.getString(R.string.live_progress, onlineProgress)
            }
            val startStamp = PlanTimeUtils.dateToStamp(startTime)
            val endStamp = PlanTimeUtils.dateToStamp(endTime)
            val nowDate = System.currentTimeMillis()
            // Both bounds are inclusive. With a start of 10:00 and an end of 11:00, a time of
            // 10:30, or exactly 11:00, takes the first branch. Any time before 10:00 takes the
            // second, and any time after 11:00 falls to the else branch.
            val liveState = when {
                (startStamp <= nowDate) && (nowDate <= endStamp) -> {
                    "直播中"
                }
                nowDate < startStamp -> {
                    "未开始"
                }
                else -> {
                    "已结束"
                }
            }
            // The colour is chosen by matching the label picked above, so the literals in both
            // when blocks must stay identical.
            binding.tvLiveState.setTextColor(when (liveState) {
                "直播中" -> {
                    ContextCompat.getColor(context, R.color.blue_live)
                }
                "未开始" -> {
                    ContextCompat.getColor(context, R.color.gray_line)
                }
                else -> {
                    ContextCompat.getColor(context, R.color.red)
                }
            })
            startTime?.apply {
                // Shows the whole start value and characters 10 through 18 of endTime, so endTime
                // must be at least 19 characters long.
                binding.tvLiveTime.text = context.getString(R.string.live_time, this, endTime.substring(10..18))
            }
            binding.tvLiveState.text = context.getString(R.string.live_state, liveState)
        }
    }

}
