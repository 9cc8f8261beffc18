package com.ixdalio.questionbank.exercise

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.ixdalio.questionbank.R
import com.ixdalio.questionbank.exercise.widget.QuestionAnalyzeButtonView
import com.ixdalio.questionbank.exercise.widget.QuestionAnalyzeView
import com.ixdalio.questionbank.exercise.widget.QuestionAnswerSubjectiveView
import com.ixdalio.questionbank.exercise.widget.QuestionAnswerView
import com.ixdalio.questionbank.exercise.widget.QuestionContentView
import com.ixdalio.questionbank.exercise.widget.QuestionStatisticSiteView
import com.ixdalio.rx.network.questionbank.QuestionModel
import com.ixdalio.rx.network.questionbank.QuestionType

/**
 * One question of the paper at the position given in the arguments, shown as the paper's
 * solution asks: answers and analysis appear at once in analysis, after answering (or on the
 * analysis button) in practice, never in an exam, and the subjective scoring after an exam.
 */
open class QuestionFragment : Fragment() {

    interface OnQuestionFragmentListener {
        fun getQuestionList(): Map<QuestionType, List<QuestionModel>>
        fun onUserAnswered()
        fun paperSolution(): ExerciseSolution
    }

    private var listener: OnQuestionFragmentListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? OnQuestionFragmentListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_question, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val number = requireArguments().getInt(ARG_POSITION) + 1
        val question = listener?.getQuestionList()?.values?.flatten()?.firstOrNull { it.questionNumber == number }
        // A question of a page that is not loaded yet shows the loading text until the pager is rebuilt.
        view.findViewById<View>(R.id.question_loading).visibility = if (question == null) View.VISIBLE else View.GONE
        if (question != null) showQuestion(view, question, listener!!.paperSolution())
    }

    protected open fun showQuestion(view: View, question: QuestionModel, solution: ExerciseSolution) {
        val content = view.findViewById<QuestionContentView>(R.id.question_content)
        val analyzeButton = view.findViewById<QuestionAnalyzeButtonView>(R.id.question_analyze_button)
        val showAnalyze = {
            analyzeButton.visibility = View.GONE
            content.disableAnswerView(solution)
            if (question.type == QuestionType.Subjective) {
                view.findViewById<QuestionAnswerSubjectiveView>(R.id.question_answer_subjective).apply {
                    visibility = View.VISIBLE
                    if (solution == ExerciseSolution.ExamScore) showExamScore(question) else showAnswer(question)
                }
            } else if (solution != ExerciseSolution.ExamScore) {
                view.findViewById<QuestionAnswerView>(R.id.question_answer).apply {
                    visibility = View.VISIBLE
                    showAnswer(question)
                }
                view.findViewById<QuestionStatisticSiteView>(R.id.question_statistic).apply {
                    visibility = View.VISIBLE
                    showStatistic(question)
                }
            }
            if (solution != ExerciseSolution.ExamScore || question.type == QuestionType.Subjective) {
                view.findViewById<QuestionAnalyzeView>(R.id.question_analyze).apply {
                    visibility = View.VISIBLE
                    showAnalyze(question)
                }
            }
        }
        content.showQuestion(question, solution)
        content.onUserAnswered = {
            listener?.onUserAnswered()
            // Multiple choice is revealed by the analysis button, the others once answered.
            if (solution == ExerciseSolution.Exercise && question.type != QuestionType.Multiple) showAnalyze()
        }
        when (solution) {
            ExerciseSolution.Exam -> {}
            ExerciseSolution.ExamScore, ExerciseSolution.Analyze -> showAnalyze()
            ExerciseSolution.Exercise -> if (question.isReadAnalyze || question.userAnswerWrapper.showAnswer.isNotBlank()) {
                showAnalyze()
            } else {
                analyzeButton.visibility = View.VISIBLE
                analyzeButton.onButtonClick {
                    question.isReadAnalyze = true
                    question.userAnswerWrapper.isModified = true
                    showAnalyze()
                }
            }
        }
    }

    companion object {
        const val ARG_USER_ID = "userId"
        const val ARG_SUBJECT_ID = "subjectId"
        const val ARG_POSITION = "position"

        fun newInstance(userId: String, subjectId: String, position: Int) = QuestionFragment().withQuestion(userId, subjectId, position)

        internal fun <T : Fragment> T.withQuestion(userId: String, subjectId: String, position: Int): T = apply {
            arguments = bundleOf(ARG_USER_ID to userId, ARG_SUBJECT_ID to subjectId, ARG_POSITION to position)
        }
    }
}
