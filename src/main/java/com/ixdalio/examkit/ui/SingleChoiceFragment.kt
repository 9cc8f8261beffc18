/*
 * Builds one RadioButton per choice inside a RadioGroup, with each choice's code stored in the
 * button's tag. The button whose code equals the stored answer is checked. The tag of whichever
 * button the user then checks is reported as the answer.
 */
package com.ixdalio.examkit.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import com.ixdalio.examkit.R

/**
 * A simple [Fragment] subclass.
 *
 */
class SingleChoiceFragment : BaseQuestionFragment() {
    private val question_choice_list: android.widget.RadioGroup get() = requireView().findViewById(R.id.question_choice_list)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_single_choice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        choicesModel?.list?.forEachIndexed { index, choiceModel ->
            val rb = View.inflate(context, R.layout.item_single_choice, null) as RadioButton
            // All buttons are inflated from the same layout, so the index offset gives each one a
            // different id within the group.
            rb.id = rb.id + index
            rb.text = choiceModel.choice
            rb.tag = choiceModel.code
            question_choice_list.addView(rb)
            if (questionModel?.myAnswer == choiceModel.code) {
                // The group listener is attached only after this loop, so checking the restored
                // choice is not reported.
                rb.isChecked=true
            }
        }
        question_choice_list.setOnCheckedChangeListener { radioGroup, resId ->
            val rb: RadioButton = radioGroup.findViewById(resId)
            listener?.onAnswerChanged(questionModel?.id ?: "", rb.tag as String)
        }
    }
}
