/*
 * Shows the user's exam history for the stored subject as a paged list that can be filtered by
 * paper type, refreshed by swiping, extended by scrolling to the bottom and cleared through the
 * menu. Every load goes through getHistoryData, which asks ApiQuestionBank for one page and then
 * merges the result into the shared histories list that HistoryAdapter draws from. The fields
 * pageOffset, hasMoreData and type are shared by the click, scroll, refresh and resume handlers,
 * and the responses read them back to decide whether to append or replace. init must run before
 * onResume, because onResume uses subjectId and the adapter that init sets up.
 */
package com.ixdalio.questionbank.activity

import android.animation.AnimatorInflater
import android.os.Build
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixdalio.questionbank.R
import com.ixdalio.questionbank.showDataOrNot
import com.ixdalio.questionbank.userId
import com.ixdalio.questionbank.exercise.QuestionDialog
import com.ixdalio.questionbank.utils.PreferenceUtil
import com.ixdalio.rx.network.questionbank.ApiQuestionBank
import com.ixdalio.rx.network.questionbank.HistoryModel
import com.ixdalio.rx.network.questionbank.PaperStatus
import com.ixdalio.rx.network.questionbank.PaperType
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.umeng.analytics.MobclickAgent
import org.json.JSONArray

/**
 * Screen class; the base class gets its layout from getLayoutResId and is expected to call init.
 */
class ExamHistoryActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_exam_history
    }

    /**
     * Built in init over the histories list, so it stays null until init has run.
     */
    private var adapter: HistoryAdapter? = null
    /**
     * Filled from PreferenceUtil in init and reused for every load and for deletion.
     */
    var subjectId: String = ""
    /**
     * One-based page number of the last page requested. A value of 1 means the next response
     * replaces the list, and a higher value means it is appended.
     */
    private var pageOffset = 1
    /**
     * The same list object is handed to HistoryAdapter. Changes made here show up in the list only
     * after a notifyDataSetChanged call.
     */
    private var histories = ArrayList<HistoryModel>()
    /**
     * Set to false when a page comes back with fewer than 10 items, or empty after page 1. While
     * it is false, scrolling to the bottom requests nothing more.
     */
    private var hasMoreData = true
    /**
     * The current filter. Its value string is sent with each request and compared against the
     * filter a response was requested for.
     */
    private var type = PaperType.All

    /**
     * Stores the filter and checks exactly one of the three filter views to match it. Any
     * PaperType other than these three only updates the stored field and leaves the views as they
     * are.
     */
    private fun setType(value: PaperType) {
        type = value
        when (value) {
            PaperType.All -> {
                findViewById<CheckedTextView>(R.id.all).isChecked = true
                findViewById<CheckedTextView>(R.id.mock).isChecked = false
                findViewById<CheckedTextView>(R.id.past).isChecked = false
            }
            PaperType.Past -> {
                findViewById<CheckedTextView>(R.id.all).isChecked = false
                findViewById<CheckedTextView>(R.id.mock).isChecked = false
                findViewById<CheckedTextView>(R.id.past).isChecked = true
            }
            PaperType.Mock -> {
                findViewById<CheckedTextView>(R.id.all).isChecked = false
                findViewById<CheckedTextView>(R.id.mock).isChecked = true
                findViewById<CheckedTextView>(R.id.past).isChecked = false
            }
            else -> {
            }
        }
    }

    /**
     * The three filter listeners share one sequence: set the type, restart at page 1, scroll to
     * the top, and then load.
     */
    override fun init() {
        subjectId = PreferenceUtil(this).getSubjectId()
        adapter = HistoryAdapter(histories)
        //线性布局显示RecyclerView列表
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.history_list_view).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.history_list_view).adapter = adapter

        findViewById<CheckedTextView>(R.id.all).setOnClickListener {
            setType(PaperType.All)
            pageOffset = 1
            findViewById<RecyclerView>(R.id.history_list_view).scrollToPosition(0)
            getHistoryData(subjectId, type.value, pageOffset)
        }
        findViewById<CheckedTextView>(R.id.past).setOnClickListener {
            setType(PaperType.Past)
            pageOffset = 1
            findViewById<RecyclerView>(R.id.history_list_view).scrollToPosition(0)
            getHistoryData(subjectId, type.value, pageOffset)
        }
        findViewById<CheckedTextView>(R.id.mock).setOnClickListener {
            setType(PaperType.Mock)
            pageOffset = 1
            findViewById<RecyclerView>(R.id.history_list_view).scrollToPosition(0)
            getHistoryData(subjectId, type.value, pageOffset)
        }
        // Triggers loading of the next page and toggles the app bar shadow, based on scroll state.
        findViewById<RecyclerView>(R.id.history_list_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            //可见范围内出现的第一个和最后一个条目位置
            var lastVisibleItemPosition = 0
            // Starts at -1 so the firstVisibleItemPosition != 0 test passes before the first
            // onScrolled call.
            var firstVisibleItemPosition = -1
            private var isLoad = false

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Loads the next page only when scrolling has stopped, the last movement was
                // downward, and the last visible row is the adapter's final item. The list must
                // also overflow the screen (the first visible row is not 0), and more data must be
                // expected. Example: with 10 rows, a last visible position of 9 gives 9 + 1 == 10,
                // so page 2 is requested.
                if (isLoad && newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItemPosition + 1 == adapter?.itemCount &&
                        firstVisibleItemPosition != 0 && hasMoreData) {
                    pageOffset += 1
                    getHistoryData(subjectId, type.value, pageOffset)


                }
                // Applies only above API 21. If the list can still scroll up, it is not at the
                // top, so the elevation animator is applied; at the top, the elevation is set to 0
                // so the app bar looks flat.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.canScrollVertically(-1)) {
                        findViewById<AppBarLayout>(R.id.appbar_layout).stateListAnimator = AnimatorInflater.loadStateListAnimator(this@ExamHistoryActivity, R.animator.appbar_elevtion)
                    } else {
                        findViewById<AppBarLayout>(R.id.appbar_layout).elevation = 0f
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                //大于0表示正在向列表底部滚动
                isLoad = dy > 0
            }
        })
        // Unlike the filter clicks, pull-to-refresh also resets hasMoreData, so paging can resume
        // after the end was reached.
        findViewById<SwipeRefreshLayout>(R.id.history_refresh_layout).setOnRefreshListener {
            pageOffset = 1
            hasMoreData = true
            getHistoryData(subjectId, type.value, pageOffset)

        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.delete_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * With an empty list, the event is consumed without showing the confirmation dialog.
     * Otherwise, confirming the dialog calls deleteHistory and cancelling does nothing.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.delete_bar) {
            if (histories.size <= 0) {
                return true
            }
            QuestionDialog.deleteExamHistory(this, {
                deleteHistory(subjectId)
            }, { })

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The parameters shadow the fields with the same names. The callbacks compare the captured
     * page and type with the activity's current values, so late responses for an old request can
     * be told apart. The refresh spinner is shown only for first-page loads.
     */
    private fun getHistoryData(subjectId: String, type: String, pageOffset: Int) {
        if (pageOffset == 1) {
            findViewById<SwipeRefreshLayout>(R.id.history_refresh_layout).isRefreshing = true
        }
        // A success response for a type other than the current filter is dropped without any
        // change, so switching filters quickly cannot mix lists.
        ApiQuestionBank.getExamHistory(subjectId, type, pageOffset, { data ->
            if (type != this@ExamHistoryActivity.type.value) return@getExamHistory
            if (findViewById<SwipeRefreshLayout>(R.id.history_refresh_layout).isRefreshing)
                findViewById<SwipeRefreshLayout>(R.id.history_refresh_layout).isRefreshing = false
            if (data.isNotEmpty()) {
                showDataOrNot(findViewById<RecyclerView>(R.id.history_list_view), findViewById<TextView>(R.id.no_data_tips), true, "")

                if (pageOffset == 1) {
                    histories.clear()
                }
                histories.addAll(data)
                adapter?.notifyDataSetChanged()
                // A full page is taken as 10 items. For example, a page of 7 items sets this to
                // false, which stops further scroll-triggered loads.
                hasMoreData = data.size >= 10
            } else {
                //首次获取数据且无数据，显示暂无数据信息
                if (pageOffset == 1) {
                    // An empty first page swaps the list for the no-data tip. An empty later page
                    // only marks the end of the data.
                    showDataOrNot(findViewById<RecyclerView>(R.id.history_list_view), findViewById<TextView>(R.id.no_data_tips), false, getString(R.string.no_data_tips))
                } else {
                    hasMoreData = false
                }
            }
        }, { _, _ ->
            if (findViewById<SwipeRefreshLayout>(R.id.history_refresh_layout).isRefreshing)
                findViewById<SwipeRefreshLayout>(R.id.history_refresh_layout).isRefreshing = false
            // A failed first page replaces the list with the network tip. A failed later page keeps
            // the list and lets the same page be requested again.
            if (pageOffset > 1) {
                // The page counter is rolled back only if no newer request has changed it since.
                // That way, the next bottom scroll asks for the failed page again.
                if (this@ExamHistoryActivity.pageOffset == pageOffset) this@ExamHistoryActivity.pageOffset = pageOffset - 1
            } else {
                showDataOrNot(findViewById<RecyclerView>(R.id.history_list_view), findViewById<TextView>(R.id.no_data_tips), false, getString(R.string.network_tip))
            }
        })
    }

    /**
     * Sends the stored user id, the subject and an empty JSONArray. On success, the snackbar shows
     * the returned text and the local list is emptied. On failure, the status code and message are
     * shown and the list is kept.
     */
    private fun deleteHistory(subjectId: String) {
        ApiQuestionBank.deleteExamHistory(userId(), subjectId, JSONArray(), { data ->
            Snackbar.make(findViewById<RecyclerView>(R.id.history_list_view), data + " ", Snackbar.LENGTH_SHORT).show()

            histories.clear()
            adapter?.notifyDataSetChanged()

        }, { statusCode, message ->
            Snackbar.make(findViewById<RecyclerView>(R.id.history_list_view), statusCode.toString() + " " + message, Snackbar.LENGTH_SHORT).show()
        })
    }

    override fun onResume() {
        super.onResume()

        // This reloads from page 1, so the list is cleared first.
        pageOffset = 1
        // Because onResume runs after init, the list is reloaded each time the screen comes back
        // to the front, for example after a paper is opened from it.
        getHistoryData(subjectId, type.value, pageOffset)

        MobclickAgent.onPageStart("题库考试记录列表")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("题库考试记录列表")
    }

    /**
     * Inner class, so binding can use the activity for the click listener. It reads the list
     * passed in, which is the activity's histories list.
     */
    inner class HistoryAdapter(private val list: List<HistoryModel>) : androidx.recyclerview.widget.RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        override fun onCreateViewHolder(parent: ViewGroup, position: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_history_list, parent, false)
            return ViewHolder(view)

        }

        override fun getItemCount(): Int {
            return list.size
        }

        /**
         * Rows are recycled, so every branch sets visibility explicitly. Otherwise a hidden tag or
         * button from an earlier row would carry over.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = list[position]
            holder.itemView.apply {
                // A mock paper gets a blue tag and a past paper an emphasised one. Any other type
                // hides the tag.
                if (model.type == PaperType.Mock) {
                    findViewById<TextView>(R.id.type_drawable)?.setBackgroundResource(R.drawable.blue_rectangle)
                    findViewById<TextView>(R.id.type_drawable)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.type_drawable)?.text = PaperType.Mock.tag
                } else if (model.type == PaperType.Past) {
                    findViewById<TextView>(R.id.type_drawable)?.setBackgroundResource(R.drawable.emphasis_bg)
                    findViewById<TextView>(R.id.type_drawable)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.type_drawable)?.text = PaperType.Past.tag
                } else {
                    findViewById<TextView>(R.id.type_drawable)?.visibility = View.GONE
                }

                findViewById<TextView>(R.id.paper_name).text = model.name
                findViewById<TextView>(R.id.time).text = model.time
                findViewById<TextView>(R.id.count).text = context.getString(R.string.history_total, model.count)
                // Answered papers show a green done badge and a view-score button. Unanswered and
                // Ungrade papers show a grey unfinished badge, with the button text taken from the
                // status description. Any other status hides both views.
                when {
                    model.status == PaperStatus.Answered -> {
                        findViewById<TextView>(R.id.paper_status)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.paper_status)?.text = "已完成"
                        findViewById<TextView>(R.id.paper_status)?.setBackgroundResource(R.drawable.rectangle_green)

                        findViewById<TextView>(R.id.btn1)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.btn1)?.text = "查看成绩"
                    }
                    model.status == PaperStatus.Unanswered -> {
                        findViewById<TextView>(R.id.paper_status)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.paper_status)?.text = "未完成"
                        findViewById<TextView>(R.id.paper_status)?.setBackgroundResource(R.drawable.rectangle_gray)
                        findViewById<TextView>(R.id.btn1)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.btn1)?.text = PaperStatus.Unanswered.description

                    }
                    model.status == PaperStatus.Ungrade -> {
                        findViewById<TextView>(R.id.paper_status)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.paper_status)?.text = "未完成"
                        findViewById<TextView>(R.id.paper_status)?.setBackgroundResource(R.drawable.rectangle_gray)
                        findViewById<TextView>(R.id.btn1)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.btn1)?.text = PaperStatus.Ungrade.description
                    }
                    else -> {
                        findViewById<TextView>(R.id.btn1)?.visibility = View.GONE

                        findViewById<TextView>(R.id.paper_status)?.visibility = View.GONE
                    }
                }
                // A new listener carrying this row's model is attached on every bind, replacing
                // the one left by the row's previous use.
                findViewById<TextView>(R.id.btn1).setOnClickListener(Btn1ClickListener(this@ExamHistoryActivity, model))
            }
        }

    }
}
