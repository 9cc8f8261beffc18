/*
 * Wraps an inflated layout whose action text, when tapped, runs a caller-supplied action and then
 * hides the whole button.
 */
package com.ixdalio.questionbank.exercise.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ixdalio.questionbank.R

/**
 * 查看解析按钮
 */
class QuestionAnalyzeButtonView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val view =
        LayoutInflater.from(context).inflate(R.layout.view_question_analyze_button, this)

    /**
     * 点击后执行操作并隐藏按钮
     */
    fun onButtonClick(action: () -> Unit) {
        // Each call replaces the previous click listener, and the button is hidden only after
        // action returns, so an action that throws leaves it visible.
        view.findViewById<TextView>(R.id.view_action).setOnClickListener {
            action()
            visibility = View.GONE
        }
    }
}
