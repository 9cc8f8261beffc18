/*
 * Shows the correct answer, the user's answer and a verdict label for an objective question, and
 * does nothing for subjective ones. Besides filling views, showAnswer sets answerStatus on
 * userAnswerWrapper from the blank check and isAnswerRight, so calling it also changes the model.
 */
package com.ixdalio.questionbank.exercise.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ixdalio.questionbank.R
import com.ixdalio.rx.network.questionbank.AnswerStatue
import com.ixdalio.rx.network.questionbank.QuestionModel
import com.ixdalio.rx.network.questionbank.QuestionType

/**
 * 客观题答案
 */
class QuestionAnswerView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val view =
        LayoutInflater.from(context).inflate(R.layout.view_question_answer, this)

    fun showAnswer(questionModel: QuestionModel) {
        // Returns before touching any view, so a subjective question leaves whatever was shown
        // before.
        if (questionModel.type == QuestionType.Subjective) {
            return
        }
        view.apply {
            val rightAnswer = "正确答案 ${questionModel.answer}"
            // 显示正确答案
            val viewRightAnswer = findViewById<TextView>(R.id.view_right_answer)
            viewRightAnswer.text = rightAnswer

            val userAnswer = questionModel.userAnswerWrapper.showAnswer

            val viewUserAnswer = findViewById<TextView>(R.id.view_user_answer)
            // 显示用户答案
            viewUserAnswer.apply {
                // The colour is set only for a non-blank answer; for a blank one the previous text
                // colour stays.
                text = if (userAnswer.isBlank()) "本题未作答" else {
                    setTextColor(if (questionModel.userAnswerWrapper.isAnswerRight) Color.GREEN else Color.RED)
                    "你的答案 $userAnswer"
                }
            }

            // 显示答案对错
            findViewById<TextView>(R.id.view_answer_label).apply {
                // A blank answer counts as Unanswered even if isAnswerRight is true, then Right,
                // otherwise Wrong; e.g. answer "AB" with isAnswerRight false gives Wrong, with the
                // label shown in red.
                text = if (questionModel.userAnswerWrapper.showAnswer.isBlank()) {
                    questionModel.userAnswerWrapper.answerStatus = AnswerStatue.Unanswered
                    visibility = View.GONE
                    ""
                } else if (questionModel.userAnswerWrapper.isAnswerRight) {
                    questionModel.userAnswerWrapper.answerStatus = AnswerStatue.Right
                    visibility = View.VISIBLE
                    setTextColor(Color.parseColor("#003096"))
                    "你的回答正确"
                } else {
                    questionModel.userAnswerWrapper.answerStatus = AnswerStatue.Wrong
                    visibility = View.VISIBLE
                    setTextColor(Color.RED)
                    "回答错误"
                }
            }
        }
    }
}
