package com.ixdalio.questionbank.exercise

import android.view.View
import android.webkit.WebView
import com.ixdalio.questionbank.R
import com.ixdalio.questionbank.exercise.QuestionFragment.Companion.withQuestion
import com.ixdalio.rx.network.questionbank.QuestionModel

/**
 * A question whose text is shown as the server's HTML (formulas, tables, inline images) in a
 * web view; questions without HTML show as in [QuestionFragment].
 */
class QuestionWebFragment : QuestionFragment() {

    interface OnQuestionFragmentListener : QuestionFragment.OnQuestionFragmentListener

    override fun showQuestion(view: View, question: QuestionModel, solution: ExerciseSolution) {
        super.showQuestion(view, question, solution)
        if (question.htmlContent.isNotBlank()) {
            view.findViewById<View>(R.id.view_content).visibility = View.GONE
            view.findViewById<WebView>(R.id.question_web).apply {
                visibility = View.VISIBLE
                loadDataWithBaseURL(null, question.htmlContent, "text/html", "utf-8", null)
            }
        }
    }

    companion object {
        fun newInstance(userId: String, subjectId: String, position: Int) = QuestionWebFragment().withQuestion(userId, subjectId, position)
    }
}
