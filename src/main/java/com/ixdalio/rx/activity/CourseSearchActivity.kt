/*
 * Searches courses by keyword and shows the results in a paged, pull-to-refresh list. initSubView
 * replaces the toolbar contents with a search bar, and initData relies on that bar already being
 * inflated. The keyboard search action clears searchList, resets queryParameter to the typed word
 * and the first page, and asks ApiCourse.list to fill the list through the base class's
 * refreshAndLoadMoreListener. Refresh and load-more reuse the same queryParameter and only move
 * its page. A failed load-more steps the page back.
 */
package com.ixdalio.rx.activity

import android.app.Activity
import android.graphics.Paint
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.ActivityCourseSearchBinding
import com.ixdalio.qx.databinding.GlobalSearchTitleLayoutBinding
import com.ixdalio.rx.adapter.CommonAdapter
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.course.ApiCourse
import com.ixdalio.rx.network.course.CourseListModel
import com.ixdalio.rx.network.course.RequestCourseListQueryParameter
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.rx.utils.UserManager
import com.ixdalio.rx.utils.ViewHolder
import com.umeng.analytics.MobclickAgent

class CourseSearchActivity : BaseActivity() {

    /**
     * The adapter and initListWrapper share this list, and item clicks index into it, so it must
     * match what the adapter shows.
     */
    private val searchList = ArrayList<CourseListModel.ListModel>()
    private val searchAdapter = CourseListAdapter(searchList)
    private val queryParameter = RequestCourseListQueryParameter()
    private lateinit var binding: ActivityCourseSearchBinding
    private lateinit var bindingAppBar: GlobalSearchTitleLayoutBinding

    override fun getLayout(): View {
        binding = ActivityCourseSearchBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initSubView() {
        toolbar.removeAllViews()
        toolbar.setNavigationIcon(null)
        bindingAppBar = GlobalSearchTitleLayoutBinding.inflate(layoutInflater)
        toolbar.addView(bindingAppBar.root)
    }

    override fun initData() {
        // Refresh and scrolling use two separate LvOnScrollListener instances, and both change the
        // same queryParameter.
        binding.swipeContainer.setOnRefreshListener(LvOnScrollListener())
        binding.searchCourseLv.apply {//设置适配器
            adapter = searchAdapter
            setOnScrollListener(LvOnScrollListener())
        }
        // Reads the tapped row's course id from searchList by position and opens its detail page.
        binding.searchCourseLv.setOnItemClickListener { _, _, position, _ ->
            openTaoCourseInfoActivity(searchList[position].id)
        }
        bindingAppBar.globalSearchEt.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                RXAnalyties.onEvent(context as Activity, "COURSE_SEARCH")
                hideSoftInput()
                // Old results are dropped first, so page-one results of the new word are not added
                // after a previous search's rows.
                searchList.clear()

                queryParameter.loginName = UserManager.getLoginName()
                // The category and package filters are blanked, so only the typed word narrows the
                // search.
                queryParameter.categoryId = ""
                queryParameter.word = bindingAppBar.globalSearchEt.text.toString()
                queryParameter.isPackage = ""
                queryParameter.firstPage()
                initListWrapper(
                        binding.swipeContainer,
                        binding.searchCourseLv,
                        searchList,
                        searchAdapter
                )
                ApiCourse.list(
                        queryParameter,
                        refreshAndLoadMoreListener as Network.OnResponseListListener<CourseListModel.ListModel?>
                )


                // The no-data layout is attached as the empty view, so it shows whenever the list
                // has no rows.
                val noDataView = binding.noDataLayout.root
                binding.searchCourseLv.emptyView = noDataView
                return@OnEditorActionListener true
            }
            // Editor actions other than search return false and are not consumed, so default
            // handling still applies.
            false
        })
        bindingAppBar.globalSearchCancelTv.setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Page start and end are reported with the same page name here and in onPause, so the
        // analytics calls pair up.
        MobclickAgent.onPageStart("淘课搜索页")
        RXAnalyties.onResume(this, "淘课搜索页")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("淘课搜索页")
        RXAnalyties.onPuase(this, "淘课搜索页")
    }

    /**
     * Steps the page back to undo the nextPage call made in onLoadMore, so the next load-more asks
     * again for the page that failed.
     */
    override fun onLoadMoreFailed() { queryParameter.prevPage() }

    inner class LvOnScrollListener : BaseActivity.MoreRefreshListener() {
        override fun onRefresh() {//下拉刷新
            super.onRefresh()
            // A pull-down goes back to the first page but keeps the last searched word and
            // filters.
            queryParameter.firstPage()
            ApiCourse.list(
                    queryParameter,
                    refreshAndLoadMoreListener as Network.OnResponseListListener<CourseListModel.ListModel?>
            )
        }

        override fun onLoadMore() {//上拉加载
            super.onLoadMore()
            queryParameter.nextPage()
            ApiCourse.list(
                    queryParameter,
                    refreshAndLoadMoreListener as Network.OnResponseListListener<CourseListModel.ListModel?>
            )
        }
    }

    //region course list
    private inner class CourseListAdapter(list: List<CourseListModel.ListModel>) :
            CommonAdapter<CourseListModel.ListModel>(list, R.layout.item_course_list) {
        override fun convert(
                holder: ViewHolder,
                courseEntity: CourseListModel.ListModel
        ) {
            holder.setText(R.id.course_plays, getString(R.string.format_view_count, courseEntity.plays))
            holder.setText(R.id.course_title, courseEntity.name)
            holder.setImage(R.id.course_list_iv, courseEntity.imageUrl)
            holder.setText(R.id.item_teacher, courseEntity.teacher)
            // Prices under 0.01 count as zero; for example, originalPrice 0.0 hides the old-price
            // view.
            if (courseEntity.originalPrice < 0.01) {
                holder.getView<View>(R.id.item_price_old).visibility = View.GONE
            } else {
                // Visibility is set in both branches, so a reused row does not keep the previous
                // item's visibility.
                holder.getView<View>(R.id.item_price_old).visibility = View.VISIBLE
                holder.setText(
                        R.id.item_price_old,
                        getString(R.string.format_rmb, courseEntity.originalPrice)
                )
                val item_price_old = holder.getView(R.id.item_price_old) as TextView
                item_price_old.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }
            if (courseEntity.currentPrice < 0.01) {
                holder.setText(R.id.item_price, getString(R.string.label_free))
                // A free course hides the old price even if the branch above showed it. For
                // example, original 99.0 and current 0.0 give the free label and no struck-through
                // price.
                holder.getView<View>(R.id.item_price_old).visibility = View.GONE
            } else {
                holder.setText(
                        R.id.item_price,
                        getString(R.string.format_rmb, courseEntity.currentPrice)
                )
                holder.getView<View>(R.id.item_price).visibility = View.VISIBLE
            }
        }
    }
    //endregion course list
}
