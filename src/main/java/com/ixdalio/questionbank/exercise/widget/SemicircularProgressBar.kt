package com.ixdalio.questionbank.exercise.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A half ring filled from left to right by progress out of max.
 */
class SemicircularProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progressMax = 100
    private var progress = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8 * resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
    }

    fun setProgressMax(max: Int) {
        progressMax = max
        invalidate()
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = paint.strokeWidth / 2
        val diameter = minOf(width.toFloat(), height * 2f) - 2 * inset
        val oval = RectF(inset, inset, inset + diameter, inset + diameter)
        paint.color = Color.LTGRAY
        canvas.drawArc(oval, 180f, 180f, false, paint)
        paint.color = Color.parseColor("#003096")
        canvas.drawArc(oval, 180f, 180f * progress.coerceIn(0, progressMax) / maxOf(progressMax, 1), false, paint)
    }
}
