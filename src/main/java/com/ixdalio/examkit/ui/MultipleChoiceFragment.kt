/*
 * Shows a multiple-choice question as a RecyclerView of checkboxes. userAnswer is a string of the
 * chosen codes joined together, which the adapter reads to set each row's check state. Each toggle
 * from a row updates userAnswer and reports the whole string.
 */
package com.ixdalio.examkit.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdalio.examkit.R

/**
 * 多选题
 */

class MultipleChoiceFragment : BaseQuestionFragment() {
    private val question_choice_list: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.question_choice_list)

    private var choiceListener: OnChoiceListener = object : OnChoiceListener {
        override fun onChecked(isChecked: Boolean, index: Int) {
            choicesModel?.list?.get(index)?.let { choice ->
                if (isChecked) {
                    // This guard keeps codes unique, so checking A again while the answer is "AC"
                    // leaves it as "AC".
                    if (!userAnswer.contains(choice.code)) {
                        userAnswer += choice.code
                    }
                } else {
                    userAnswer = userAnswer.replace(choice.code, "")
                }
                listener?.onAnswerChanged(questionModel?.id ?: "", userAnswer)
            }

        }

    }

    internal var userAnswer = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_multiple_choice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        question_choice_list.layoutManager = LinearLayoutManager(context)
        question_choice_list.adapter = MultipleChoiceAdapter(this, questionModel, choiceListener)
        // The adapter reads userAnswer only when rows bind, which happens in a later layout pass,
        // so the restored answer is in place by then.
        userAnswer=questionModel?.myAnswer?:""
    }
}
