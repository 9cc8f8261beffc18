/*
 * Shows a paged list of a plan's unselected courses, with pull-to-refresh, scroll-to-end paging
 * and a filter bar for classification, required category, class hours and price. Every reload and
 * filter change goes through getDataByNet. It sends the current filter state (selectedClassify.id,
 * required, feeSort, hourSort) with a page number and merges the reply into unselectedCourse.
 * pageOffset, hasMoreData, isLoading and requestGeneration are shared between the scroll listener
 * and the response callbacks. Each page-1 request starts a new generation, so late replies from an
 * older one are dropped. Two filter fragments are swapped into filterFrame and report back through
 * the two listener interfaces, which close the panel and, on a real choice, reload from page 1.
 */
package com.ixdalio.planmodulekotlin.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.planmodulekotlin.R
import com.ixdalio.planmodulekotlin.adapter.UnselectedCourseAdapter
import com.ixdalio.planmodulekotlin.base.BaseActivity
import com.ixdalio.planmodulekotlin.databinding.ActivityUnselectedCourseBinding
import com.ixdalio.planmodulekotlin.entities.ClassifyEntity
import com.ixdalio.planmodulekotlin.entities.CourseEntity
import com.ixdalio.planmodulekotlin.entities.PlanInfoEntity
import com.ixdalio.planmodulekotlin.fragment.CourseCategoryFilterFragment
import com.ixdalio.planmodulekotlin.fragment.CourseClassifyFragment
import com.ixdalio.planmodulekotlin.network.ApiPlan
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.umeng.analytics.MobclickAgent

/**
 * Implements both fragment callbacks so the category and classify panels can hand their choice
 * back to this screen.
 */
class UnselectedCourseActivity : BaseActivity<ActivityUnselectedCourseBinding>(),
    CourseCategoryFilterFragment.OnFragmentInteractionListener,
    CourseClassifyFragment.OnClassifyFragmentInteractionListener {

    /**
     * Read from the plan_id extra; when it is empty no course request is sent, and when it is null
     * the classify list is not fetched either.
     */
    private var planId: String? = null
    private var planName: String? = null
    /**
     * Controls whether the price sort tab is shown and is passed on to the adapter.
     */
    private var showPrice: Boolean = false
    var adapter: UnselectedCourseAdapter? = null
    /**
     * Backing list for the adapter; a page-1 reply that carries a course list clears it, and later
     * pages append to it.
     */
    var unselectedCourse: ArrayList<CourseEntity> = arrayListOf()

    /**
     * 分页.
     */
    var pageOffset = 1

    /**
     * 必修.
     */
    var required: Boolean? = null

    /**
     * Null, "ascend" or "descend"; each sort tap clears the other field, so after any sort tap at
     * most one of feeSort and hourSort is non-null.
     */
    private var feeSort: String? = null
    private var hourSort: String? = null
    /**
     * classifyExpand tracks whether the classify panel is open and isSelected whether the category
     * panel is; opening one closes the other.
     */
    private var classifyExpand: Boolean = false
    private var isSelected: Boolean = false
    /**
     * Label shown again when the category panel is dismissed without a choice.
     */
    private var categorySelected: String = CourseCategoryFilterFragment.allString

    /**
     * Its id is sent with every course request, and its name is restored as the tab label when the
     * classify panel is dismissed.
     */
    private var selectedClassify:ClassifyEntity = ClassifyEntity("", "分类")
    /**
     * Filled by getClassifyList with a leading 全部 entry followed by the server list.
     */
    var classifyList = arrayListOf<ClassifyEntity>()

    /**
     * Prebuilt by getClassifyList once a non-empty classification list arrives; while it is null,
     * the classify tab builds a fresh fragment from planId.
     */
    var classifyFragment: CourseClassifyFragment? = null

    private var hasMoreData = true
    private var isLoading = false
    /**
     * Incremented on each page-1 request; callbacks compare it with their captured value to ignore
     * replies from an earlier generation.
     */
    private var requestGeneration = 0
    override fun getLayoutBiding() = ActivityUnselectedCourseBinding.inflate(layoutInflater)

    /**
     * Extras are read first because initView and both requests use planId, planName and showPrice;
     * initView builds the adapter before initData starts the first page load.
     */
    override fun init() {
        planId = intent.getStringExtra("plan_id")
        showPrice = intent.getBooleanExtra("show_price", false)
        planName = intent.getStringExtra("plan_name")
        binding.noDataLayout.noDataTv.text = "已无未选课程"

        initView()
        initData()
        setTopFilterView()
        getClassifyList()
    }

    private fun initView() {
        // 显示刷新动画.
        binding.unselectedCourseRefresh.isRefreshing = true
        // 设置刷新控件颜色.
        binding.unselectedCourseRefresh.setColorSchemeResources(R.color.colorPrimary)

        // Pull-to-refresh restarts at page 1 and turns paging back on after a short page had
        // turned it off.
        binding.unselectedCourseRefresh.setOnRefreshListener {
            pageOffset = 1
            hasMoreData = true

            getDataByNet(pageOffset)
        }

        val layoutManager = LinearLayoutManager(this)
        binding.listView.layoutManager = layoutManager

        // The adapter and the paging scroll listener are installed only when both planId and
        // planName are non-empty; otherwise the list has no adapter and never pages.
        if (!TextUtils.isEmpty(planId) && !TextUtils.isEmpty(planName)) {
            adapter = UnselectedCourseAdapter(
                planId!!,
                planName!!,
                showPrice,
                this,
                unselectedCourse
            )
            binding.listView.adapter = adapter
            // 添加分割线.
            binding.listView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

            binding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // 当前显示的最后一个的item的position.
                var lastVisibleItemPosition = 0
                var firstVisibleItemPosition: Int = -1

                // Paging is decided only when scrolling stops, using the positions that onScrolled
                // last recorded.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 判断是否滚动到底部  item总数 和当前显示到最后一个item  -1 刚好相等则拉到底部.
                        if (adapter != null && lastVisibleItemPosition + 1 == adapter!!.itemCount) {
                            // No next page is requested while item 0 is still visible, so a list
                            // short enough to fit on screen does not page. The check also skips
                            // loading while a request is still pending, and when hasMoreData
                            // is false.
                            if (firstVisibleItemPosition != 0 && hasMoreData && !isLoading) {
                                // Example: with pages 1 and 2 loaded, pageOffset is 2 and reaching
                                // the bottom requests page 3; if that request fails, the callbacks
                                // roll pageOffset back to 2.
                                ++pageOffset

                                getDataByNet(pageOffset)
                            }
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                }
            })
        }
    }

    fun initData() {
        // Price sorting is offered only when show_price was passed as true; the first request then
        // uses pageOffset, which is still 1 here.
        binding.priceLl.visibility = if (showPrice) View.VISIBLE else View.GONE

        getDataByNet(pageOffset)
    }

    /**
     * 获取网络数据.
     */
    fun getDataByNet(pageOffset: Int){
        // Only page-1 loads show the spinner; later pages load without it.
        if (pageOffset == 1) {
            binding.unselectedCourseRefresh.isRefreshing = true
        }

        // These checks return before isLoading is set, so a missing user or plan leaves the paging
        // state unchanged.
        if (TextUtils.isEmpty(loginName)) {
            val toast = Toast.makeText(this, "用户信息为空.", Toast.LENGTH_SHORT)
            toast.show()
            return
        }

        if (TextUtils.isEmpty(planId)) {
            val toast = Toast.makeText(this, "计划Id为空", Toast.LENGTH_SHORT)
            toast.show()
            return
        }

        // While true, the scroll listener requests no further page; only a callback for the
        // current generation clears it.
        isLoading = true
        if (pageOffset == 1) {
            // Only page 1 begins a new generation, so a refresh or filter change makes any pending
            // request obsolete; next-page requests reuse the current generation.
            ++requestGeneration
        }
        // Captured per request. Example: a page-3 request sent in generation 2 and followed by a
        // pull-to-refresh (generation 3) has its reply ignored in all three callbacks.
        val generation = requestGeneration
        val planModel = ApiPlan()
        // The arguments carry the whole filter state at send time: classify id, required flag
        // (null when unfiltered), fee and hour sort orders, and the page number.
        planModel.unselectedCourses(loginName, planId!!,
            selectedClassify.id, required, feeSort, hourSort, pageOffset,
            object : Network.OnResponseModelListener<PlanInfoEntity> {
                override fun onSuccess(model: PlanInfoEntity?) {
                    // Stale replies return before touching isLoading or the spinner, which now
                    // belong to the newer request.
                    if (generation != requestGeneration) {
                        return
                    }
                    isLoading = false
                    if (binding.unselectedCourseRefresh.isRefreshing) {
                        binding.unselectedCourseRefresh.isRefreshing = false
                    }

                    // A null model only stops the spinner; the list, tip and paging flags stay as
                    // they were.
                    if (model == null) {
                        return
                    }

                    if (model.unselect_tips == null) {
                        binding.unselectedTip.visibility = View.GONE
                    } else {
                        binding.unselectedTip.visibility = View.VISIBLE

                        binding.unselectedTip.text = model.unselect_tips
                    }

                    val unselectedCourses = model.unselected_course
                    if (unselectedCourses != null) {
                        binding.noDataLayout.root.visibility = View.GONE
                        // This pageOffset is the parameter captured for this request, not the
                        // field, so a page-1 reply clears the list even if the field has moved on.
                        if (pageOffset == 1) {
                            unselectedCourse.clear()
                        }
                        unselectedCourse.addAll(unselectedCourses)

                        adapter?.notifyDataSetChanged()

                        // A page with fewer than 10 items is taken as the last one. Example: 7
                        // items set hasMoreData to false, and the scroll listener stops asking for
                        // more until a refresh resets it.
                        hasMoreData = unselectedCourses.size >= 10
                    }

                    // If the list is still empty after merging, page 1 shows the no-data layout
                    // and a later page stops further paging.
                    if (unselectedCourse.size == 0) {
                        if (pageOffset == 1) {
                            binding.noDataLayout.root.visibility = View.VISIBLE
                        } else {
                            hasMoreData = false
                        }
                    }
                }

                // A page number above 1 is rolled back so the next scroll to the bottom retries
                // the same page; page 1 needs no rollback.
                override fun onFailure(status: Int, message: String) {
                    if (generation != requestGeneration) {
                        return
                    }
                    isLoading = false
                    if (pageOffset > 1) {
                        this@UnselectedCourseActivity.pageOffset = pageOffset - 1
                    }
                    if(binding.unselectedCourseRefresh.isRefreshing) {
                        binding.unselectedCourseRefresh.isRefreshing = false
                    }

                    val toast = Toast.makeText(this@UnselectedCourseActivity, message, Toast.LENGTH_SHORT)
                    toast.show()
                }

                // Handles this failure path exactly as onFailure does: stale check, clear loading,
                // roll back the page, stop the spinner and show the message.
                override fun onError(message: String) {
                    if (generation != requestGeneration) {
                        return
                    }
                    isLoading = false
                    if (pageOffset > 1) {
                        this@UnselectedCourseActivity.pageOffset = pageOffset - 1
                    }
                    if(binding.unselectedCourseRefresh.isRefreshing) {
                        binding.unselectedCourseRefresh.isRefreshing = false
                    }

                    val toast = Toast.makeText(this@UnselectedCourseActivity, message, Toast.LENGTH_SHORT)
                    toast.show()
                }
            })
    }

    /**
     * Called by the category panel. An empty string means the panel closed without a choice, so
     * only the previous label is shown again and nothing reloads.
     */
    override fun onFragmentInteraction(category_selected: String) {
        if (category_selected == "") {
            binding.category.text = this.categorySelected
        } else {

            // Maps the panel's three labels to the required filter: all gives null, required gives
            // true, not required gives false. Any other string leaves required unchanged but still
            // reloads.
            if (category_selected == CourseCategoryFilterFragment.allString) {
                required = null
            } else if (category_selected == CourseCategoryFilterFragment.requiredString) {
                required = true
            } else if (category_selected == CourseCategoryFilterFragment.notRequiredString) {
                required = false
            }

            // A filter change restarts at page 1, which also starts a new request generation in
            // getDataByNet.
            pageOffset = 1

            this.categorySelected = category_selected
            binding.category.text = this.categorySelected
            getDataByNet(pageOffset)
        }
        // Both outcomes close the category panel and reset its arrow.
        isSelected = false
        setCategoryPointer(binding.category, isSelected)
        binding.filterFrame.visibility = View.GONE
    }

    /**
     * Called by the classify panel; when both arguments are empty, only the old label is restored
     * and no request is sent.
     */
    override fun onClassifyFragmentInteraction(id: String, name: String) {
        if (id == "" && name == "") {
            binding.classify.text = selectedClassify.name
        } else {
            pageOffset = 1

            // Stored so that later requests, including paging and sort taps, keep this
            // classification.
            selectedClassify = ClassifyEntity(id, name)
            binding.classify.text = name

            getDataByNet(pageOffset)
        }
        classifyExpand = false
        setCategoryPointer(binding.classify, classifyExpand)
        binding.filterFrame.visibility = View.GONE
    }

    private fun setTopFilterView() {
        // Tapping the classify tab closes the category panel and toggles its own. The fragment is
        // swapped in on every tap, even when the tap closes the panel.
        binding.classifyLl.setOnClickListener{
            // Reuses the fragment prefilled by getClassifyList when that request has already
            // succeeded. Otherwise a new fragment is built from planId.
            supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_NONE).replace(
                R.id.filter_frame,
                if (classifyFragment == null) {
                    CourseClassifyFragment.newInstance(planId)
                }
                else classifyFragment!!
                )
                .commit()

            isSelected = false
            setCategoryPointer(binding.category, isSelected)
            classifyExpand = !classifyExpand

            if (classifyExpand) {
                binding.filterFrame.visibility = View.VISIBLE
            } else
                binding.filterFrame.visibility = View.GONE

            setCategoryPointer(binding.classify, classifyExpand)
        }

        // The category tab swaps in a fresh fragment on each tap, closes the classify panel and
        // toggles its own.
        binding.categoryLl.setOnClickListener{
            supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_NONE).replace(
                R.id.filter_frame,
                CourseCategoryFilterFragment.newInstance())
                .commit()

            classifyExpand = false
            setCategoryPointer(binding.classify, false)

            isSelected = !isSelected
            if (isSelected) {
                binding.filterFrame.visibility = View.VISIBLE
            } else
                binding.filterFrame.visibility = View.GONE

            setCategoryPointer(binding.category, isSelected)
        }

        // Closes both panels and cycles hourSort null → ascend → descend → ascend, clearing
        // feeSort. Example: after two taps hourSort is descend; a price tap then sets feeSort to
        // ascend and hourSort to null, so the next hours tap starts again at ascend.
        binding.classHoursLl.setOnClickListener{
            isSelected = false
            setCategoryPointer(binding.category, isSelected)
            classifyExpand = false
            setCategoryPointer(binding.classify, false)

            binding.filterFrame.visibility = View.GONE

            if (hourSort == null) {
                hourSort = "ascend"
            } else if (hourSort == "ascend") {
                hourSort = "descend"
            } else if (hourSort == "descend")
                hourSort = "ascend"
            feeSort = null
            setFilterPointer(binding.price, false, feeSort)
            setFilterPointer(binding.classHours, true, hourSort)

            pageOffset = 1
            getDataByNet(pageOffset)
        }

        // Same cycle as the class-hours tab, with the roles of feeSort and hourSort swapped.
        binding.priceLl.setOnClickListener{
            isSelected = false
            setCategoryPointer(binding.category, isSelected)
            classifyExpand = false
            setCategoryPointer(binding.classify, false)

            binding.filterFrame.visibility = View.GONE

            if (feeSort == null) {
                feeSort = "ascend"
            } else if (feeSort == "ascend") {
                feeSort = "descend"
            } else if (feeSort == "descend")
                feeSort = "ascend"
            hourSort = null
            setFilterPointer(binding.classHours, false, hourSort)
            setFilterPointer(binding.price, true, feeSort)

            pageOffset = 1
            getDataByNet(pageOffset)
        }
    }

    /**
     * Sets a panel tab's arrow icon and text colour from whether its panel is open.
     */
    private fun setCategoryPointer(v: TextView, isSelected: Boolean) {
        v.setCompoundDrawablesWithIntrinsicBounds(
            0, 0, if (isSelected) R.drawable.category_select else R.drawable.category_normal, 0
        )
        v.setTextColor(
            ContextCompat.getColor(
                this,
                if (isSelected) R.color.colorPrimary else R.color.text_color
            )
        )
    }

    /**
     * The third parameter serves for either sort field. On the selected tab, ascend shows the up
     * icon and any other value the down icon; an unselected tab gets the neutral icon.
     */
    private fun setFilterPointer(v: TextView, isSelected: Boolean, hour_sort: String?) {
        if (isSelected) {
            v.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                if (hour_sort == "ascend") R.drawable.ic_up else R.drawable.ic_down,
                0
            )
        } else {
            v.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_normal,
                0
            )
        }
        v.setTextColor(
            ContextCompat.getColor(
                this, if (isSelected) R.color.colorPrimary else R.color.text_color
            )
        )
    }

    /**
     * For request code 10000, both listed result codes reload the list from page 1; other codes do
     * nothing here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            10000 == requestCode -> when(resultCode) {
                176 ->{
                    pageOffset = 1
                    getDataByNet(pageOffset)
                }
                177 ->{
                    pageOffset = 1
                    getDataByNet(pageOffset)
                }
            }
        }
    }

    /**
     * Both analytics calls report the page start here, and onPause reports the matching end under
     * the same page name.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("未选课程列表")
        RXAnalyties.onResume(this, "未选课程列表")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("未选课程列表")
        RXAnalyties.onPuase(this, "未选课程列表")
    }

    /**
     * Loads the plan's classification list; the elvis return exits before any request when planId
     * is null.
     */
    private fun getClassifyList(){
        val planModel = ApiPlan()
        planModel.unselectedCoursesCategory(loginName, planId ?: return,"", object : Network.OnResponseListListener<ClassifyEntity> {
            override fun onSuccess(list: List<ClassifyEntity>?) {
                // The list is rebuilt on each success, with 全部 always first.
                classifyList.clear()
                classifyList.add(0, ClassifyEntity("", "全部"))

                if(!list.isNullOrEmpty()) {
                    classifyList.addAll(list)

                    // The prebuilt fragment receives only the server list, without the 全部 entry,
                    // and is built only if none exists yet. A null or empty list leaves
                    // classifyFragment null, so the tap handler builds one from planId.
                    if(classifyFragment == null) {
                        classifyFragment = CourseClassifyFragment.newInstance("")
                        classifyFragment?.addClassifyList(list)
                    }
                }
            }

            // Failure only shows the message; classifyList and classifyFragment keep their
            // previous state.
            override fun onFailure(status: Int, message: String) {
                val toast = Toast.makeText(this@UnselectedCourseActivity, message, Toast.LENGTH_SHORT)
                toast.show()
            }

            override fun onError(message: String) {
                val toast = Toast.makeText(this@UnselectedCourseActivity, message, Toast.LENGTH_SHORT)
                toast.show()
            }
        })
    }
}
