/*
 * Lists the user's favourite courses with pull-to-refresh and load-more paging. The list and
 * adapter are created with the fragment and outlive the view binding, which is cleared in
 * onDestroyView. The first fetch happens in onFragmentFirstVisible through loadData, which hands
 * the swipe container, list view, list and adapter to initListWrapper before requesting page
 * pageOffset. The inner listener moves pageOffset: a refresh resets it to 1, a load more
 * increments it, and onLoadMoreFailed steps it back.
 */
package com.ixdalio.rx.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdalio.qx.databinding.FavorNewsFragmentLayoutBinding
import com.ixdalio.rx.activity.TaoCourseInfoActivity
import com.ixdalio.rx.base.BaseFragment
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.course.CourseEntity
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.umeng.analytics.MobclickAgent

class MyFavorCourseFragment : BaseFragment() {

    /**
     * Nullable because the view can be destroyed while the fragment lives on; every access uses ?.
     * so calls made without a view skip or pass null.
     */
    private var binding:FavorNewsFragmentLayoutBinding? = null
    private val courseList = ArrayList<CourseEntity>()
    private val adapter = CourseListAdapter(courseList)
    /**
     * 1-based number of the page last requested.
     */
    private var pageOffset = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FavorNewsFragmentLayoutBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.courseLv?.adapter = adapter
        // Two separate listener instances are created, one for refresh and one for scrolling, and
        // both change the same pageOffset field.
        binding?.swipeContainer?.setOnRefreshListener(LvOnScrollListener())
        binding?.courseLv?.setOnScrollListener(LvOnScrollListener())
        binding?.courseLv?.setOnItemClickListener { parent, view, position, id ->
            val course_id = (parent.getItemAtPosition(position) as CourseEntity).id
            val title = (parent.getItemAtPosition(position) as CourseEntity).name

            val intent = Intent(activity, TaoCourseInfoActivity::class.java)
            intent.putExtra("course_id", course_id)
            intent.putExtra("title", title)
            startActivity(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun loadData() {
        initListWrapper(binding?.swipeContainer, binding?.courseLv, courseList, adapter)
        ApiUser.myFavorCourses(pageOffset, refreshAndLoadMoreListener as Network.OnResponseListListener<CourseEntity>)
    }

    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // Page start and end are reported to two analytics services in onResume and onPause under
        // the same page name so the calls pair up.
        MobclickAgent.onPageStart("我收藏的课程")
        RXAnalyties.onResume(requireActivity(), "我收藏的课程")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("我收藏的课程")
        RXAnalyties.onPuase(requireActivity(), "我收藏的课程")
    }

    /**
     * Undoes the increment from onLoadMore so the next attempt asks for the same page again. For
     * example, if page 3 fails, the offset returns to 2 and the next load more asks for 3.
     */
    override fun onLoadMoreFailed() { pageOffset-- }

    inner class LvOnScrollListener : MoreRefreshListener() {
        override fun onLoadMore() {
            super.onLoadMore()
            pageOffset++
            ApiUser.myFavorCourses(pageOffset, refreshAndLoadMoreListener as Network.OnResponseListListener<CourseEntity>)
        }

        override fun onRefresh() {
            super.onRefresh()
            // Paging restarts at the first page before the fetch, so a refresh always reloads from
            // the top.
            pageOffset = 1
            ApiUser.myFavorCourses(pageOffset, refreshAndLoadMoreListener as Network.OnResponseListListener<CourseEntity>)
        }
    }
}
