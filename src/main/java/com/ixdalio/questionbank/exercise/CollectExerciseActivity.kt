package com.ixdalio.questionbank.exercise

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.ixdalio.questionbank.userId
import com.ixdalio.rx.network.questionbank.ApiQuestionBank
import com.ixdalio.rx.network.questionbank.QuestionSource
import com.ixdalio.rx.network.questionbank.QuestionType

/**
 * Practice of a chapter's favourite questions of one type, in pages; answers are marked as
 * practice answers from the favourites.
 */
class CollectExerciseActivity : AbsExerciseActivity() {

    private val questionType by lazy { intent.getSerializableExtra(KEY_TYPE) as? QuestionType ?: QuestionType.All }

    override val onBackClick = View.OnClickListener { finish() }

    override val exerciseTitle = { "收藏练习" }

    override val submitQuestionAnswer: () -> Unit = {
        val answers = paperData.modifiedAnswers()
        if (answers.isNotEmpty()) {
            ApiQuestionBank.wrongAnswerQuestion(
                paperData.userId, paperData.subjectId, QuestionSource.Collect, answers,
                { paperData.answersSent(answers) }, { _, msg -> toast(msg) }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        paperData.userId = userId()
        paperData.subjectId = intent.getStringExtra(KEY_SUBJECT_ID) ?: ""
        paperData.sectionId = intent.getStringExtra(KEY_SECTION_ID) ?: ""
        onLastQuestionAnswered = { toast("已经是最后一题了") }
        super.onCreate(savedInstanceState)
    }

    override fun loadPaperInfo() = load(paperData.request(ExerciseData.Page(0)))

    override fun loadingNextPage() = load(paperData.request(paperData.nextPage))

    override fun loadingPreviousPage() = load(paperData.request(paperData.previousPage))

    private fun load(page: Int) {
        ApiQuestionBank.collectPaperInfo(paperData.subjectId, paperData.sectionId, questionType, page, success = {
            paperData.addPage(it)
            if (paperData.totalNumber == 0) showErrorFrame("暂无收藏试题") else refreshAllData()
        }, failure = { _, msg -> if (paperData.totalNumber == 0) showErrorFrame(msg) else toast(msg) })
    }

    private fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    companion object {
        private const val KEY_SUBJECT_ID = "subjectId"
        private const val KEY_SECTION_ID = "sectionId"
        private const val KEY_TYPE = "questionType"

        fun startCollectExercise(activity: Activity, subjectId: String, sectionId: String, type: QuestionType) {
            activity.startActivity(
                Intent(activity, CollectExerciseActivity::class.java)
                    .putExtra(KEY_SUBJECT_ID, subjectId)
                    .putExtra(KEY_SECTION_ID, sectionId)
                    .putExtra(KEY_TYPE, type)
            )
        }
    }
}
