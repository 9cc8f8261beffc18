package com.ixdalio.examkit.ui

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixdalio.examkit.R
import com.ixdalio.examkit.net.PaperInfoModel

/**
 * A page of ExamActivity: one question or the answer card. Its index into questionList comes in the
 * arguments under "index".
 */
abstract class BaseFragment : Fragment() {
    protected val index: Int
        get() = arguments?.getInt("index", -1) ?: -1
}

/** ExamActivity listens to the question pages through this. */
interface OnFragmentListener {
    fun onAnswerChanged(questionId: String, userAnswer: String)

    fun onMarkChanged(questionId: String, mark: Int)
}

/** A choice row of the multiple-choice list was checked or unchecked. */
interface OnChoiceListener {
    fun onChecked(isChecked: Boolean, index: Int)
}

/**
 * A question page: the question of its index, its choices, and the activity as listener. It shows
 * the question text (the part before "##" for line-pair questions) in question_title.
 */
abstract class BaseQuestionFragment : BaseFragment() {
    val questionModel: PaperInfoModel.QuestionModel?
        get() = questionList.getOrNull(index)

    val choicesModel: PaperInfoModel.ChoicesModel?
        get() = questionModel?.choices

    val listener: OnFragmentListener?
        get() = activity as? OnFragmentListener

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val question = questionModel ?: return
        view.findViewById<TextView>(R.id.question_title)?.text =
            Html.fromHtml("${index + 1}. ${question.question.split("##")[0]}", Html.FROM_HTML_MODE_COMPACT)
    }
}

private fun <F : BaseFragment> F.at(index: Int): F = apply { arguments = Bundle().apply { putInt("index", index) } }

fun newAnswerCardFragment(): BaseFragment = AnswerCardFragment()

fun newSingleChoiceFragment(index: Int): BaseFragment = SingleChoiceFragment().at(index)

fun newMultipleChoiceFragment(index: Int): BaseFragment = MultipleChoiceFragment().at(index)

/** A fill-in question is answered as text, like a Q&A question. */
fun newFillBlankFragment(index: Int): BaseFragment = QaFragment().at(index)

fun newQaFragment(index: Int): BaseFragment = QaFragment().at(index)

fun newLinePairFragment(index: Int): BaseFragment = LinePairFragment().at(index)
