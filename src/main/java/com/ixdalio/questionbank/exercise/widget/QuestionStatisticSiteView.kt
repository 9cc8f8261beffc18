/*
 * Shows three statistics from a QuestionModel: the answer count, the right rate and the
 * fallibility text. The right rate also drives a semicircular progress bar with a maximum of 100.
 * The unit suffix on the count and on the rate is drawn at half size with a RelativeSizeSpan.
 */
package com.ixdalio.questionbank.exercise.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.ixdalio.questionbank.R
import com.ixdalio.rx.network.questionbank.QuestionModel

class QuestionStatisticSiteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val view = LayoutInflater.from(context).inflate(R.layout.view_question_statistic_site, this)

    fun showStatistic(questionModel: QuestionModel) {

        // The half-size span covers only the suffix character. For example, a count of 12 gives
        // "12次", and the span runs from index 2 to 3.
        val countStr = questionModel.statistic.count.toString()
        val countSpan = SpannableStringBuilder("${countStr}次")
        countSpan.setSpan(RelativeSizeSpan(0.5f), countStr.length, countSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        view.findViewById<TextView>(R.id.view_statistic_answer_count).apply {
            text = countSpan
        }

        val rightRateStr = questionModel.statistic.rightRate
        // If the rate has no '%', one is appended and index becomes the old length. So "80"
        // becomes "80%", and the span covers index 2 to 3. For "80%", indexOf finds 2 and the span
        // is the same. If '%' is found in the middle, everything from it onward is drawn at half
        // size.
        var index = rightRateStr.indexOf('%')
        val newStr =  if(index == -1){
             index = rightRateStr.length
            "$rightRateStr%"
        }else{
            rightRateStr
        }
        val rightRateSpan = SpannableStringBuilder(newStr)
        rightRateSpan.setSpan(RelativeSizeSpan(0.5f), index,rightRateSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        view.findViewById<TextView>(R.id.view_statistic_right_rate).apply {
            text = rightRateSpan
        }

        view.findViewById<SemicircularProgressBar>(R.id.view_statistic_progress).let { progress ->
            progress.setProgressMax(100)
            // The text before "%" is parsed as a number and truncated, so "80%" gives 80 and
            // "80.5" gives 80.
            progress.setProgress(rightRateStr.substringBefore('%').toFloat().toInt())
        }

        // The fallibility text is shown exactly as given, with no formatting.
        view.findViewById<TextView>(R.id.view_statistic_error_item).apply {
            text = questionModel.statistic.fallibility
        }
    }
}
