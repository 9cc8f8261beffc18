/*
 * Shows a free-text question in a TextInputLayout. Any stored answer is put back first, and every
 * later edit reports the full current text through the fragment listener. A touch-down anywhere on
 * the root view hides the soft keyboard.
 */
package com.ixdalio.examkit.ui

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.ixdalio.examkit.R

/**
 * A simple [Fragment] subclass.
 *
 */
class QaFragment : BaseQuestionFragment() {
    private val qa_input_answer: com.google.android.material.textfield.TextInputLayout get() = requireView().findViewById(R.id.qa_input_answer)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_qa, container, false)
        view.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // The token comes from whichever view currently has focus and is null when nothing
                // is focused.
                val windowToken: IBinder? = activity?.currentFocus?.windowToken
                (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
            // Returning false leaves the touch unconsumed, so hiding the keyboard does not stop
            // other handling of the event.
            false
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (questionModel?.myAnswer?.isNotEmpty() == true) {
            // The text is set before the watcher is attached, so restoring the stored answer is
            // not reported as a change.
            qa_input_answer.editText?.setText(questionModel?.myAnswer)
        }
        qa_input_answer.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The whole text is reported on each change, not just the edited part.
                listener?.onAnswerChanged(questionModel?.id ?: "", s.toString())
            }

        })
    }
}
