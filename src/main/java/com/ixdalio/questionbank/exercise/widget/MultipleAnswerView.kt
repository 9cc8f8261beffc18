/*
 * Tracks a multiple-choice answer as a string of option codes, toggling each option on tap. Each
 * tap reads the tapped item's code text and checks the stored answer. If the code is already
 * there, it removes the code and restyles the badge as unselected. Otherwise it appends the code,
 * sorts the characters and restyles the badge as selected. Either way, the new full string goes to
 * onAnswerDone.
 */
package com.ixdalio.questionbank.exercise.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.ixdalio.questionbank.R

class MultipleAnswerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbsChoiceAnswerView(context, attrs, defStyleAttr) {

    /**
     * Selected option codes joined into one string, sorted after each added selection; starts
     * empty until showUserAnswer seeds it.
     */
    private var userAnswer = ""

    /**
     * Defaults to a no-op and receives the whole answer after every tap, so listeners should treat
     * each call as a replacement.
     */
    override var onAnswerDone: (String) -> Unit = {}

    // A shown answer is the one later taps change.
    override fun showUserAnswer(userAnswer: String) {
        this.userAnswer = userAnswer
        super.showUserAnswer(userAnswer)
    }

    override fun setItemClick(itemView: View) {
        itemView.setOnClickListener {
            val view_item_code = it.findViewById<TextView>(R.id.view_item_code)
            val code = view_item_code.text.toString()
            if (userAnswer.contains(code)) {
                it.findViewById<TextView>(R.id.view_item_code)
                    .setBackgroundResource(R.drawable.bg_exercise_choice_item_sign)
                it.findViewById<TextView>(R.id.view_item_code)
                    .setTextColor(Color.BLACK)

                // Removal keeps the sorted order, e.g. answer "ABD" with D tapped becomes "AB".
                val replace = userAnswer.replace(code, "")
                userAnswer = replace
                // Deselecting reports the reduced answer through onAnswerDone and returns here.
                onAnswerDone(userAnswer)
                return@setOnClickListener
            }

            it.findViewById<TextView>(R.id.view_item_code)
                .setBackgroundResource(R.drawable.bg_exercise_choice_item_sign_selected)
            it.findViewById<TextView>(R.id.view_item_code)
                .setTextColor(Color.WHITE)
            val oldAnswer = userAnswer + code
            // Sorting makes the string independent of tap order, e.g. "BD" plus a tapped A gives
            // "BDA", stored as "ABD"; a single code skips sorting.
            userAnswer = if (oldAnswer.length > 1) {
                val charArray = oldAnswer.toCharArray()
                charArray.sort()
                String(charArray)
            } else {
                oldAnswer
            }
            onAnswerDone(userAnswer)
        }
    }
}
