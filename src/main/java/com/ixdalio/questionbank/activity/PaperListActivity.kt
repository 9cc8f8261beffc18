/*
 * Shows a paged list of exam papers of one type for the stored subject and opens a paper when a
 * row is tapped. The list loads page 1 on every resume or pull-to-refresh, and the next page when
 * a downward scroll stops with the last row in view. Each response goes through getPaperList,
 * which fills the shared paperList that the adapter reads directly. The fields pageOffset and
 * hasMoreData carry the paging state between the scroll listener, the refresh listener, onResume
 * and the response callbacks. The page-view analytics calls in onResume and onPause are paired by
 * the same type check.
 */
package com.ixdalio.questionbank.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixdalio.questionbank.R
import com.ixdalio.questionbank.exercise.ExamExerciseActivity
import com.ixdalio.questionbank.showDataOrNot
import com.ixdalio.questionbank.utils.PreferenceUtil
import com.ixdalio.rx.network.questionbank.ApiQuestionBank
import com.ixdalio.rx.network.questionbank.PaperListModel
import com.ixdalio.rx.network.questionbank.PaperStatus
import com.ixdalio.rx.network.questionbank.PaperType
import com.umeng.analytics.MobclickAgent

class PaperListActivity : BaseActivity() {


    companion object {
        private const val KEY_TYPE = "type"
        /**
         * The type's value travels as a string extra and is read back in init; the default opens
         * the Past list.
         */
        fun startPaperListActivity(activity: Activity, type: PaperType = PaperType.Past) {
            val intent = Intent(activity, PaperListActivity::class.java)
            intent.putExtra(KEY_TYPE, type.value)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_paper_list
    }

    private var adapter: PaperListAdapter? = null
    private var title = ""
    private var type = PaperType.Past.value
    private var subjectId = ""
    private var paperList = arrayListOf<PaperListModel>()
    private var pageOffset = 1
    private var hasMoreData = true

    override fun init() {
        // A missing extra leaves type empty, so no title is set and neither analytics branch runs.
        type = intent.getStringExtra(KEY_TYPE) ?: ""
        subjectId = PreferenceUtil(this).getSubjectId()

        if (type == PaperType.Past.value) {
            title = PaperType.Past.description
        } else if (type == PaperType.Mock.value) {
            title = PaperType.Mock.description
        }
        setTitle(title)
        val manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.paper_list_view).layoutManager = manager
        // The adapter holds the same paperList instance, so later clear and addAll calls reach it
        // once notifyDataSetChanged runs.
        adapter = PaperListAdapter(paperList) {
            val model = paperList[it]
            // Papers not yet started or already answered open the description screen first; any
            // other status goes straight into the exam.
            if (model.status == PaperStatus.None || model.status == PaperStatus.Answered) {
                val intent = Intent(this, PaperDescriptionActivity::class.java)
                intent.putExtra("description", model)
                intent.putExtra("subjectId", subjectId)
                startActivity(intent)
            } else {
                ExamExerciseActivity.startExamExercise(
                    this@PaperListActivity,
                    subjectId, model.id, model.name
                )
            }
        }
        findViewById<RecyclerView>(R.id.paper_list_view).adapter = adapter
        findViewById<RecyclerView>(R.id.paper_list_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // These positions are refreshed on every scroll event so the idle check can test
            // whether the last row is in view.
            var lastVisibleItemPosition: Int = 0

            var firstVisibleItemPosition: Int = -1

            // True only when the latest scroll moved down (dy > 0), so settling after an upward
            // scroll never loads more.
            private var isLoad = false

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (isLoad && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //加载更多
                    val lastItemPosition = lastVisibleItemPosition + 1
                    // Example: with 10 rows, a last visible position of 9 gives 10, which equals
                    // itemCount. The check that the first visible position is not 0 skips short
                    // lists whose first row is still showing.
                    if (adapter != null && lastItemPosition == adapter!!.itemCount &&
                        firstVisibleItemPosition != 0 && hasMoreData
                    ) {
                        // The offset advances before the request. A failed request rolls it back.
                        pageOffset++
                        getPaperList(pageOffset)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisibleItemPosition = manager.findLastVisibleItemPosition()
                firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                isLoad = dy > 0
            }
        })
        // Pull-to-refresh resets paging exactly as onResume does.
        findViewById<SwipeRefreshLayout>(R.id.paper_list_refresh_layout).setOnRefreshListener {
            pageOffset = 1
            hasMoreData = true
            getPaperList(pageOffset)
        }

    }

    /**
     * The parameter shadows the field, so each callback sees the page it asked for even if the
     * field has changed since.
     */
    private fun getPaperList(pageOffset:Int) {
        ApiQuestionBank.getPaperList(subjectId, type,pageOffset,{
            if (findViewById<SwipeRefreshLayout>(R.id.paper_list_refresh_layout).isRefreshing) {
                findViewById<SwipeRefreshLayout>(R.id.paper_list_refresh_layout).isRefreshing = false
            }
            // Only page 1 clears the list; later pages append to it.
            if (it.isNotEmpty()) {
                showDataOrNot(findViewById<RecyclerView>(R.id.paper_list_view), findViewById<TextView>(R.id.no_data_tips), true, "")
                if (pageOffset == 1){
                    paperList.clear()
                }
                paperList.addAll(it)
                adapter?.notifyDataSetChanged()
                // A page shorter than 10 ends paging. Example: 7 items sets hasMoreData to false,
                // so the scroll listener stops asking.
                hasMoreData = it.size >= 10
            } else {
                if (pageOffset == 1){
                    showDataOrNot(findViewById<RecyclerView>(R.id.paper_list_view), findViewById<TextView>(R.id.no_data_tips), false, getString(R.string.no_data_tips))
                }else{
                    // An empty later page keeps the rows already shown and only turns paging off.
                    hasMoreData = false
                }
            }
        }, { _, _ ->
            if (findViewById<SwipeRefreshLayout>(R.id.paper_list_refresh_layout).isRefreshing) {
                findViewById<SwipeRefreshLayout>(R.id.paper_list_refresh_layout).isRefreshing = false
            }
            // A failed first page replaces the list with the network tip. A failed later page keeps
            // the list and lets the same page be requested again.
            if (pageOffset > 1) {
                // The rollback applies only while the field still holds this page, so a refresh
                // that has reset it to 1 in the meantime is not undone.
                if (this@PaperListActivity.pageOffset == pageOffset) this@PaperListActivity.pageOffset = pageOffset - 1
            } else {
                showDataOrNot(findViewById<RecyclerView>(R.id.paper_list_view), findViewById<TextView>(R.id.no_data_tips), false, getString(R.string.network_tip))
            }
        })
    }


    class PaperListAdapter(
        private val list: List<PaperListModel>,
        private val listener: (Int) -> Unit
    ) : RecyclerView.Adapter<PaperListAdapter.ViewHolder>() {


        inner class ViewHolder(itemView: View, val itemClickListener: (Int) -> Unit) :
            RecyclerView.ViewHolder(itemView) {
            init {
                itemView.setOnClickListener {
                    // layoutPosition is passed to the listener, which uses it as an index into
                    // paperList.
                    itemClickListener(layoutPosition)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_paper_list, parent, false), listener
            )
        }

        override fun getItemCount() = list.size
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = list[position]
            holder.itemView.run {
                findViewById<TextView>(R.id.paper_name).text = model.name
                findViewById<TextView>(R.id.total_and_duration).text = context.getString(R.string.paper_tip, model.count, model.duration)
                // Both branches set visibility because recycled rows may still show the state of
                // an earlier paper.
                if (model.status == PaperStatus.None) {
                    findViewById<TextView>(R.id.paper_status).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.paper_status).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.paper_status).text = model.status.description
                }
                findViewById<TextView>(R.id.answer_num).text = context.getString(R.string.answer_count,model.answeredCount)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The spinner is shown by hand because this load is not started by a pull gesture; the
        // response callbacks hide it again.
        findViewById<SwipeRefreshLayout>(R.id.paper_list_refresh_layout).isRefreshing = true
        // This restarts from page 1, which clears the list, and re-enables paging.
        pageOffset = 1
        hasMoreData = true
        getPaperList(pageOffset)
        // Each type logs its own page name, and onPause ends the same name.
        if (type == PaperType.Mock.value) {
            MobclickAgent.onPageStart("题库模考列表页")
        } else if (type == PaperType.Past.value) {
            MobclickAgent.onPageStart("题库历年真题列表页")
        }
    }

    override fun onPause() {
        super.onPause()
        if (type == PaperType.Mock.value) {
            MobclickAgent.onPageEnd("题库模考列表页")
        } else if (type == PaperType.Past.value) {
            MobclickAgent.onPageEnd("题库历年真题列表页")
        }
    }
}
