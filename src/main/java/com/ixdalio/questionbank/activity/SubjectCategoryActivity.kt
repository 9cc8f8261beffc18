/*
 * Shows question subject categories fetched from ApiQuestionBank in a grid, plus an optional ad
 * image, and returns the tapped item's id to the caller as a result. Callers build the launch
 * intent with forIntent. init sets up the views before the first load starts, because the load
 * fills the list that the adapter and the span lookup already hold. Every reload clears and
 * refills that same subCategories list in place. The ad request fills ads asynchronously, and the
 * ad image's click handler reads its first entry.
 */
package com.ixdalio.questionbank.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixdalio.questionbank.R
import com.ixdalio.questionbank.adClick
import com.ixdalio.questionbank.adapter.SubjectCategoryAdapter
import com.ixdalio.questionbank.dealSubjectData
import com.ixdalio.questionbank.utils.BannerUtils
import com.ixdalio.rx.network.ad.AdModel
import com.ixdalio.rx.network.ad.ApiAd
import com.ixdalio.rx.network.questionbank.ApiQuestionBank
import com.ixdalio.rx.network.questionbank.CategoryListModel
import com.jallevo.app.rx.base.image.BaseImage
import com.umeng.analytics.MobclickAgent

// 题目分类选择页，选中后将 subjectId 返回给调用方
class SubjectCategoryActivity : BaseActivity() {
    /**
     * Built once in initView; it is nullable only so the success callback can call
     * notifyDataSetChanged through a safe call.
     */
    private var subCategoryAdapter: SubjectCategoryAdapter? = null
    private var ads: ArrayList<AdModel> = arrayListOf()
    /**
     * Shared by reference with the adapter and the span lookup, so it must be mutated in place
     * rather than reassigned.
     */
    private var subCategories: ArrayList<CategoryListModel> = arrayListOf()

    companion object {
        // Extra key used both when building the intent and when reading it back in initView.
        private const val CATEGORY_ID = "categoryId"
        fun forIntent(activity: Activity, categoryId: String): Intent {
            val intent = Intent(activity, SubjectCategoryActivity::class.java)
            intent.putExtra(CATEGORY_ID, categoryId)
            return intent
        }
    }

    /**
     * Stays empty until initView reads the extra, and is empty when the extra is absent; it is
     * passed to the adapter as built.
     */
    private var categoryId = ""

    override fun getLayoutResId() = R.layout.activity_subject_category

    override fun init() {
        initView()
        // The spinner is turned on by hand for the first load, since setting isRefreshing does not
        // fire the refresh listener.
        findViewById<SwipeRefreshLayout>(R.id.category_refresh_layout).isRefreshing = true
        getSubjectCategory()
        findViewById<SwipeRefreshLayout>(R.id.category_refresh_layout).setOnRefreshListener {
            getSubjectCategory()
        }
    }

    private fun initView() {
        categoryId = intent.getStringExtra(CATEGORY_ID) ?: ""

        val gridLayoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Entries flagged isMiddleSub span the full row of 2 columns; every other entry
                // takes 1 span, so two of them share a row.
                return if (subCategories[position].isMiddleSub) {
                    gridLayoutManager.spanCount
                } else {
                    1
                }
            }


        }

        findViewById<RecyclerView>(R.id.subject_category_list).layoutManager = gridLayoutManager

        // The click callback writes subjectId into the activity's own launch intent, which still
        // carries categoryId, and returns it with RESULT_OK.
        subCategoryAdapter = SubjectCategoryAdapter(subCategories, categoryId) { position ->
            this.setResult(Activity.RESULT_OK, intent.putExtra("subjectId", subCategories[position].id))
            finish()
        }
        findViewById<RecyclerView>(R.id.subject_category_list).adapter = subCategoryAdapter

        // 广告位相关
        getAdData(BannerUtils.AdLocation.Category, "", ads)
        findViewById<ImageView>(R.id.subject_category_ad).setOnClickListener { adClick(ads[0], this) }

        // 禁用列表的嵌套滚动
        findViewById<RecyclerView>(R.id.subject_category_list).isNestedScrollingEnabled = false
    }

    /**
     * With isShow true, the list, divider and label appear and the tips view hides; with false,
     * the reverse. The icon shown follows the tips text: the no-data string gets ic_no_data, any
     * other non-empty text gets ic_network_wrong, and an empty string leaves the icon unchanged.
     */
    private fun showList(isShow: Boolean, tips: String = "") {
        findViewById<RecyclerView>(R.id.subject_category_list).visibility = if (isShow) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_line).visibility = if (isShow) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.text_view_label).visibility = if (isShow) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.no_data_tips).visibility = if (isShow) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.no_data_tips).text = tips
        if (tips == getString(R.string.no_data_tips))
            findViewById<TextView>(R.id.no_data_tips).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_data, 0, 0)
        else if (tips != "")
            findViewById<TextView>(R.id.no_data_tips).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_wrong, 0, 0)
    }

    /**
     * 获取题目分类
     */
    private fun getSubjectCategory() {
        ApiQuestionBank.subjectCategories(success = { subjectList ->
            if (findViewById<SwipeRefreshLayout>(R.id.category_refresh_layout).isRefreshing) findViewById<SwipeRefreshLayout>(R.id.category_refresh_layout).isRefreshing = false

            if (subjectList.isEmpty()) {
                // The previous subCategories stay in memory but are hidden, because only the views
                // are toggled here.
                showList(false, getString(R.string.no_data_tips))
                return@subjectCategories
            } else {
                showList(true)
                subCategories.clear()
                // The list is replaced by dealSubjectData's output, so its items, not the raw
                // response, drive the span lookup.
                subCategories.addAll(subjectList.dealSubjectData())
                subCategoryAdapter?.notifyDataSetChanged()
            }
        }, failure = { _: Int, _: String ->
            if (findViewById<SwipeRefreshLayout>(R.id.category_refresh_layout).isRefreshing) findViewById<SwipeRefreshLayout>(R.id.category_refresh_layout).isRefreshing = false
            showList(false, getString(R.string.network_tip))
        })
    }

    // 获取对应类型的广告位信息
    private fun getAdData(location: BannerUtils.AdLocation, subjectId: String, ads: ArrayList<AdModel>) {
        // A non-empty response replaces the list and shows its first image; an empty response or a
        // failure hides the ad view.
        ApiAd.getAds(location.value, subjectId, success = { ad ->
            if (ad.isNotEmpty()) {
                ads.clear()
                ads.addAll(ad)
                BaseImage.showImage(ads[0].imageUrl, findViewById<ImageView>(R.id.subject_category_ad))
                findViewById<ImageView>(R.id.subject_category_ad).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.subject_category_ad).visibility = View.GONE
            }
        }, failed = { _, _ ->
            findViewById<ImageView>(R.id.subject_category_ad).visibility = View.GONE
        })
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause under the same page name, so the analytics page stays
        // open only while the screen is in the foreground.
        MobclickAgent.onPageStart("题库分类页")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("题库分类页")
    }
}
