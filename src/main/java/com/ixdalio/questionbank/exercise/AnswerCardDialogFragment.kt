package com.ixdalio.questionbank.exercise

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixdalio.rx.network.questionbank.QuestionModel
import com.ixdalio.rx.network.questionbank.QuestionType

/**
 * The answer card of the running paper: every loaded question by type, coloured by its state;
 * a tap moves the paper to that question.
 */
class AnswerCardDialogFragment : BottomSheetDialogFragment() {

    interface AnswerCardDialogListener {
        fun getQuestionList(): Map<QuestionType, List<QuestionModel>>
        fun onAnswerCardClicked(questionNumber: Int)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val listener = activity as AnswerCardDialogListener
        val solution = requireArguments().getSerializable(ARG_SOLUTION) as ExerciseSolution
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = AnswerCardGroupAdapter(solution, listener.getQuestionList(), ExerciseSolutionAddition.None, null) {
                listener.onAnswerCardClicked(it.questionNumber)
                dismiss()
            }
        }
    }

    companion object {
        private const val ARG_SOLUTION = "solution"

        fun showAnswerCardDialog(manager: FragmentManager, solution: ExerciseSolution) {
            AnswerCardDialogFragment().apply { arguments = bundleOf(ARG_SOLUTION to solution) }.show(manager, "AnswerCard")
        }
    }
}
