/*
 * Displays the user's written answer to a subjective question and, in exam mode, lets a grader
 * enter a score. showAnswer shows only the answer and hides the score layer. showExamScore shows
 * the answer, the total score and a score input whose every edit writes straight into
 * questionModel.questionScore.userScore. The save button toggles editStatus between Edit (input
 * enabled) and Modify (input disabled), and setEditStatus keeps the field, the input and the
 * button label in step. Text size follows ExerciseSetting through a listener that holds the view
 * only weakly.
 */
package com.ixdalio.questionbank.exercise.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Layer
import com.ixdalio.questionbank.R
import com.ixdalio.questionbank.exercise.setting.ExerciseSetting
import com.ixdalio.rx.network.questionbank.QuestionModel
import java.lang.ref.WeakReference

/**
 * 主观题答案与评分
 */
class QuestionAnswerSubjectiveView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var updateTextSize: (() -> Unit)? = null

    private val view = LayoutInflater.from(context).inflate(R.layout.view_question_answer_subjective, this)

    // Starts in Edit to match an enabled input; showExamScore moves to Modify when a saved score
    // already exists.
    private var editStatus: EditStatus = EditStatus.Edit

    enum class EditStatus {
        Edit,
        Modify,
    }

    init {
        val weakSelf = WeakReference(this)
        ExerciseSetting.addTextSizeChangedListener { weakSelf.get()?.updateTextSize?.invoke() }

        updateTextSize = {
            view.findViewById<TextView>(R.id.view_user_answer)
                    ?.let {
                        it.textSize = ExerciseSetting.textSize
                    }
        }
    }

    /**
     * 切换评分的编辑状态
     */
    fun setEditStatus(status: EditStatus) {
        // Stored first because the save button's listener reads editStatus to pick the next state.
        editStatus = status
        when (status) {
            EditStatus.Edit -> {
                val viewScoreInput = view.findViewById<EditText>(R.id.view_score_input)
                viewScoreInput.isEnabled = true

                val viewScoreSave = view.findViewById<TextView>(R.id.view_score_save)
                viewScoreSave.text = "保 存"
            }
            EditStatus.Modify -> {
                val viewScoreInput = view.findViewById<EditText>(R.id.view_score_input)
                viewScoreInput.isEnabled = false

                val viewScoreSave = view.findViewById<TextView>(R.id.view_score_save)
                viewScoreSave.text = "修 改"
            }
        }
    }

    fun showAnswer(questionModel: QuestionModel) {
        view.apply {
            val userAnswer = questionModel.userAnswerWrapper.showAnswer

            val viewUserAnswer = findViewById<TextView>(R.id.view_user_answer)
            // 显示用户答案
            viewUserAnswer.text = if (userAnswer.isBlank()) "本提未作答" else userAnswer

            // 隐藏评分
            val viewScoreLayer = findViewById<Layer>(R.id.view_score_layer)
            viewScoreLayer.visibility = View.GONE
        }
    }

    /**
     * 显示用户答案与评分
     */
    fun showExamScore(questionModel: QuestionModel) {
        view.apply {
            // 显示用户答案
            findViewById<TextView>(R.id.view_user_answer).text = questionModel.userAnswerWrapper.showAnswer

            // 显示评分
            val viewScoreLayer = findViewById<Layer>(R.id.view_score_layer)
            viewScoreLayer.visibility = View.VISIBLE

            // 显示总分
            val score = "总分：${questionModel.questionScore.score.toInt()}分"
            findViewById<TextView>(R.id.view_score).text = score

            // The saved score is written into the input before the TextWatcher is added, so this
            // setText does not go back through the watcher into userScore.
            if (questionModel.questionScore.isUserScoreSaved) {
                // 已经编辑过分数
                findViewById<EditText>(R.id.view_score_input).setText(questionModel.questionScore.userScore.toString())
                setEditStatus(EditStatus.Modify)
            }

            // 输入评分
            findViewById<EditText>(R.id.view_score_input).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Empty or unparseable input stores 0.0, e.g. clearing the field or typing
                    // only "-" records zero; the value is written on every keystroke, not on save.
                    questionModel.questionScore.userScore = s?.toString()?.toDoubleOrNull() ?: 0.0
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            // 保存评分
            findViewById<TextView>(R.id.view_score_save).setOnClickListener {
                // The button only flips the state and the input's enabled flag; the score is
                // already in the model from the watcher.
                when (editStatus) {
                    EditStatus.Edit -> setEditStatus(EditStatus.Modify)
                    EditStatus.Modify -> setEditStatus(EditStatus.Edit)
                }
            }
        }
    }

}
