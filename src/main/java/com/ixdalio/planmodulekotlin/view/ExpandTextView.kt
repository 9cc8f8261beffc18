/*
 * Shows text collapsed to two lines, with a toggle label beneath it that expands or collapses it.
 * After setcontent, the next layout pass checks the line count once, guarded by flag: short text
 * hides the toggle, and longer text is clamped and gets the collapsed label and down arrow. Clicks
 * post InnerRunnable, which flips isExpanded and swaps maxLines, label and arrow.
 */
package com.ixdalio.planmodulekotlin.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixdalio.planmodulekotlin.R

class ExpandTextView : LinearLayout, View.OnClickListener {

    private lateinit var contentView: TextView

    private lateinit var operateView: TextView

    private lateinit var runable: InnerRunnable

    private val max_lines = 2

    private var isExpanded = false

    private var flag = false

    constructor(context: Context) : super(context) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initLayout()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // flag limits the check to the first layout after setcontent. Re-running it would see
        // lineCount already clamped to two and hide the toggle.
        if (!flag) {
            flag = !flag
            if (contentView.lineCount <= max_lines) {
                operateView.visibility = View.GONE
                contentView.maxLines = max_lines + 1
            } else {
                // New long content always starts collapsed, even if the previous text was
                // expanded.
                isExpanded = false
                operateView.visibility = View.VISIBLE
                contentView.maxLines = max_lines
                //再设置text
                operateView.text = "展开更多"
                operateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand_down, 0, 0, 0)
            }
        }

    }

    fun setcontent(text: String?) {
        contentView.text = text
        flag = false
    }

    override fun onClick(v: View?) {
        // The toggle runs later from the message queue instead of inside click dispatch.
        post(runable)

    }

    private fun initLayout() {
        val view = LayoutInflater.from(context).inflate(R.layout.expand_textview, this)
        contentView = view.findViewById(R.id.info)
        operateView = view.findViewById(R.id.expanded_view)
        operateView.setOnClickListener(this)
        runable = InnerRunnable()
    }


    inner class InnerRunnable : Runnable {
        override fun run() {
            if (isExpanded) {// ---> just shrink
                contentView.maxLines = max_lines
                operateView.text = "展开更多"
                isExpanded = false
            } else {// ----> just expand
                contentView.maxLines = Integer.MAX_VALUE
                operateView.text = resources.getString(R.string.retract)
                isExpanded = true
            }
            operateView.setCompoundDrawablesWithIntrinsicBounds(if (isExpanded) R.drawable.expand_up else R.drawable.expand_down, 0, 0, 0)
        }
    }
}
