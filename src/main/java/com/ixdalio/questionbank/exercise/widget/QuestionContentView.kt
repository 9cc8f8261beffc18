/*
 * Shows one question's text, images and an answer widget, picked by the question type and the
 * ExerciseSolution mode, and writes what the user answers back into the QuestionModel.
 * showQuestion builds the widget, decides whether the user's answer or the correct answer is shown
 * at first, and calls onUserAnswered after each submitted answer. The text size follows
 * ExerciseSetting through a listener registered once per view. disableAnswerView depends on the
 * model and widget stored by the last showQuestion call, and does nothing before one.
 */
package com.ixdalio.questionbank.exercise.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import java.lang.ref.WeakReference
import com.ixdalio.questionbank.R
import com.ixdalio.questionbank.exercise.ExerciseSolution
import com.ixdalio.questionbank.exercise.setting.ExerciseSetting
import com.ixdalio.rx.network.questionbank.QuestionModel
import com.ixdalio.rx.network.questionbank.QuestionType

class QuestionContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * With a non-null root, inflate attaches the layout to this FrameLayout and returns that root,
     * so every findViewById on view searches this view's own children.
     */
    private val view = LayoutInflater.from(context).inflate(R.layout.view_question_content, this)

    /**
     * Set by showQuestion and read only by disableAnswerView.
     */
    private var questionModel: QuestionModel? = null
    private var answerView: View? = null

    /**
     * Called after the stored answer is updated, once per answer the user submits, in every branch
     * that sets an answer callback.
     */
    var onUserAnswered: () -> Unit = {}

    /**
     * Uses a safe call, so a missing view_content is skipped and does not crash.
     */
    private val updateTextSize = {
        view.findViewById<TextView>(R.id.view_content)?.let {
            it.textSize = ExerciseSetting.textSize
        }
    }

    init {
        // The registered lambda holds only a weak reference to this view, so it does not keep the
        // view alive. After the view is collected, the lambda does nothing.
        val viewRef = WeakReference(this)
        ExerciseSetting.addTextSizeChangedListener {
            viewRef.get()?.updateTextSize?.invoke()
        }
    }


    fun showQuestion(questionModel: QuestionModel, solution: ExerciseSolution) {
        this.questionModel = questionModel

        view.findViewById<TextView>(R.id.view_content).let {
            it.text = questionModel.content
        }

        view.findViewById<QuestionImageView>(R.id.view_image).let {
            // A null or empty image list hides the image strip.
            if(questionModel.imageList.isNullOrEmpty()){
                it.visibility = View.GONE
            }else{
                view.findViewById<QuestionImageView>(R.id.view_image).setImageList(questionModel.imageList)
                it.visibility = View.VISIBLE
            }
        }

        val answer: View? = when (questionModel.type) {

            QuestionType.Single, QuestionType.Judgment -> {
                SingleAnswerView(view.context).apply {
                    setChoiceList(questionModel.choices)

                    // When there is a saved answer, Exam and ExamScore show only the user's
                    // choice. Exercise and Analyze also show the correct answer next to it.
                    val userAnswer = questionModel.userAnswerWrapper.showAnswer
                    if (userAnswer.isNotBlank()) {
                        when(solution){
                            ExerciseSolution.Exam,
                            ExerciseSolution.ExamScore -> {
                                showUserAnswer(userAnswer)
                            }
                            else -> {
                                showRightAnswer(questionModel.answer, userAnswer)
                            }
                        }

                    } else {
                        // When nothing has been answered, only Analyze shows the correct answer.
                        // Every other mode leaves the choices blank.
                        when(solution){
                            ExerciseSolution.Analyze -> {
                                showRightAnswer(questionModel.answer, userAnswer)
                            }
                            else -> {
                            }
                        }
                    }

                    // Stores the choice and marks the analysis as read. In Exercise mode the
                    // correct answer is revealed at once.
                    setOnAnswerDone { answerChar ->
                        questionModel.userAnswerWrapper.modifyUserAnswer(answerChar)
                        questionModel.isReadAnalyze = true
                        if(solution == ExerciseSolution.Exercise){
                            showRightAnswer(questionModel.answer, questionModel.userAnswerWrapper.showAnswer)
                        }
                        onUserAnswered()
                    }
                }
            }

            QuestionType.Multiple -> {
                MultipleAnswerView(view.context).apply {
                    setChoiceList(questionModel.choices)

                    // The same rules as for single choice apply to the saved answer.
                    val userAnswerArray = questionModel.userAnswerWrapper.showAnswer
                    if (userAnswerArray.isNotBlank()) {
                        when(solution){
                            ExerciseSolution.Exam,
                            ExerciseSolution.ExamScore -> {
                                showUserAnswer(userAnswerArray)
                            }
                            else -> {
                                showRightAnswer(questionModel.answer, userAnswerArray)
                            }
                        }
                    } else {
                        when(solution){
                            ExerciseSolution.Analyze -> {
                                showRightAnswer(questionModel.answer, userAnswerArray)
                            }
                            else -> {
                            }
                        }
                    }

                    // In Exercise mode this shows only the user's selection and not the correct
                    // answer. Unlike single choice, isReadAnalyze is left unchanged.
                    setOnAnswerDone { answerArray ->
                        questionModel.userAnswerWrapper.modifyUserAnswer(answerArray)
                        if(solution == ExerciseSolution.Exercise){
                            showUserAnswer(questionModel.userAnswerWrapper.showAnswer)
                        }
                        onUserAnswered()
                    }
                }
            }

            QuestionType.Subjective -> {
                val userAnswer = questionModel.userAnswerWrapper.showAnswer

                when (solution) {

                    // A blank saved answer opens the editor, and a non-blank one opens in modify
                    // mode. After a submit, the view switches to modify mode with the stored
                    // answer.
                    ExerciseSolution.Exam -> {

                        SubjectiveAnswerView(view.context).apply {
                            if (userAnswer.isBlank()) {
                                setEditAnswer(userAnswer)
                            } else {
                                setModifyAnswer(userAnswer)
                            }

                            setOnAnswerDone { answer ->
                                questionModel.userAnswerWrapper.modifyUserAnswer(answer)
                                setModifyAnswer(questionModel.userAnswerWrapper.showAnswer)
                                onUserAnswered()
                            }
                        }
                    }

                    ExerciseSolution.Exercise -> {
                        // In exercise mode an already answered subjective question gets no answer view
                        if (userAnswer.isBlank()) {
                            SubjectiveAnswerView(view.context).apply {
                                setEditAnswer(userAnswer)
                                setOnAnswerDone { answer ->
                                    questionModel.userAnswerWrapper.modifyUserAnswer(answer)
                                    setModifyAnswer(questionModel.userAnswerWrapper.showAnswer)
                                    onUserAnswered()
                                }
                            }
                        } else {
                            null
                        }
                    }

                    // Subjective questions get no input widget in Analyze or ExamScore.
                    ExerciseSolution.Analyze,
                    ExerciseSolution.ExamScore -> {
                        null
                    }
                }
            }

            else -> null
        }

        answerView = answer
        // Only a non-null answer view clears the frame and takes its place.
        answer?.let {
            view.findViewById<FrameLayout>(R.id.view_answer_frame).apply {
                removeAllViews()
                addView(answer)
            }
        }
    }

    /**
     * In ExamScore, choice widgets only display the user's answer. In every other mode they show
     * it against the correct answer. A subjective widget is hidden.
     */
    fun disableAnswerView(solution: ExerciseSolution) {
        questionModel?.let { question ->
            answerView?.let { view ->
                when (view) {
                    is SingleAnswerView -> {
                        when(solution){
                            ExerciseSolution.ExamScore -> {
                                view.showDisplayUserAnswer(question.userAnswerWrapper.showAnswer)
                            }
                            else -> {
                                view.showRightAnswer(
                                    question.answer,
                                    question.userAnswerWrapper.showAnswer
                                )
                            }
                        }
                    }
                    is MultipleAnswerView -> {
                        when(solution){
                            ExerciseSolution.ExamScore -> {
                                view.showDisplayUserAnswer(question.userAnswerWrapper.showAnswer)
                            }
                            else -> {
                                view.showRightAnswer(
                                    question.answer,
                                    question.userAnswerWrapper.showAnswer
                                )
                            }
                        }
                    }
                    is SubjectiveAnswerView -> {
                        view.visibility = View.GONE
                    }
                }
            }
        }
    }

}
