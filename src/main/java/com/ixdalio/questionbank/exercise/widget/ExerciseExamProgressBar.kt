package com.ixdalio.questionbank.exercise.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * The exam's progress bar with the time left.
 */
class ExerciseExamProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ExerciseProgressBar(context, attrs) {

    val timer = ExamTimer(context)

    init {
        addView(timer, 0)
    }

    fun hideTimer() {
        timer.setCountdownGo(false)
        timer.visibility = View.GONE
    }

    /**
     * Counts down to zero and shows mm:ss. Ticks come in whole seconds (rounded up), so callers
     * can test for exact marks such as 600 000 ms.
     */
    class ExamTimer(context: Context) : AppCompatTextView(context) {

        private var countdown: CountDownTimer? = null
        private var go = true
        private var onTimeEnd: () -> Unit = {}
        private var onTimeTick: (Long) -> Unit = {}

        init {
            setPadding(0, 0, 24, 0)
        }

        fun setOnTimeEndCallback(callback: () -> Unit) {
            onTimeEnd = callback
        }

        fun setOnTimeTickCallback(callback: (Long) -> Unit) {
            onTimeTick = callback
        }

        /** false stops the countdown for good; its callbacks no longer run. */
        fun setCountdownGo(go: Boolean) {
            this.go = go
            if (!go) countdown?.cancel()
        }

        fun setTimerDuration(millisecond: Long) {
            countdown?.cancel()
            show(millisecond)
            countdown = object : CountDownTimer(millisecond, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val left = (millisUntilFinished + 999) / 1000 * 1000
                    show(left)
                    if (go) onTimeTick(left)
                }

                override fun onFinish() {
                    show(0)
                    if (go) onTimeEnd()
                }
            }.start()
        }

        private fun show(millisecond: Long) {
            text = String.format("%02d:%02d", millisecond / 60000, millisecond / 1000 % 60)
        }
    }
}
