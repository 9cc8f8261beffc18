package com.ixdalio.examkit.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.examkit.R
import com.ixdalio.examkit.net.PaperInfoModel

class MultipleChoiceAdapter(
    private val fragment: MultipleChoiceFragment, private val questionModel: PaperInfoModel.QuestionModel?,
    private val listener: OnChoiceListener
) : RecyclerView.Adapter<MultipleChoiceViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultipleChoiceViewHolder {
        return MultipleChoiceViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_multiple_choice,
                parent,
                false
            ), listener
        )
    }

    override fun getItemCount(): Int {
        // There are no rows when the model, its choices or the choice list is null.
        return questionModel?.choices?.list?.size ?: 0
    }

    override fun onBindViewHolder(holder: MultipleChoiceViewHolder, position: Int) {
        val choiceModel = questionModel?.choices?.list?.get(position)
        choiceModel?.let { choice ->
            val item_choice = holder.itemView.findViewById<android.widget.CheckBox>(R.id.item_choice)
            item_choice.text = choice.choice
            // The tag carries the choice code, not the display text.
            item_choice.tag=choice.code
            // Checked state is set on every bind, so a reused row shows its own choice. userAnswer is
            // a string of joined codes, so contains is a substring test.
            item_choice.isChecked = fragment.userAnswer.contains(choice.code)
        }
    }
}
