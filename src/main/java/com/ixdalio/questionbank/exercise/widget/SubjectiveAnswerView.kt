package com.ixdalio.questionbank.exercise.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.ixdalio.questionbank.R

/**
 * The user's written answer: in edit state a text box and a submit button, in modify state the
 * answer given and a button back to editing.
 */
class SubjectiveAnswerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val view = LayoutInflater.from(context).inflate(R.layout.view_answer_subjective, this)
    private var answerDone: (String) -> Unit = {}

    fun setOnAnswerDone(listener: (String) -> Unit) {
        answerDone = listener
    }

    fun setEditAnswer(answer: String) {
        view.findViewById<EditText>(R.id.view_subjective_input).apply {
            visibility = View.VISIBLE
            setText(answer)
        }
        view.findViewById<TextView>(R.id.view_subjective_answer).visibility = View.GONE
        view.findViewById<TextView>(R.id.view_subjective_action).apply {
            text = "提 交"
            setOnClickListener { answerDone(view.findViewById<EditText>(R.id.view_subjective_input).text.toString()) }
        }
    }

    fun setModifyAnswer(answer: String) {
        view.findViewById<EditText>(R.id.view_subjective_input).visibility = View.GONE
        view.findViewById<TextView>(R.id.view_subjective_answer).apply {
            visibility = View.VISIBLE
            text = answer
        }
        view.findViewById<TextView>(R.id.view_subjective_action).apply {
            text = "修 改"
            setOnClickListener { setEditAnswer(answer) }
        }
    }
}
