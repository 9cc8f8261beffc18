package com.ixdalio.questionbank.exercise.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.ixdalio.questionbank.R
import com.ixdalio.rx.network.questionbank.ChoiceModel

/**
 * A list of choices, each a code and its text. Subclasses decide what a tap does. The answer
 * shown can be the user's (still changeable), the user's only (locked), or the right one against
 * the user's (locked).
 */
abstract class AbsChoiceAnswerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    abstract var onAnswerDone: (String) -> Unit

    init {
        orientation = VERTICAL
    }

    @JvmName("listenAnswerDone")
    fun setOnAnswerDone(listener: (String) -> Unit) {
        onAnswerDone = listener
    }

    fun setChoiceList(choices: List<ChoiceModel>) {
        removeAllViews()
        choices.forEach { choice ->
            val item = View.inflate(context, R.layout.view_item_choice, null)
            item.findViewById<TextView>(R.id.view_item_code).text = choice.code
            item.findViewById<TextView>(R.id.view_item_content).text = choice.content
            setItemClick(item)
            addView(item)
        }
    }

    abstract fun setItemClick(itemView: View)

    /** Marks the user's choices; they can still be changed. */
    open fun showUserAnswer(userAnswer: String) = mark { code -> if (userAnswer.contains(code)) CHOSEN else PLAIN }

    /** Marks the user's choices and locks the view. */
    fun showDisplayUserAnswer(userAnswer: String) {
        showUserAnswer(userAnswer)
        lock()
    }

    /** Marks the right choices, the user's wrong choices apart, and locks the view. */
    fun showRightAnswer(rightAnswer: String, userAnswer: String) {
        mark { code -> if (rightAnswer.contains(code)) RIGHT else if (userAnswer.contains(code)) WRONG else PLAIN }
        lock()
    }

    private fun mark(state: (String) -> Int) = children.forEach { item ->
        val codeView = item.findViewById<TextView>(R.id.view_item_code)
        when (state(codeView.text.toString())) {
            PLAIN -> codeView.setBackgroundResource(R.drawable.bg_exercise_choice_item_sign)
            CHOSEN -> codeView.setBackgroundResource(R.drawable.bg_exercise_choice_item_sign_selected)
            RIGHT -> codeView.setBackgroundResource(R.drawable.bg_exercise_choice_item_sign_right)
            WRONG -> codeView.setBackgroundResource(R.drawable.bg_exercise_choice_item_sign_wrong)
        }
        codeView.setTextColor(if (state(codeView.text.toString()) == PLAIN) Color.BLACK else Color.WHITE)
    }

    private fun lock() = children.forEach {
        it.setOnClickListener(null)
        it.isClickable = false
    }

    private companion object {
        const val PLAIN = 0
        const val CHOSEN = 1
        const val RIGHT = 2
        const val WRONG = 3
    }
}
