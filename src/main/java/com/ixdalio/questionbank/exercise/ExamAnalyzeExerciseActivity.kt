package com.ixdalio.questionbank.exercise

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ixdalio.questionbank.userId
import com.ixdalio.rx.network.questionbank.ApiQuestionBank
import com.ixdalio.rx.network.questionbank.ExamAnalysisType

/**
 * The analysis of a submitted exam (all questions or the wrong ones), opened at a question number.
 */
class ExamAnalyzeExerciseActivity : AbsExerciseActivity() {

    private val type by lazy { intent.getSerializableExtra(KEY_TYPE) as? ExamAnalysisType ?: ExamAnalysisType.All }

    override val onBackClick = View.OnClickListener { finish() }

    override val exerciseTitle = { if (type == ExamAnalysisType.Wrong) "错题解析" else "全部解析" }

    override val submitQuestionAnswer: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        paperData.userId = userId()
        paperData.subjectId = intent.getStringExtra(KEY_SUBJECT_ID) ?: ""
        paperData.recordId = intent.getStringExtra(KEY_RECORD_ID) ?: ""
        paperData.solution = ExerciseSolution.Analyze
        super.onCreate(savedInstanceState)
    }

    override fun loadPaperInfo() {
        ApiQuestionBank.examAnalysis(paperData.subjectId, paperData.recordId, type, success = {
            paperData.setQuestions(it)
            paperData.setCurrentQuestionByNumber(intent.getIntExtra(KEY_NUMBER, 1))
            if (paperData.totalNumber == 0) showErrorFrame("暂无解析") else refreshAllData()
        }, failure = { _, msg -> showErrorFrame(msg) })
    }

    override fun loadingNextPage() {}

    override fun loadingPreviousPage() {}

    companion object {
        private const val KEY_SUBJECT_ID = "subjectId"
        private const val KEY_RECORD_ID = "recordId"
        private const val KEY_TYPE = "type"
        private const val KEY_NUMBER = "number"

        fun startExamAnalyzeExerciseActivity(
            context: Context, subjectId: String, recordId: String,
            type: ExamAnalysisType = ExamAnalysisType.All, number: Int = 1
        ) {
            context.startActivity(
                Intent(context, ExamAnalyzeExerciseActivity::class.java)
                    .putExtra(KEY_SUBJECT_ID, subjectId)
                    .putExtra(KEY_RECORD_ID, recordId)
                    .putExtra(KEY_TYPE, type)
                    .putExtra(KEY_NUMBER, number)
            )
        }
    }
}
