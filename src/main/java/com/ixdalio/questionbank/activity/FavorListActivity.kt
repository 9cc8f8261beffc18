/*
 * Shows the favourite questions for the stored subject as chapter sections, with per-type counts
 * and a row of type filter buttons above them. Each call to getFavorListData asks
 * ApiQuestionBank.getFavorList for data filtered by a question type. On success it fills the
 * counts, rebuilds the filter buttons and rebuilds the sections; on failure it shows a network
 * tip. init must run before any load, because it sets subjectId and the adapter.
 * selectedQuestionType is shared by pull-to-refresh, filter taps, onResume reloads and the section
 * clicks that open CollectExerciseActivity.
 */
package com.ixdalio.questionbank.activity

import android.app.Activity
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdalio.questionbank.R
import com.ixdalio.questionbank.showDataOrNot
import com.ixdalio.questionbank.adapter.ExpandChapterSection
import com.ixdalio.questionbank.exercise.CollectExerciseActivity
import com.ixdalio.questionbank.utils.PreferenceUtil
import com.ixdalio.rx.network.questionbank.ApiQuestionBank
import com.ixdalio.rx.network.questionbank.QuestionType
import com.ixdalio.rx.network.questionbank.SectionModel
import com.umeng.analytics.MobclickAgent

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class FavorListActivity : BaseActivity() {

    /**
     * Set in init and reused by every load and by every section click.
     */
    private var subjectId: String = ""
    var sectionAdapter: SectionedRecyclerViewAdapter? = null
    /**
     * Starts at All and changes only when a filter button is tapped; it is kept across refreshes
     * and resumes.
     */
    var selectedQuestionType: QuestionType = QuestionType.All

    override fun getLayoutResId(): Int {
        return R.layout.activity_favor_list
    }

    override fun init() {
        subjectId = PreferenceUtil(this).getSubjectId()
        sectionAdapter = SectionedRecyclerViewAdapter()

        // Pull-to-refresh reloads with the current filter rather than resetting it to All.
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            getFavorListData(subjectId, selectedQuestionType)
        }

        val recyclerView = findViewById<RecyclerView>(R.id.expand_recycler_list_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // sectionAdapter is a nullable var, so the cast yields the non-null adapter type; it was
        // assigned just above.
        recyclerView.adapter = sectionAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // With nested scrolling off, the list moves with the enclosing NestedScrollView instead of
        // scrolling by itself.
        recyclerView.isNestedScrollingEnabled = false
    }

    fun getFavorListData(subjectId: String, subjectType: QuestionType) {
        // The spinner is turned on here and turned off in both the success and the failure
        // callback.
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = true
        // The first lambda handles success. countList carries the per-type counts and list carries
        // the chapter sections; the second lambda handles failure.
        ApiQuestionBank.getFavorList(
                subjectId, subjectType.value,
                { favorListData ->
                    showDataOrNot(findViewById<View>(R.id.root_view), findViewById<TextView>(R.id.no_data_tips), true, "")
                    findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false

                    if (favorListData.countList.isNotEmpty()) {
                        findViewById<View>(R.id.view_line).visibility = View.VISIBLE
                        findViewById<View>(R.id.type_layout).visibility = View.VISIBLE
                        findViewById<View>(R.id.view_line2).visibility = View.VISIBLE
                        // allCount sums every entry. For example, Single 3 and Judgment 2 give a
                        // total of 5 and a type list of Single then Judgment.
                        var allCount = 0
                        val countTypeList = mutableListOf<QuestionType>()
                        // Types missing from this load show 0, not a count from an earlier load.
                        findViewById<TextView>(R.id.single_count_tv).text = getString(R.string.single_count, 0)
                        findViewById<TextView>(R.id.multiply_count_tv).text = getString(R.string.multiply_count, 0)
                        findViewById<TextView>(R.id.subject_count_tv).text = getString(R.string.subject_count, 0)
                        findViewById<TextView>(R.id.judge_count_tv).text = getString(R.string.judge_count, 0)
                        // Each entry overwrites its own type's label. A type outside these four
                        // gets no label here but still adds to the total and still gets a button.
                        favorListData.countList.forEach { countList ->
                            allCount += countList.count
                            countTypeList.add(countList.type)

                            if (countList.type == QuestionType.Single) {
                                findViewById<TextView>(R.id.single_count_tv).text = getString(R.string.single_count, countList.count)
                            }
                            if (countList.type == QuestionType.Multiple) {
                                findViewById<TextView>(R.id.multiply_count_tv).text = getString(R.string.multiply_count, countList.count)
                            }
                            if (countList.type == QuestionType.Subjective) {
                                findViewById<TextView>(R.id.subject_count_tv).text = getString(R.string.subject_count, countList.count)
                            }
                            if (countList.type == QuestionType.Judgment) {
                                findViewById<TextView>(R.id.judge_count_tv).text = getString(R.string.judge_count, countList.count)
                            }
                        }
                        findViewById<TextView>(R.id.count_tv).text = allCount.toString()

                        // All is put first so it always takes text_all. Single and Judgment become
                        // All, Single, Judgment, which fill text_all, text_View1 and text_View2.
                        countTypeList.add(0, QuestionType.All)

                        val checkedTextViews = arrayListOf(
                                findViewById<CheckedTextView>(R.id.text_all),
                                findViewById<CheckedTextView>(R.id.text_View1),
                                findViewById<CheckedTextView>(R.id.text_View2),
                                findViewById<CheckedTextView>(R.id.text_View3),
                                findViewById<CheckedTextView>(R.id.text_View4))

                        // All five are hidden first so that buttons left over from an earlier load
                        // with more types do not stay visible.
                        checkedTextViews.forEach { textView -> textView.visibility = View.GONE }
                        countTypeList.forEachIndexed { index, countList ->
                                val view = checkedTextViews.get(index)
                                view.text = countList.description
                                // The tag holds the QuestionType the button stands for.
                                view.tag = countList
                                view.visibility = View.VISIBLE
                                // Select the tapped type and reload the list filtered by it
                                view.setOnClickListener {
                                    // Every button is unchecked before the tapped one is checked,
                                    // so only one shows as selected.
                                    checkedTextViews.forEach { textView -> textView.isChecked = false }
                                    view.isChecked = true
                                    selectedQuestionType = countList
                                    // This reload runs the method again, which sets fresh labels,
                                    // tags and listeners on the buttons.
                                    getFavorListData(subjectId, selectedQuestionType)
                                }
                        }
                    } else {
                        findViewById<TextView>(R.id.count_tv).text = "0"
                        findViewById<TextView>(R.id.single_count_tv).text = getString(R.string.single_count, 0)
                        findViewById<TextView>(R.id.multiply_count_tv).text = getString(R.string.multiply_count, 0)
                        findViewById<TextView>(R.id.subject_count_tv).text = getString(R.string.subject_count, 0)
                        findViewById<TextView>(R.id.judge_count_tv).text = getString(R.string.judge_count, 0)

                        findViewById<View>(R.id.view_line).visibility = View.GONE
                        // INVISIBLE keeps the type row's space in the layout, while the two
                        // divider lines collapse with GONE.
                        findViewById<View>(R.id.type_layout).visibility = View.INVISIBLE
                        findViewById<View>(R.id.view_line2).visibility = View.GONE
                    }

                    // The old sections are cleared before new ones are added, so repeated loads do
                    // not stack duplicate chapters.
                    sectionAdapter?.removeAllSections()
                    sectionAdapter?.notifyDataSetChanged()
                    if (favorListData.list.isNotEmpty()){
                        showDataOrNot(findViewById<NestedScrollView>(R.id.nested_scroll_view), findViewById<TextView>(R.id.no_data_tips), true, "")

                        // Each chapter becomes one ExpandChapterSection; a tap on its header or on
                        // a child opens that chapter's exercise.
                        for (i in 0 until favorListData.list.size) {
                            val sectionModel = favorListData.list.get(i)
                            sectionAdapter?.let {
                                val expandSection = ExpandChapterSection(sectionModel, it)
                                expandSection.groupListener = {
                                    onGroupClick(this, sectionModel)
                                }
                                expandSection.childListener = { _ ->
                                    onChildClick(this, sectionModel)
                                }
                                it.addSection(expandSection)
                            }
                        }

                        sectionAdapter?.notifyDataSetChanged()
                    } else {
                        sectionAdapter?.removeAllSections()
                        sectionAdapter?.notifyDataSetChanged()
                        // With no chapters, the no_data_tips text replaces the scroll view.
                        showDataOrNot(findViewById<NestedScrollView>(R.id.nested_scroll_view), findViewById<TextView>(R.id.no_data_tips), false, getString(R.string.no_data_tips))
                    }
                },
                { _, _ ->
                    findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
                    // The error arguments are ignored. The root view is swapped for the network
                    // tip, and the sections from the previous load stay in the adapter.
                    showDataOrNot(findViewById<View>(R.id.root_view), findViewById<TextView>(R.id.no_data_tips), false, getString(R.string.network_tip))
                }
        )
    }

    /** A chapter's favourites open as an exercise of the selected type. */
    private fun onGroupClick(activity: Activity, model: SectionModel) =
        CollectExerciseActivity.startCollectExercise(activity, subjectId, model.id, selectedQuestionType)

    /**
     * The tapped child is not used, so a child tap opens the same exercise as a tap on the chapter
     * header.
     */
    private fun onChildClick(activity: Activity, model: SectionModel) = onGroupClick(activity, model)

    override fun onResume() {
        super.onResume()
        // The list reloads on every resume, so returning from an exercise shows current favourites
        // with the filter unchanged.
        getFavorListData(subjectId, selectedQuestionType)
        // The page-start report here is paired with the page-end report in onPause under the same
        // page name.
        MobclickAgent.onPageStart("题库试题收藏列表")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("题库试题收藏列表")
    }
}
