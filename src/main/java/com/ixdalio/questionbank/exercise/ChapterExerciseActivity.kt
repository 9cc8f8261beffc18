package com.ixdalio.questionbank.exercise

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.ixdalio.questionbank.userId
import com.ixdalio.rx.network.questionbank.ApiQuestionBank
import com.ixdalio.rx.network.questionbank.QuestionType

/**
 * Practice of one chapter (or section) in pages; it opens where the user stopped last time and
 * reports the answers and the place reached.
 */
class ChapterExerciseActivity : AbsExerciseActivity() {

    private val questionType by lazy { intent.getSerializableExtra(KEY_TYPE) as? QuestionType ?: QuestionType.All }

    override val onBackClick = View.OnClickListener { finish() }

    override val exerciseTitle = { "章节练习" }

    override val submitQuestionAnswer: () -> Unit = {
        if (paperData.totalNumber > 0) {
            val answers = paperData.modifiedAnswers()
            ApiQuestionBank.chapterAnswerQuestion(
                paperData.userId, paperData.subjectId, paperData.sectionId, paperData.currentQuestionIndex,
                questionType, answers, { paperData.answersSent(answers) }, { _, msg -> toast(msg) }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        paperData.userId = userId()
        paperData.subjectId = intent.getStringExtra(KEY_SUBJECT_ID) ?: ""
        paperData.sectionId = intent.getStringExtra(KEY_SECTION_ID) ?: ""
        paperData.solution = ExerciseSolution.Exercise
        onLastQuestionAnswered = { toast("已经是最后一题了") }
        super.onCreate(savedInstanceState)
    }

    override fun loadPaperInfo() = load(-1)

    override fun loadingNextPage() = load(paperData.request(paperData.nextPage))

    override fun loadingPreviousPage() = load(paperData.request(paperData.previousPage))

    /** A negative page asks for the page where the user stopped. */
    private fun load(page: Int) {
        ApiQuestionBank.chapterPaperInfo(paperData.subjectId, paperData.sectionId, questionType, page, success = {
            paperData.addPage(it)
            if (page < 0) paperData.setCurrentQuestionByNumber(it.lastQuestionNumber)
            if (paperData.totalNumber == 0) showErrorFrame("本章节暂无试题") else refreshAllData()
        }, failure = { _, msg -> if (page < 0) showErrorFrame(msg) else toast(msg) })
    }

    private fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    companion object {
        private const val KEY_SUBJECT_ID = "subjectId"
        private const val KEY_SECTION_ID = "sectionId"
        private const val KEY_TYPE = "questionType"

        fun getIntent(context: Context, subjectId: String, sectionId: String, type: QuestionType): Intent =
            Intent(context, ChapterExerciseActivity::class.java)
                .putExtra(KEY_SUBJECT_ID, subjectId)
                .putExtra(KEY_SECTION_ID, sectionId)
                .putExtra(KEY_TYPE, type)
    }
}
