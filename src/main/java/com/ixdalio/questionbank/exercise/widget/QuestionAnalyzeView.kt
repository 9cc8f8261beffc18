/*
 * Shows a question's analysis text and images, and keeps the analysis text size in step with
 * ExerciseSetting. The listener registered in init reaches the view only through a weak reference,
 * so that registration alone does not keep the view alive. showAnalyze fills the text and the
 * image list and can be called again for another question.
 */
package com.ixdalio.questionbank.exercise.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.ixdalio.questionbank.R
import com.ixdalio.questionbank.exercise.setting.ExerciseSetting
import com.ixdalio.rx.network.questionbank.QuestionModel
import java.lang.ref.WeakReference

/**
 * 习题解析
 */
class QuestionAnalyzeView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var updateTextSize: (() -> Unit)? = null

    private val view =
            LayoutInflater.from(context).inflate(R.layout.view_question_analyze, this)

    init {
        val weakSelf = WeakReference(this)
        ExerciseSetting.addTextSizeChangedListener { weakSelf.get()?.updateTextSize?.invoke() }

        // Reads ExerciseSetting.textSize each time a change notification runs it; nothing here
        // applies the size when the view is created.
        updateTextSize = {
            view.findViewById<TextView>(R.id.view_analyze)
                    ?.let {
                        it.textSize = ExerciseSetting.textSize
                    }
        }
    }

    /**
     * 显示解析
     */
    fun showAnalyze(questionModel: QuestionModel) {
        val view_analyze = view.findViewById<TextView>(R.id.view_analyze)
        view_analyze.text = questionModel.analyze.contentText

        val view_image = view.findViewById<QuestionImageView>(R.id.view_image)
        view_image.setImageList(questionModel.analyze.imageList)
    }
}
