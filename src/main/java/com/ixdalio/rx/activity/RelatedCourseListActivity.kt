/*
 * Shows the courses related to one course, which the launching intent identifies through extras.
 * initData copies those extras into fields, sets up the list, hands courseList and its adapter to
 * initListWrapper, then sends the first request, whose results go to the base class's
 * refreshAndLoadMoreListener. Pull-to-refresh sends the same request again. Load-more sends
 * nothing and only shows the end-of-list footer. Tapping a row opens the course details and closes
 * this screen, while onResume and onPause report page start and end to two analytics services.
 */
package com.ixdalio.rx.activity

import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import android.widget.Toast
import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.ActivityRelatedCourseListBinding
import com.ixdalio.rx.adapter.CommonAdapter
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.course.ApiCourse
import com.ixdalio.rx.network.course.CourseEntity
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.rx.utils.ViewHolder
import com.umeng.analytics.MobclickAgent
import java.net.URLEncoder

class RelatedCourseListActivity : BaseActivity() {
    // Binding objects

    private lateinit var binding: ActivityRelatedCourseListBinding

    /**
     * Extra keys that callers put on the launching intent; any key that is absent leaves its field
     * as an empty string.
     */
    companion object {
        const val COURSE_CATEGORY = "CourseCategory"
        const val COURSE_ID = "CourseId"
        const val COURSE_NAME = "CourseName"
        const val COURSE_TAG = "CourseTag"
        const val COURSE_TEACHER = "CourseTeacher"
    }

    /**
     * Set once in initData and read by the map getter on every request, so a refresh resends
     * exactly the first request's parameters.
     */
    private var courseCategoryId = ""
    private var courseId = ""
    private var courseName = ""
    private var courseTag = ""
    private var courseTeacher = ""

    /**
     * binding is lateinit, so touching it before this method has run throws
     * UninitializedPropertyAccessException.
     */
    override fun getLayout(): View? {
        binding = ActivityRelatedCourseListBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Shared by the adapter, the click handler and initListWrapper; a clicked position is used
     * directly as an index into this list.
     */
    private val courseList = ArrayList<CourseEntity>()

    override fun initData() {
        commonTitleTv?.setText(R.string.label_related_course)
        val intent = intent
        // With no intent, the screen shows a data error and closes before any listener is attached
        // or any request is sent.
        if (null == intent) {
            Toast.makeText(this, R.string.label_data_error, Toast.LENGTH_SHORT).show()
            RelatedCourseListActivity@ finish()
            return
        }
        if (intent.hasExtra(COURSE_CATEGORY)) {
            // getStringExtra gives null when the value is missing or not a String, and the elvis
            // turns that into an empty string.
            courseCategoryId = intent.getStringExtra(COURSE_CATEGORY) ?: ""
        }
        if (intent.hasExtra(COURSE_ID)) {
            courseId = intent.getStringExtra(COURSE_ID) ?: ""
        }
        if (intent.hasExtra(COURSE_NAME)) {
            courseName = intent.getStringExtra(COURSE_NAME) ?: ""
        }
        if (intent.hasExtra(COURSE_TAG)) {
            courseTag = intent.getStringExtra(COURSE_TAG) ?: ""
        }
        if (intent.hasExtra(COURSE_TEACHER)) {
            courseTeacher = intent.getStringExtra(COURSE_TEACHER) ?: ""
        }
        val courseListAdapter = CourseListAdapter()
        //下拉刷新和加载更多
        binding.swipeContainer.setOnRefreshListener(LvOnScrollListener())
        //滑动的监听
        binding.courseLv.setOnScrollListener(LvOnScrollListener())
        binding.courseLv.adapter = courseListAdapter
        binding.courseLv.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val intent = Intent(
                    this@RelatedCourseListActivity,
                    TaoCourseInfoActivity::class.java
                )
                // The details screen receives the row's id and name under its own keys, not the
                // COURSE_* keys used here.
                intent.putExtra("course_id", courseList[position].id)
                intent.putExtra("title", courseList[position].name)
                startActivity(intent)
                RelatedCourseListActivity@ finish()
            }
        //包装下拉刷新和加载更多
        initListWrapper(binding.swipeContainer, binding.courseLv, courseList, courseListAdapter)
        //加载数据
        val map = map
        ApiCourse.relatedCourse(map, refreshAndLoadMoreListener as Network.OnResponseListListener<CourseEntity>)
    }

    /**
     * Builds a new map on each access. Only the tag is URL-encoded, so a tag "a b" is sent as
     * "a+b", while all other values go as they are.
     */
    private val map: HashMap<String, String>
        get() {
            val map = HashMap<String, String>()
            map["course_id"] = courseId
            map["title"] = courseName
            map["tag"] = URLEncoder.encode(courseTag, "utf-8")
            map["category_id"] = courseCategoryId
            map["teacher"] = courseTeacher
            return map
        }

    override fun onResume() {
        super.onResume()
        // Paired with the page-end calls in onPause, under the same page name, so each visible
        // period is counted once.
        MobclickAgent.onPageStart("相关课程页")
        RXAnalyties.onResume(this, "相关课程页")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("相关课程页")
        RXAnalyties.onPuase(this, "相关课程页")
    }

    inner class LvOnScrollListener : MoreRefreshListener() {
        override fun onRefresh() {
            super.onRefresh()
            val map = map
            ApiCourse.relatedCourse(map, refreshAndLoadMoreListener as Network.OnResponseListListener<CourseEntity>)
        }

        /**
         * This list has no paging: load-more only switches the footer to the no-more text.
         */
        override fun onLoadMore() {
            super.onLoadMore()
            setFooterMoreView(false, R.string.footer_more_nomore)
        }
    }

    private inner class CourseListAdapter : CommonAdapter<CourseEntity>(
        courseList, R.layout.item_course_list
    ) {
        override fun convert(holder: ViewHolder, courseEntity: CourseEntity) {
            holder.setText(
                R.id.course_plays, getString(R.string.format_view_count, courseEntity.plays)
            )
            holder.setText(R.id.course_title, courseEntity.name)
            holder.setImage(R.id.course_list_iv, courseEntity.image_url)
            holder.setText(R.id.item_teacher, courseEntity.teacher)
            // Prices under 0.01 count as zero, so an original price of 0.005 hides the
            // struck-through old price.
            if (courseEntity.original_price < 0.01) {
                holder.getView<View>(R.id.item_price_old).visibility = View.GONE
            } else {
                holder.setText(
                    R.id.item_price_old,
                    getString(R.string.format_rmb, courseEntity.original_price)
                )
                val tvDeletedLine = holder.getView<View>(R.id.item_price_old) as TextView
                // 价格减去
                tvDeletedLine.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                tvDeletedLine.visibility = View.VISIBLE
            }
            // A free course shows the free label and also hides the old price, even if the branch
            // above had just made it visible.
            if (courseEntity.current_price < 0.01) {
                holder.setText(R.id.item_price, getString(R.string.label_free))
                holder.getView<View>(R.id.item_price_old).visibility = View.GONE
            } else {
                holder.setText(
                    R.id.item_price,
                    getString(R.string.format_rmb, courseEntity.current_price)
                )
                holder.getView<View>(R.id.item_price).visibility = View.VISIBLE
            }
        }
    }
}
