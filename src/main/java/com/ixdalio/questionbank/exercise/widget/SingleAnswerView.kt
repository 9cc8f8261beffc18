package com.ixdalio.questionbank.exercise.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.ixdalio.questionbank.R

/**
 * Single choice (and true/false): a tap chooses that one code and reports it.
 */
class SingleAnswerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbsChoiceAnswerView(context, attrs, defStyleAttr) {

    override var onAnswerDone: (String) -> Unit = {}

    override fun setItemClick(itemView: View) {
        itemView.setOnClickListener {
            val code = it.findViewById<TextView>(R.id.view_item_code).text.toString()
            showUserAnswer(code)
            onAnswerDone(code)
        }
    }
}
