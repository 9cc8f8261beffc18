/*
 * Shows a line-matching question: the part of the question text after "##" is split on "|" into
 * left-hand items, and the choices' texts are handed to LinePairView as the draggable right-hand
 * side. userAnswerList holds one choice code per row. It is first filled from the stored answer
 * and turned back into choice texts to restore earlier pairings. After each drag the view's texts
 * are mapped back to codes, and the joined codes are reported through the fragment listener.
 */
package com.ixdalio.examkit.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdalio.examkit.R
import com.ixdalio.examkit.ui.widget.OnDragEndListener

/**
 * A simple [Fragment] subclass.
 *
 */
class LinePairFragment : BaseQuestionFragment() {
    /**
     * Looked up on every access through requireView, so it can be used only while the fragment's
     * view exists.
     */
    private val drag_line_pair: com.ixdalio.examkit.ui.widget.LinePairView get() = requireView().findViewById(R.id.drag_line_pair)

    /**
     * Holds the choice codes of the current pairing in row order; it is shared between the restore
     * step and the drag callback.
     */
    private val userAnswerList = ArrayList<String>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_line_pair, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        questionModel?.let { questionModel ->
            val questionText =
                questionModel.question.split("##")
            if (questionText[1].isEmpty()) return
            val choices = questionModel.choices ?: return
            val leftList = questionText[1].split("|")
            val userAnswer = questionModel.myAnswer

            if (userAnswer.isNotEmpty()) {
                userAnswerList.clear()
                // Each character of myAnswer becomes one entry, so "BA" gives ["B", "A"] and a
                // code matches only if it is a single character.
                for (answer in userAnswer) {
                    userAnswerList.add(answer.toString())
                }
            }
            var rightAnswer = ArrayList<String>()
            for ((index, value) in userAnswerList.withIndex()) {
                // Each row starts as a blank " " and is replaced by the text of the choice whose
                // code matches, so ["B", "X"] with no choice coded X gives [text of B, " "].
                rightAnswer.add(" ")
                choices.list?.let { list ->
                    for (choice in list) {
                        if (choice.code == value) {
                            rightAnswer[index] = choice.choice
                        }
                    }
                }
            }
            drag_line_pair.setQuestion(ArrayList(leftList), rightAnswer)

            val choiceList = ArrayList<String>()
            choices.list?.let { list ->
                for (choice in list) {
                    choiceList.add(choice.choice)
                }
            }
            drag_line_pair.setChoice(choiceList)
            drag_line_pair.listener = (object : OnDragEndListener {
                override fun onDragEnd(answerList: ArrayList<String>) {
                    // If the row count changed, the list is reset to blanks of the new size so the
                    // index writes below stay in range.
                    if (this@LinePairFragment.userAnswerList.size != answerList.size) {
                        this@LinePairFragment.userAnswerList.clear()
                        for (item in answerList) {
                            this@LinePairFragment.userAnswerList.add(" ")
                        }
                    }
                    // Each dropped text is mapped back to a code by exact text match; rows with no
                    // matching text keep their previous value or blank.
                    for ((index, value) in answerList.withIndex()) {
                        this@LinePairFragment.questionModel?.choices?.list?.let { list ->
                            for (choice in list) {
                                if (choice.choice == value) {
                                    this@LinePairFragment.userAnswerList[index] = choice.code
                                }
                            }
                        }
                    }
                    var answer = ""
                    // Codes are joined in row order, so ["A", " ", "C"] becomes "A C".
                    this@LinePairFragment.userAnswerList.forEach {
                        answer += it
                    }
                    answer.replace(" ", "")
                    this@LinePairFragment.listener?.onAnswerChanged(this@LinePairFragment.questionModel?.id?:"", answer)
                }

            })

        }
    }
}
