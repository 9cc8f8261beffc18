/*
 * Shows the user's courses as a paged list with a pinned header, pull-to-refresh and load-more.
 * Two LvOnScrollListener instances, one as the refresh listener and one as the scroll listener,
 * share the outer pageOffset and send each page request through ApiUser.myCourse. Results go to
 * refreshAndLoadMoreListener. Page-view analytics start in onResume and end in onPause.
 */
package com.ixdalio.rx.activity

import android.view.View
import android.widget.AbsListView
import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.ActivityMyCourseBinding
import com.ixdalio.rx.adapter.MyCourseAdapter
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.course.CourseEntity
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.planmodule.view.PinnedHeaderListView
import com.umeng.analytics.MobclickAgent

class MyCourseActivity : BaseActivity() {

    private lateinit var binding: ActivityMyCourseBinding

    /**
     * The same list instance is given to the adapter and to initListWrapper, so both work on one
     * backing list.
     */
    private var itemEntities: MutableList<CourseEntity> = ArrayList()
    private var myCourseAdapter = MyCourseAdapter(itemEntities)
    /**
     * One-based page number; refresh resets it to 1 and load-more raises it by one.
     */
    private var pageOffset = 1

    override fun getLayout(): View {
        binding = ActivityMyCourseBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        commonTitleTv!!.text = "我的淘课"
        binding.run {
            swipeContainer.setOnRefreshListener(LvOnScrollListener())
            myCourseLv.setOnScrollListener(LvOnScrollListener())
            myCourseLv.adapter = myCourseAdapter
            val view = layoutInflater.inflate(R.layout.listview_item_header, myCourseLv, false)
            myCourseLv.setPinnedHeader(view)
            initListWrapper(swipeContainer, myCourseLv, itemEntities, myCourseAdapter)
            // The first page is requested once here, during setup.
            ApiUser.myCourse(pageOffset, refreshAndLoadMoreListener as Network.OnResponseListListener<CourseEntity>)
            myCourseLv.setOnItemClickListener { parent, view, position, id ->
                val entity = parent.getItemAtPosition(position) as CourseEntity
                openTaoCourseInfoActivity(entity.id)
            }
        }
    }

    /**
     * Undoes the increment made in onLoadMore, so a retry asks for the same page: if loading page
     * 3 fails, the offset goes back to 2 and the next load-more asks for 3 again.
     */
    override fun onLoadMoreFailed() { pageOffset-- }

    inner class LvOnScrollListener : MoreRefreshListener() {
        override fun onLoadMore() {
            super.onLoadMore()
            // The page is advanced before the request so that onLoadMoreFailed can step it back.
            pageOffset++
            ApiUser.myCourse(pageOffset, refreshAndLoadMoreListener as Network.OnResponseListListener<CourseEntity>)
        }

        override fun onRefresh() {
            super.onRefresh()
            pageOffset = 1
            ApiUser.myCourse(pageOffset, refreshAndLoadMoreListener as Network.OnResponseListListener<CourseEntity>)
        }

        override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            (view as? PinnedHeaderListView)?.run {
                // Scrolling only moves the pinned header when the list is a PinnedHeaderListView;
                // otherwise scroll events are ignored here.
                controlPinnedHeader(firstVisibleItem)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause, so time is counted only while the page is in front.
        MobclickAgent.onPageStart("我的课程页") //统计页面
        RXAnalyties.onResume(this, "我的课程页")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("我的课程页")
        RXAnalyties.onPuase(this, "我的课程页")
    }

}
