/*
 * Lists the courses held in a CourseModel that is passed as a Parcelable argument, using an
 * anonymous adapter that binds CoursePackageItemBinding rows. onCreateView reads the argument, so
 * the fragment must be built through newInstance. Each row shows the course's name, play count,
 * price and cover image.
 */
package com.ixdalio.rx.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.qx.databinding.CoursePackageItemBinding
import com.ixdalio.qx.databinding.FragmentTaoCourseDescBinding
import com.ixdalio.rx.activity.openTaoCourseInfoActivity
import com.ixdalio.rx.network.course.CourseInfoModel
import com.jallevo.app.rx.base.image.BaseImage

private const val PARAM_COURSE = "PARAM_COURSE"

/**
 * The courses of a package (the "课程" tab of a package's info); a tap opens that course.
 */
class TaoCoursePackageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The !! throws if the arguments lack PARAM_COURSE; requireArguments also throws when
        // there are no arguments at all.
        val course = BundleCompat.getParcelable(requireArguments(), PARAM_COURSE, CourseInfoModel.CourseModel::class.java)!!
        // A model without courses produces an empty list instead of a crash.
        val courses = course.courses ?: emptyList()
        val binding = FragmentTaoCourseDescBinding.inflate(inflater, container, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        binding.recyclerView.adapter = object : RecyclerView.Adapter<ItemHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                ItemHolder(CoursePackageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

            override fun getItemCount() = courses.size

            override fun onBindViewHolder(holder: ItemHolder, position: Int) {
                val item = courses[position]
                holder.binding.title.text = item.name
                holder.binding.plays.text = item.plays.toString() + "次学习"
                // Prices below 0.01 display as free; for example 0.0 gives "免费" and 9.9 gives
                // "¥9.9".
                holder.binding.price.text = if (item.currentPrice < 0.01) "免费" else "¥" + item.currentPrice
                BaseImage.showImage(item.imageUrl, holder.binding.cover)
                // The click opens the course's info activity by its id, using the tapped view's
                // context.
                holder.itemView.setOnClickListener { it.context.openTaoCourseInfoActivity(item.id) }
            }
        }
        return binding.root
    }

    /**
     * Holds the inflated row binding so that onBindViewHolder can reach its views.
     */
    class ItemHolder(val binding: CoursePackageItemBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        @JvmStatic
        fun newInstance(course: CourseInfoModel.CourseModel) = TaoCoursePackageFragment().apply {
            arguments = Bundle().apply { putParcelable(PARAM_COURSE, course) }
        }
    }
}
