/*
 * Lists the courses already chosen in the host PlanDetailActivity's plan, or shows an empty-state
 * view that opens UnselectedCourseActivity. onViewCreated reads the courses, the plan and
 * show_price from the activity and chooses which of the two views is visible. It then gives the
 * list to CourseSelectedAdapter with a click handler that opens either the course detail screen or
 * the live detail screen. The public courseList and planListEntity fields are filled here and read
 * later by the click handlers, so they hold what the activity had when the view was built.
 * onResume and onPause report page visibility to two analytics services.
 */
package com.ixdalio.planmodulekotlin.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdalio.planmodulekotlin.activity.CourseDetailActivity
import com.ixdalio.planmodulekotlin.activity.LiveDetailActivity
import com.ixdalio.planmodulekotlin.activity.PlanDetailActivity
import com.ixdalio.planmodulekotlin.activity.UnselectedCourseActivity
import com.ixdalio.planmodulekotlin.adapter.CourseSelectedAdapter
import com.ixdalio.planmodulekotlin.base.OnRecylerViewItemClickLister
import com.ixdalio.planmodulekotlin.databinding.FragmenSelectedCourseBinding
import com.ixdalio.planmodulekotlin.entities.CourseEntity
import com.ixdalio.planmodulekotlin.entities.PlanListEntity
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.umeng.analytics.MobclickAgent

class SelectedCourseFragment : Fragment() {

    companion object {
        fun newInstance(): SelectedCourseFragment {
            val fragment = SelectedCourseFragment()
            return fragment
        }
    }

    private var _binding: FragmenSelectedCourseBinding? = null
    /**
     * Non-null access to _binding; reading it before onCreateView assigns _binding throws.
     */
    private val binding get() = _binding!!

    /**
     * Reassigned from the activity on each onViewCreated; the item click handler indexes into it
     * by adapter position.
     */
    var courseList: ArrayList<CourseEntity>? = null

    var planListEntity: PlanListEntity? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmenSelectedCourseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 创建管理器
        val mLayoutManager = LinearLayoutManager(context)
        binding.listView.setLayoutManager(mLayoutManager)
        binding.listView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        // Needs a PlanDetailActivity host; any other host makes this cast throw.
        courseList = ((activity as PlanDetailActivity).planInfo)?.courses

        // Null and empty both show noCourse. For example, zero courses hides the list and shows
        // noCourse, and three courses do the reverse.
        if (courseList != null) {
            if (courseList!!.size == 0) {
                binding.noCourse.visibility = View.VISIBLE
                binding.listView.visibility = View.GONE
            } else {
                binding.noCourse.visibility = View.GONE
                binding.listView.visibility = View.VISIBLE
            }
        } else {
            binding.noCourse.visibility = View.VISIBLE
            binding.listView.visibility = View.GONE
        }
        planListEntity = (activity as PlanDetailActivity).planListEntity

        // Read once here and captured by the noCourse listener, so the listener sends this value
        // and not a later one from the activity.
        var show_price = ((activity as PlanDetailActivity).planInfo)?.show_price

        // The adapter gets the same list that the click handler indexes, so a clicked position
        // maps to the same course.
        var listAdapter = CourseSelectedAdapter(courseList, object : OnRecylerViewItemClickLister {
            override fun onItemClick(position: Int) {
                var intent: Intent? = null
                // if_live chooses the screen. False opens CourseDetailActivity and also passes the
                // plan name; true opens LiveDetailActivity without it. The !! throws if the course
                // or its flag is null.
                if (!courseList?.get(position)?.if_live!!) {
                    intent = Intent(context, CourseDetailActivity::class.java)
                    intent.putExtra("plan_id", planListEntity?.id)
                    intent.putExtra("course_id", courseList?.get(position)?.id)
                    intent.putExtra("plan_name", planListEntity?.name)
                    startActivity(intent)
                } else {
                    intent = Intent(context, LiveDetailActivity::class.java)
                    intent.putExtra("plan_id", planListEntity?.id)
                    intent.putExtra("course_id", courseList?.get(position)?.id)
                    startActivity(intent)
                }

            }
        })

        // The listener is on noCourse, so it only fires while that view is shown, which happens
        // when the plan has no selected courses.
        binding.noCourse.setOnClickListener {
            val intent = Intent(context, UnselectedCourseActivity::class.java)
            intent.putExtra("plan_id", planListEntity?.id)
            intent.putExtra("show_price", show_price)
            intent.putExtra("plan_name", planListEntity?.name)

            startActivity(intent)
        }

        binding.listView.adapter = listAdapter
    }

    override fun onResume() {
        super.onResume()
        // The start and end calls use the same page name in onResume and onPause, so each service
        // can pair them.
        MobclickAgent.onPageStart("已选课程列表")
        RXAnalyties.onResume(requireActivity(), "已选课程列表");
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("已选课程列表")
        RXAnalyties.onPuase(requireActivity(), "已选课程列表");
    }

}
