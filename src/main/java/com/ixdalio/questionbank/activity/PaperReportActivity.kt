/*
 * Shows the score report for one exam record. It reads the record and subject ids from the
 * launching intent and fetches the report through ApiQuestionBank. It then numbers the questions
 * across all sections and groups them by question type into reportMap, which an
 * AnswerCardGroupAdapter renders as an answer card. Pull-to-refresh reruns the same fetch, and
 * each success or failure switches between the list with its bottom bar and the no-data view. Card
 * taps and the two explain buttons open ExamAnalyzeExerciseActivity with the same ids, and sharing
 * goes through ShareUtil.
 */
package com.ixdalio.questionbank.activity

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixdalio.questionbank.R
import com.ixdalio.questionbank.exercise.AnswerCardGroupAdapter
import com.ixdalio.questionbank.exercise.ExamAnalyzeExerciseActivity
import com.ixdalio.questionbank.exercise.ExerciseSolution
import com.ixdalio.questionbank.exercise.ExerciseSolutionAddition
import com.ixdalio.questionbank.showDataOrNot
import com.ixdalio.questionbank.utils.ShareUtil
import com.ixdalio.rx.network.questionbank.ApiQuestionBank
import com.ixdalio.rx.network.questionbank.ExamAnalysisType
import com.ixdalio.rx.network.questionbank.QuestionModel
import com.ixdalio.rx.network.questionbank.QuestionType
import com.umeng.analytics.MobclickAgent

class PaperReportActivity : BaseActivity() {

    companion object {

        private const val KEY_RECORD_ID = "recordId"

        /**
         * The record id goes under KEY_RECORD_ID, whose value matches the literal "recordId" that
         * init reads back as paperId, so the two keys must stay equal. The subject id uses a
         * literal key.
         */
        fun startPaperReportActivity(activity: Activity, recordId: String, subjectId: String) {
            val intent = Intent(activity, PaperReportActivity::class.java)
            intent.putExtra(KEY_RECORD_ID, recordId)
            intent.putExtra("subjectId", subjectId)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutResId() = R.layout.activity_paper_report

    internal var outSideAdapter: AnswerCardGroupAdapter? = null
    private var subjectId: String = ""
    private var paperId: String = ""

    // 按题型区分
    var reportMap: MutableMap<QuestionType, MutableList<QuestionModel>> = mutableMapOf()


    override fun init() {
        // Missing extras become empty strings, which are passed unchanged to the API and the
        // analysis screens.
        paperId = intent.getStringExtra("recordId") ?: ""
        subjectId = intent.getStringExtra("subjectId") ?: ""

        findViewById<TextView>(R.id.wrong_explain).setOnClickListener {
            // 错题解析
            ExamAnalyzeExerciseActivity.startExamAnalyzeExerciseActivity(this, subjectId, paperId, ExamAnalysisType.Wrong)
        }

        findViewById<TextView>(R.id.all_explain).setOnClickListener {
            // 全部解析
            ExamAnalyzeExerciseActivity.startExamAnalyzeExerciseActivity(this, subjectId, paperId)
        }

        findViewById<RecyclerView>(R.id.paper_report_list_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.paper_report_list_view).addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                // Swaps the default divider for a transparent drawable, so rows are spaced without
                // a visible line. If the drawable is null, the default divider stays.
                ContextCompat.getDrawable(this@PaperReportActivity, R.drawable.divider_transparent)?.let { setDrawable(it) }
            })

        findViewById<SwipeRefreshLayout>(R.id.paper_report_refresh_layout).apply {
            // Shows the spinner before the first fetch below. Both the success and failure
            // callbacks clear it.
            isRefreshing = true
            setOnRefreshListener {
                getPaperReport(subjectId, paperId)
            }
        }

        getPaperReport(subjectId, paperId)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.share_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the share item is handled here. Every item still falls through to super, whose
        // result is returned.
        if (item.itemId == R.id.share_bar) {
            ShareUtil.checkPermissionForShare(this, subjectId, paperId)
        }

        return super.onOptionsItemSelected(item)
    }

    private fun getPaperReport(subjectId: String, paperId: String) {
        ApiQuestionBank.getPaperReport(
            subjectId,
            paperId,
            success = {
                if (findViewById<SwipeRefreshLayout>(R.id.paper_report_refresh_layout).isRefreshing)
                    findViewById<SwipeRefreshLayout>(R.id.paper_report_refresh_layout).isRefreshing = false

                if (it.list.isNotEmpty()) {
                    showDataOrNot(findViewById<SwipeRefreshLayout>(R.id.paper_report_refresh_layout), findViewById(R.id.no_data_tips), true, "")
                    findViewById<FrameLayout>(R.id.no_data_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.VISIBLE
                    // start is the running question-number offset. Each section's questions get
                    // start + index + 1, then start grows by the section's totalNumbers rather
                    // than its list size. Example: totalNumbers 5 then 3 gives numbers 1 to 5,
                    // then 6 to 8.
                    var start = 0
                    for (paperItem in it.list) {
                        paperItem.questions.forEachIndexed { index, questionModel ->
                            questionModel.questionNumber = start + index + 1
                        }
                        start += paperItem.totalNumbers

                        // Keyed by type, so a later section of the same type replaces the earlier
                        // list. reportMap is never cleared, so on refresh, types missing from the
                        // new response keep their old questions.
                        reportMap[paperItem.type] = paperItem.questions
                    }

                    // A new adapter is built on each successful load. Inside the click lambda, it
                    // is the tapped QuestionModel, and its questionNumber from the loop above
                    // tells the analysis screen which question to open.
                    outSideAdapter = AnswerCardGroupAdapter(
                        ExerciseSolution.Analyze,
                        reportMap,
                        ExerciseSolutionAddition.Report, it
                    ) {
                        // 答题卡
                        ExamAnalyzeExerciseActivity.startExamAnalyzeExerciseActivity(this, subjectId, paperId, number = it.questionNumber)
                    }
                    findViewById<RecyclerView>(R.id.paper_report_list_view).adapter = outSideAdapter
                    outSideAdapter?.notifyDataSetChanged()
                } else {
                    // An empty list gets the same views as a failure. Only the tip text differs:
                    // no-data here, network tip on failure.
                    findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.no_data_layout).visibility = View.VISIBLE
                    showDataOrNot(findViewById<SwipeRefreshLayout>(R.id.paper_report_refresh_layout), findViewById(R.id.no_data_tips), false, getString(R.string.no_data_tips))
                }
            },
            failure = { _, _ ->
                if (findViewById<SwipeRefreshLayout>(R.id.paper_report_refresh_layout).isRefreshing)
                    findViewById<SwipeRefreshLayout>(R.id.paper_report_refresh_layout).isRefreshing = false
                findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.GONE
                findViewById<FrameLayout>(R.id.no_data_layout).visibility = View.VISIBLE
                showDataOrNot(findViewById<SwipeRefreshLayout>(R.id.paper_report_refresh_layout), findViewById(R.id.no_data_tips), false, getString(R.string.network_tip))
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Must pair with onPageEnd in onPause under the same page name, or the page time is not
        // closed.
        MobclickAgent.onPageStart("题库成绩报告页")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("题库成绩报告页")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the permission result to ShareUtil, since checkPermissionForShare from the share
        // menu is this screen's only route into it.
        ShareUtil.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
