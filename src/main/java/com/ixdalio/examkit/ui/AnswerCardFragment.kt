package com.ixdalio.examkit.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView
import com.ixdalio.examkit.R
import com.ixdalio.examkit.net.EXAM_QUESTION_MARK_UNANSWERED

/**
 * The answer card: one cell per question of questionList (green once answered); a tap opens it.
 * The paper's summary (question count and total score) stands above.
 */
class AnswerCardFragment : BaseFragment() {

    interface OnAnswerCardFragmentListener {
        fun onQuestionSelected(index: Int)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_answer_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fill(view)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) view?.let { fill(it) }
    }

    private fun fill(view: View) {
        summary?.total?.let {
            view.findViewById<TextView>(R.id.answer_card_summary).text =
                getString(R.string.exam_format_summary, it.items, it.score)
        }
        val grid = view.findViewById<GridLayout>(R.id.answer_card_grid)
        grid.removeAllViews()
        questionList.forEachIndexed { index, question ->
            val cell = layoutInflater.inflate(R.layout.item_answer_card, grid, false) as TextView
            cell.text = (index + 1).toString()
            val answered = question.myAnswer.isNotEmpty() || question.mark != EXAM_QUESTION_MARK_UNANSWERED
            cell.setBackgroundColor(if (answered) Color.rgb(0x2E, 0x9D, 0x5B) else Color.rgb(0xDD, 0xDD, 0xDD))
            cell.setTextColor(if (answered) Color.WHITE else Color.BLACK)
            cell.setOnClickListener { (activity as? OnAnswerCardFragmentListener)?.onQuestionSelected(index) }
            grid.addView(cell)
        }
    }
}
