/*
 * Lists the courses not yet chosen for a plan and starts a course order when a row's add button is
 * pressed. The plan id, plan name and price flag passed to the constructor apply to every row.
 * They are copied into the order configuration along with the tapped course's fields. The host
 * activity supplies the login name and is also the context handed to Payment.
 */
package com.ixdalio.planmodulekotlin.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdalio.planmodulekotlin.R
import com.ixdalio.planmodulekotlin.activity.UnselectedCourseActivity
import com.ixdalio.planmodulekotlin.base.BaseAdapter
import com.ixdalio.planmodulekotlin.databinding.ItemUnselectedCourseListBinding
import com.ixdalio.planmodulekotlin.entities.CourseEntity
import com.ixdalio.rx.payment.Payment
import com.ixdalio.rx.payment.model.PlanOrderConfiguration
import com.jallevo.app.rx.base.image.BaseImage

class UnselectedCourseAdapter(private var planId: String,
                              private var planName: String,
                              private var showPrice:Boolean,
                              var activity: UnselectedCourseActivity, private var courses: ArrayList<CourseEntity>?) : BaseAdapter<CourseEntity, ItemUnselectedCourseListBinding>(courses, null) {
    override fun getLayoutBinding(parent: ViewGroup): ItemUnselectedCourseListBinding {
        return ItemUnselectedCourseListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null list or element leaves the row unbound.
        val entity = courses?.get(position)
        if (entity != null) {
            holder.binding.apply {
                val context = holder.itemView.context
                courseName.text = entity.name
                BaseImage.showImage(entity.image_url_s, imageView)
                period.text = "${entity.class_hours}学时"

                // When showPrice is false, the price view is GONE and its text is not updated.
                if(showPrice){
                    prices.visibility=View.VISIBLE
                    prices.text = "￥${entity.class_fee}"
                }else{
                    prices.visibility=View.GONE
                }

                courseStyle.setBackgroundResource(if (entity.is_required) R.drawable.required else R.drawable.optional)
                // The listener is replaced on every bind, so a recycled row orders the course
                // currently bound to it. loginName is read from the activity when the button is
                // tapped, not when the row is bound.
                addCourseBtn.setOnClickListener{
                    val configuration = PlanOrderConfiguration()
                    configuration.courseId = entity.id
                    configuration.courseName = entity.name
                    configuration.image = entity.image_url_s
                    configuration.planId = planId
                    configuration.planName = planName
                    configuration.loginName = activity.loginName
                    configuration.isShowPrice = showPrice
                    // The Alipay option is requested for every order, whatever showPrice is set
                    // to.
                    configuration.isShowAlipay = true

                    Payment.planCourseOrder(activity, configuration)
                }
            }
        }
    }
}
