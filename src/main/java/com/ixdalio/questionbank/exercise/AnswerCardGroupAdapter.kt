package com.ixdalio.questionbank.exercise

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.questionbank.R
import com.ixdalio.rx.network.questionbank.AnswerStatue
import com.ixdalio.rx.network.questionbank.PaperReportModel
import com.ixdalio.rx.network.questionbank.QuestionModel
import com.ixdalio.rx.network.questionbank.QuestionType

/**
 * Answer card rows: with [ExerciseSolutionAddition.Report] the exam report comes first, then one
 * row per question type with a cell per question. In an exam a cell only tells answered from
 * unanswered; otherwise right, wrong and unanswered get their own colour.
 */
class AnswerCardGroupAdapter(
    private val solution: ExerciseSolution,
    private val groups: Map<QuestionType, List<QuestionModel>>,
    private val addition: ExerciseSolutionAddition,
    private val report: PaperReportModel?,
    private val onQuestionClick: (QuestionModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val hasReport get() = addition == ExerciseSolutionAddition.Report && report != null

    override fun getItemViewType(position: Int) = if (hasReport && position == 0) R.layout.item_answer_card_report else R.layout.item_answer_card_group

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun getItemCount() = groups.size + if (hasReport) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (hasReport && position == 0) {
            val report = report!!
            view.findViewById<TextView>(R.id.report_name).text = report.name
            view.findViewById<TextView>(R.id.report_score).text = "${report.score.toInt()}/${report.totalScore.toInt()}分"
            view.findViewById<TextView>(R.id.report_summary).text =
                "正确率 ${report.rightRate}　击败 ${report.beatRate}　排名 ${report.ranking}\n答题 ${report.answerCount} 道　用时 ${report.answerDuration}"
            return
        }
        val (type, questions) = groups.entries.elementAt(position - if (hasReport) 1 else 0)
        view.findViewById<TextView>(R.id.answer_card_group_title).text = "${type.description}（共${questions.size}题）"
        view.findViewById<GridLayout>(R.id.answer_card_group_grid).apply {
            removeAllViews()
            questions.forEach { question ->
                addView(TextView(context).apply {
                    text = question.questionNumber.toString()
                    textAlignment = View.TEXT_ALIGNMENT_CENTER
                    setTextColor(Color.WHITE)
                    setBackgroundColor(colorOf(question))
                    setPadding(0, 24, 0, 24)
                    layoutParams = GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f))
                        .apply { width = 0; setMargins(8, 8, 8, 8) }
                    setOnClickListener { onQuestionClick(question) }
                })
            }
        }
    }

    private fun colorOf(question: QuestionModel): Int {
        val answer = question.userAnswerWrapper
        return when {
            solution == ExerciseSolution.Exam || solution == ExerciseSolution.ExamScore ->
                if (answer.showAnswer.isBlank()) UNANSWERED else ANSWERED
            answer.answerStatus == AnswerStatue.Right -> RIGHT
            answer.answerStatus == AnswerStatue.Wrong -> WRONG
            answer.showAnswer.isBlank() -> UNANSWERED
            else -> ANSWERED
        }
    }

    private companion object {
        val UNANSWERED = Color.parseColor("#9E9E9E")
        val ANSWERED = Color.parseColor("#003096")
        val RIGHT = Color.parseColor("#2E7D32")
        val WRONG = Color.parseColor("#D32F2F")
    }
}
