package com.ixdalio.questionbank.exercise.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.ixdalio.rx.network.questionbank.QuestionType

/**
 * The type of the current question, a bar of how far the paper is done and "number/total".
 */
open class ExerciseProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val typeView = TextView(context)
    private val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private val numberView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(24, 8, 24, 8)
        addView(typeView)
        addView(bar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { setMargins(24, 0, 24, 0) })
        addView(numberView)
    }

    fun setQuestionNumber(number: Int, total: Int) {
        numberView.text = "$number/$total"
        bar.max = total
        bar.progress = number
    }

    fun setQuestionType(type: QuestionType) {
        typeView.text = type.description
    }
}
