/*
 * Binds plan entries into ItemPlanListBinding rows for the generic BaseAdapter, which supplies the
 * view holder and the click listener. Each bind resets the image, the status badge, the progress
 * text and visibility, and the completed tag, so a recycled row does not keep these from a
 * previous plan.
 */
package com.ixdalio.planmodulekotlin.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdalio.planmodulekotlin.R
import com.ixdalio.planmodulekotlin.base.BaseAdapter
import com.ixdalio.planmodulekotlin.base.OnRecylerViewItemClickLister
import com.ixdalio.planmodulekotlin.databinding.ItemPlanListBinding
import com.ixdalio.planmodulekotlin.entities.PlanListEntity
import com.jallevo.app.rx.base.image.BaseImage

class PlanListAdapter(private val itemEntities: ArrayList<PlanListEntity>?, itemListener: OnRecylerViewItemClickLister) : BaseAdapter<PlanListEntity, ItemPlanListBinding>(itemEntities, itemListener) {

    override fun getLayoutBinding(parent: ViewGroup): ItemPlanListBinding {
        return ItemPlanListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // If the list or the element is null, binding is skipped and the row keeps whatever it
        // showed last.
        val entity = itemEntities?.get(position)
        entity?.apply {
            image_url?.apply {
                BaseImage.showImage(this, holder.binding.imageView)
            } ?: holder.binding.imageView.setImageDrawable(null)
            holder.binding.apply {
                val context = holder.itemView.context
                planName.text = name
                // Only statuses 0 and 1 set a background. Any other value clears the background.
                when (entity?.status) {
                    0 -> {
                        // Inside binding.apply, this.status is the row's status view, while
                        // entity?.status is the plan's status value.
                        this.status.setBackgroundResource(R.drawable.to_activate)
                        planProgress.visibility = View.GONE
                    }
                    1 -> {
                        this.status.setBackgroundResource(R.drawable.learning)
                        planProgress.visibility = View.VISIBLE
                    }
                    else -> {
                        this.status.setBackgroundResource(0)
                    }
                }
                endTime.text = context.getString(R.string.end_time, end_at)
                assessValue.text = context.getString(R.string.assess_value, assess_value)
                // The progress view is set to INVISIBLE rather than GONE, so it keeps its layout
                // space when there is no value.
                if (plan_finish_progress == null) {
                    planProgress.visibility = View.INVISIBLE
                } else {
                    planProgress.visibility = View.VISIBLE
                    planProgress.text = context.getString(R.string.plan_progress, plan_finish_progress)
                }
                // The completed tag shows only when assess_status is non-null and not the string
                // "0". A null value or "0" hides it.
                completedTag.visibility = if (assess_status != null && assess_status != "0") {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }
}
