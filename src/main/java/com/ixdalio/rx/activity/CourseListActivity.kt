package com.ixdalio.rx.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.FragmentCourseFilterPriceBinding
import com.ixdalio.qx.databinding.FragmentCourseFilterSortBinding
import com.ixdalio.qx.databinding.ItemCourseListBinding
import com.ixdalio.rx.fragment.CourseFilterCategoryFragment
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.course.ApiCourse
import com.ixdalio.rx.network.course.CourseCategoryModel
import com.ixdalio.rx.network.course.CourseListModel
import com.ixdalio.rx.network.course.RequestCourseListQueryParameter
import com.ixdalio.rx.utils.UserManager
import com.jallevo.app.rx.base.image.BaseImage

/**
 * The courses of one category (extras CategoryId, CategoryName), ten a page, filtered by
 * sub-category, sort order and price from the filter bar above the list; the toolbar's search
 * opens the course search.
 */
class CourseListActivity : AppCompatActivity(), CourseFilterCategoryFragment.OnCourseFilterCategorySelectedListener {

    private val courseList = ArrayList<CourseListModel.ListModel>()
    private val queryParameter = RequestCourseListQueryParameter()
    private lateinit var refreshView: SwipeRefreshLayout
    private lateinit var filterFrame: FrameLayout
    private lateinit var categoryTab: CheckedTextView
    private lateinit var sortTab: CheckedTextView
    private lateinit var priceTab: CheckedTextView
    private lateinit var categoryFragment: CourseFilterCategoryFragment
    private lateinit var sortBinding: FragmentCourseFilterSortBinding
    private lateinit var priceBinding: FragmentCourseFilterPriceBinding
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_list)
        val categoryId = intent.getStringExtra("CategoryId") ?: ""
        val categoryName = intent.getStringExtra("CategoryName") ?: ""
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<TextView>(R.id.toolbar_title).text = categoryName
        findViewById<View>(R.id.search_btn).apply {
            visibility = View.VISIBLE
            setOnClickListener { startActivity(Intent(this@CourseListActivity, CourseSearchActivity::class.java)) }
        }

        filterFrame = findViewById(R.id.course_filter_frame)
        filterFrame.setOnClickListener { showFilter(null) }
        categoryTab = findViewById(R.id.course_filter_category)
        sortTab = findViewById(R.id.course_filter_sort)
        priceTab = findViewById(R.id.course_filter_price)
        categoryTab.text = categoryName
        // After a configuration change the fragment manager already holds the category panel.
        categoryFragment = supportFragmentManager.findFragmentById(R.id.course_filter_frame) as? CourseFilterCategoryFragment
            ?: CourseFilterCategoryFragment.newInstance(categoryId, categoryName).also {
                supportFragmentManager.beginTransaction().add(R.id.course_filter_frame, it).commitNow()
            }
        sortBinding = FragmentCourseFilterSortBinding.inflate(layoutInflater, filterFrame, true)
        priceBinding = FragmentCourseFilterPriceBinding.inflate(layoutInflater, filterFrame, true)
        ApiCourse.category(categoryId, object : Network.OnResponseListListener<CourseCategoryModel.ListModel> {
            override fun onSuccess(list: List<CourseCategoryModel.ListModel>?) {
                categoryFragment.addSubCategories(list)
            }

            override fun onFailure(status: Int, message: String) {}

            override fun onError(message: String) {}
        })
        categoryTab.setOnClickListener { showFilter(if (categoryTab.isChecked) null else categoryTab) }
        sortTab.setOnClickListener { showFilter(if (sortTab.isChecked) null else sortTab) }
        priceTab.setOnClickListener { showFilter(if (priceTab.isChecked) null else priceTab) }
        mapOf(sortBinding.courseFilterSortAll to RequestCourseListQueryParameter.SORT_ALL,
            sortBinding.courseFilterSortHot to RequestCourseListQueryParameter.SORT_HOT,
            sortBinding.courseFilterSortNew to RequestCourseListQueryParameter.SORT_NEW).forEach { (view, sort) ->
            view.isChecked = sort == RequestCourseListQueryParameter.SORT_ALL
            view.setOnClickListener { select(sortBinding.root, view, sortTab) { queryParameter.sort = sort } }
        }
        mapOf(priceBinding.courseFilterPriceAll to RequestCourseListQueryParameter.PRICE_ALL,
            priceBinding.courseFilterPriceFree to RequestCourseListQueryParameter.PRICE_FREE,
            priceBinding.courseFilterPriceCharge to RequestCourseListQueryParameter.PRICE_CHARGE).forEach { (view, price) ->
            view.isChecked = price == RequestCourseListQueryParameter.PRICE_ALL
            view.setOnClickListener { select(priceBinding.root, view, priceTab) { queryParameter.price = price } }
        }
        showFilter(null)

        refreshView = findViewById(R.id.swipe_container)
        refreshView.setOnRefreshListener { load(true) }
        val listView = findViewById<RecyclerView>(R.id.course_lv)
        val layoutManager = LinearLayoutManager(this)
        listView.layoutManager = layoutManager
        listView.adapter = CourseAdapter()
        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // A full last page means there may be another one.
                if (!loading && layoutManager.findLastVisibleItemPosition() + 1 == courseList.size
                    && courseList.size % Network.PAGE_SIZE == 0 && courseList.isNotEmpty()) load(false)
            }
        })

        queryParameter.loginName = UserManager.getLoginName()
        queryParameter.categoryId = categoryId
        queryParameter.isPackage = RequestCourseListQueryParameter.FILTER_ALL
        load(true)
    }

    /** Checks the chosen option of a filter panel, closes the panel and reloads from page one. */
    private fun select(panel: ViewGroup, option: CheckedTextView, tab: CheckedTextView, apply: () -> Unit) {
        for (i in 0 until panel.childCount) (panel.getChildAt(i) as? CheckedTextView)?.isChecked = false
        option.isChecked = true
        tab.text = option.text
        apply()
        showFilter(null)
        load(true)
    }

    /** Opens the panel of one filter tab, or closes every panel with null. */
    private fun showFilter(tab: CheckedTextView?) {
        categoryTab.isChecked = tab == categoryTab
        sortTab.isChecked = tab == sortTab
        priceTab.isChecked = tab == priceTab
        filterFrame.visibility = if (tab == null) View.GONE else View.VISIBLE
        sortBinding.root.visibility = if (tab == sortTab) View.VISIBLE else View.GONE
        priceBinding.root.visibility = if (tab == priceTab) View.VISIBLE else View.GONE
        supportFragmentManager.beginTransaction().apply {
            if (tab == categoryTab) show(categoryFragment) else hide(categoryFragment)
        }.commitNow()
    }

    override fun onCourseFilterCategorySelected(id: String?, name: String?) {
        showFilter(null)
        if (id == null) return
        categoryTab.text = name
        queryParameter.categoryId = id
        load(true)
    }

    private fun load(firstPage: Boolean) {
        loading = true
        if (firstPage) queryParameter.firstPage() else queryParameter.nextPage()
        ApiCourse.list(queryParameter, object : Network.OnResponseListListener<CourseListModel.ListModel> {
            override fun onSuccess(list: List<CourseListModel.ListModel>?) {
                loading = false
                refreshView.isRefreshing = false
                if (queryParameter.isFirstPage) courseList.clear()
                list?.let { courseList.addAll(it) }
                findViewById<RecyclerView>(R.id.course_lv).adapter?.notifyDataSetChanged()
                findViewById<View>(R.id.no_data_tips).visibility = if (courseList.isEmpty()) View.VISIBLE else View.GONE
            }

            override fun onFailure(status: Int, message: String) = onError(message)

            override fun onError(message: String) {
                loading = false
                refreshView.isRefreshing = false
                if (!queryParameter.isFirstPage) queryParameter.prevPage()
                ToastUtils.showToast(this@CourseListActivity, message)
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private inner class CourseAdapter : RecyclerView.Adapter<CourseAdapter.Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemCourseListBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = courseList.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = courseList[position]
            holder.binding.apply {
                courseTitle.text = item.name
                coursePlays.text = getString(R.string.format_view_count, item.plays)
                itemTeacher.text = item.teacher
                BaseImage.showImage(item.imageUrl, courseListIv)
                // Prices under 0.01 count as free; a free course shows no old price.
                itemPriceOld.visibility = if (item.originalPrice < 0.01 || item.currentPrice < 0.01) View.GONE else View.VISIBLE
                itemPriceOld.text = getString(R.string.format_rmb, item.originalPrice)
                itemPriceOld.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                itemPrice.text = if (item.currentPrice < 0.01) getString(R.string.label_free) else getString(R.string.format_rmb, item.currentPrice)
                root.setOnClickListener { openTaoCourseInfoActivity(item.id) }
            }
        }

        inner class Holder(val binding: ItemCourseListBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
