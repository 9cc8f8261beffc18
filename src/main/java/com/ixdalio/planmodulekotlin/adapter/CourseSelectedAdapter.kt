/*
 * Binds course entities into list rows. Each row shows the course name, a small image, class
 * hours, a required or optional badge and a study-progress badge. Every row is built from the
 * nullable course list passed to the constructor.
 */
package com.ixdalio.planmodulekotlin.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ixdalio.planmodulekotlin.R
import com.ixdalio.planmodulekotlin.base.BaseAdapter
import com.ixdalio.planmodulekotlin.base.OnRecylerViewItemClickLister
import com.ixdalio.planmodulekotlin.databinding.ItemSelectedCourseListBinding
import com.ixdalio.planmodulekotlin.entities.CourseEntity
import com.jallevo.app.rx.base.image.BaseImage

class CourseSelectedAdapter(
    private val courses: ArrayList<CourseEntity>?,
    listener: OnRecylerViewItemClickLister
) : BaseAdapter<CourseEntity, ItemSelectedCourseListBinding>(courses,listener){
    override fun getLayoutBinding(parent: ViewGroup): ItemSelectedCourseListBinding {
        return ItemSelectedCourseListBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null course list leaves the row unbound, because the safe call yields null and the
        // apply block is skipped.
        val course = courses?.get(position)
        course?.apply {
            holder.binding.apply {
                courseName.text = name
                val img_s_url = image_url_s
                // Without a small image URL, the image view is cleared.
                if (img_s_url != null) {
                    BaseImage.showImage(img_s_url,imageView)
                } else {
                    imageView.setImageDrawable(null)
                }
                period.text = holder.itemView.context.getString(R.string.class_hour,class_hours)
                if (is_required) {
                    courseStyle.setBackgroundResource(R.drawable.required)
                } else {
                    courseStyle.setBackgroundResource(R.drawable.optional)
                }

                // Progress is matched exactly against 0.0 and 100.0. A value such as 42.5 falls to
                // the else branch, which shows the learning style with the value passed into the
                // did_learned string.
                when(study_progress){
                    0.0->{
                        progress.setBackgroundResource(R.drawable.dark_gray_rectangle)
                        progress.text = holder.itemView.context.getString(R.string.not_learn)
                    }
                    100.0->{
                        progress.setBackgroundResource(R.drawable.dark_red_rectangle)
                        progress.text = holder.itemView.context.getString(R.string.done)
                    }
                    else->{
                        progress.setBackgroundResource(R.drawable.rectangle_button)
                        progress.text =  holder.itemView.context.getString(R.string.did_learned,study_progress)
                    }
                }
            }
        }
    }

}
