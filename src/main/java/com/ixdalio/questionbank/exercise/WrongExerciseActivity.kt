package com.ixdalio.questionbank.exercise

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.ixdalio.questionbank.userId
import com.ixdalio.rx.network.questionbank.ApiQuestionBank
import com.ixdalio.rx.network.questionbank.QuestionSource

/**
 * Practice (or, with explain, the analysis) of one part of the wrong list, in pages. A right
 * answer given here takes the question off the list.
 */
class WrongExerciseActivity : AbsExerciseActivity() {

    private val source by lazy { intent.getSerializableExtra(KEY_SOURCE) as? QuestionSource ?: QuestionSource.None }
    private val explain by lazy { intent.getBooleanExtra(KEY_EXPLAIN, false) }

    override val onBackClick = View.OnClickListener { finish() }

    override val exerciseTitle = { if (explain) "错题解析" else "错题练习" }

    override val submitQuestionAnswer: () -> Unit = {
        val answers = paperData.modifiedAnswers()
        if (answers.isNotEmpty()) {
            ApiQuestionBank.wrongAnswerQuestion(
                paperData.userId, paperData.subjectId, source, answers,
                { paperData.answersSent(answers) }, { _, msg -> toast(msg) }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        paperData.userId = userId()
        paperData.subjectId = intent.getStringExtra(KEY_SUBJECT_ID) ?: ""
        paperData.solution = if (explain) ExerciseSolution.Analyze else ExerciseSolution.Exercise
        onLastQuestionAnswered = { toast("已经是最后一题了") }
        super.onCreate(savedInstanceState)
    }

    override fun loadPaperInfo() = load(paperData.request(ExerciseData.Page(0)))

    override fun loadingNextPage() = load(paperData.request(paperData.nextPage))

    override fun loadingPreviousPage() = load(paperData.request(paperData.previousPage))

    private fun load(page: Int) {
        ApiQuestionBank.wrongPaperInfo(paperData.subjectId, source, explain, page, success = {
            paperData.addPage(it)
            if (paperData.totalNumber == 0) showErrorFrame("暂无错题") else refreshAllData()
        }, failure = { _, msg -> if (paperData.totalNumber == 0) showErrorFrame(msg) else toast(msg) })
    }

    private fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    companion object {
        private const val KEY_SUBJECT_ID = "subjectId"
        private const val KEY_SOURCE = "source"
        private const val KEY_EXPLAIN = "explain"

        fun startWrongExercise(context: Context, subjectId: String, source: QuestionSource, explain: Boolean = false) {
            context.startActivity(
                Intent(context, WrongExerciseActivity::class.java)
                    .putExtra(KEY_SUBJECT_ID, subjectId)
                    .putExtra(KEY_SOURCE, source)
                    .putExtra(KEY_EXPLAIN, explain)
            )
        }
    }
}
