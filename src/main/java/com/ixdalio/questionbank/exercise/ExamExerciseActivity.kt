package com.ixdalio.questionbank.exercise

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.ixdalio.questionbank.activity.PaperReportActivity
import com.ixdalio.questionbank.userId
import com.ixdalio.rx.network.questionbank.ApiQuestionBank

/**
 * A timed exam. Handing in (or the time running out) submits the answers; a paper with answered
 * subjective questions then turns to scoring, where the user grades them before the report opens.
 */
class ExamExerciseActivity : AbsExerciseActivity() {

    override val onBackClick = View.OnClickListener { finish() }

    override val exerciseTitle = { intent.getStringExtra(KEY_NAME) ?: "" }

    override val submitQuestionAnswer: () -> Unit = {
        val answers = paperData.modifiedAnswers()
        if (paperData.solution == ExerciseSolution.Exam && answers.isNotEmpty()) {
            ApiQuestionBank.examAnswerQuestion(
                paperData.userId, paperData.subjectId, paperData.recordId, answers,
                { paperData.answersSent(answers) }, { _, msg -> toast(msg) }
            )
        }
    }

    private val onSubmitClick = View.OnClickListener {
        if (paperData.solution == ExerciseSolution.Exam) {
            QuestionDialog.submitPaper(this, paperData.unansweredCount(), ::submitPaper) {}
        } else {
            submitPaper()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        paperData.userId = userId()
        paperData.subjectId = intent.getStringExtra(KEY_SUBJECT_ID) ?: ""
        paperData.solution = ExerciseSolution.Exam
        onLastQuestionAnswered = { onSubmitClick.onClick(null) }
        super.onCreate(savedInstanceState)
    }

    override fun loadPaperInfo() {
        ApiQuestionBank.examPaperInfo(paperData.subjectId, intent.getStringExtra(KEY_EXAM_ID) ?: "", success = {
            paperData.addPage(it)
            if (paperData.totalNumber == 0) {
                showErrorFrame("试卷暂无试题")
                return@examPaperInfo
            }
            paperData.examRemainingTime = it.examRemainingTime * 1000L
            showSubmitPaperButton(onSubmitClick)
            refreshAllData()
            setupTimer()
        }, failure = { _, msg -> showErrorFrame(msg) })
    }

    override fun loadingNextPage() {}

    override fun loadingPreviousPage() {}

    override fun onTimerEnd() = submitPaper()

    /**
     * In the exam: hands in the answers; with answered subjective questions the paper then waits
     * for scoring. In scoring: sends the scores. A finished paper opens its report.
     */
    private fun submitPaper() {
        val scoring = paperData.solution == ExerciseSolution.ExamScore
        val toScore = !scoring && paperData.hasAnsweredSubjective()
        ApiQuestionBank.submitPaper(
            paperData.userId, paperData.subjectId, paperData.recordId,
            if (scoring) paperData.subjectiveScores() else emptyList(), paperData.allAnswers(), {
                paperData.answersSent(paperData.allAnswers())
                if (toScore) {
                    paperData.solution = ExerciseSolution.ExamScore
                    hideTimer()
                    refreshAllData()
                    toast("请为主观题评分后查看成绩")
                } else {
                    PaperReportActivity.startPaperReportActivity(this, paperData.recordId, paperData.subjectId)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }, { _, msg -> toast(msg) }
        )
    }

    private fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    companion object {
        private const val KEY_SUBJECT_ID = "subjectId"
        private const val KEY_EXAM_ID = "examId"
        private const val KEY_NAME = "name"

        fun startExamExercise(activity: Activity, subjectId: String, examId: String, name: String) {
            activity.startActivity(
                Intent(activity, ExamExerciseActivity::class.java)
                    .putExtra(KEY_SUBJECT_ID, subjectId)
                    .putExtra(KEY_EXAM_ID, examId)
                    .putExtra(KEY_NAME, name)
            )
        }
    }
}
