/*
 * Draws a circular progress ring: a faint shadow ring, a solid background ring and a green
 * gradient arc whose length follows progress from 0 to 100. Sizes default to dp values converted
 * with the screen density and can be overridden by XML attributes in init. onMeasure derives the
 * centre and padded radius that onDraw uses to size the arc rectangle, and setting progress
 * triggers a redraw.
 */
package com.ixdalio.questionbank.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import com.ixdalio.questionbank.R

open class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0):
        View(context, attrs, defStyle) {

    private var viewWidth = 0f // 控件View的宽度
    private var viewHeight = 0f // 控件View的高度
    private var circleX = 0f  // 圆心的X坐标
    private var circleY = 0f  // 圆心的Y坐标
    private val paint = Paint()
    private val bgPain = Paint()
    private val shadowPaint = Paint()
    private var progressRadius = dpToPx(45f) // 圆环的半径
    /**
     * Keeps the unpadded radius so each measure pass subtracts padding from the original value,
     * not from an already reduced one.
     */
    private var baseRadius = progressRadius // 未减去内边距的半径

    private var progressStrokeWidth =  dpToPx(5f)// 进度圆环的宽度
    private var progressBgStrokeWidth = dpToPx(5f)// 圆环中后背的圆环宽度
    private var shadowStrokeWidth = dpToPx(18f)// 阴影宽度
    private var progressBackgroundColor = Color.WHITE // 默认的背景色
    private var shadowBgColor = Color.parseColor("#22000374")// 默认的阴影背景色
    private var progressStartAngle = -90f // 进度条开始时的角度

    /**
     * Expected in 0..100, since onDraw turns it into degrees with 360 * progress / 100.
     */
    var progress = 0f // 进度
        set(value) {
            field = value
            invalidate()
        }
    private val circleF = RectF() // 画弧的矩形区域

    /**
     * Reads attributes before configuring the paints, so the paint widths and colours pick up any
     * XML values.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        //自定义属性列表
        if (attrs != null) {
            val mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView)
            progress = mTypedArray.getFloat(R.styleable.CircleProgressView_progress, 0f) // 初始化进度
            progressBackgroundColor = mTypedArray.getColor(R.styleable.CircleProgressView_progress_background_color, progressBackgroundColor)// 圆圈的背景色
            progressBgStrokeWidth = mTypedArray.getDimension(R.styleable.CircleProgressView_progress_bg_stroke_width, progressBgStrokeWidth) // 圆圈的厚度
            progressStartAngle = mTypedArray.getFloat(R.styleable.CircleProgressView_progress_start_angle, progressStartAngle) //开始角度
            progressStrokeWidth = mTypedArray.getDimension(R.styleable.CircleProgressView_progress_stroke_width, progressStrokeWidth) //圆圈的厚度
            progressRadius = mTypedArray.getDimension(R.styleable.CircleProgressView_progress_radius, progressRadius) //圆的半径
            baseRadius = progressRadius
            mTypedArray.recycle() //释放内存
        }

        //  风格
        with(shadowPaint) {
            this.style = Paint.Style.STROKE // Paint.Style.FILL_AND_STROKE:内容完全填充  Paint.Style.FILL：内容只填充内部  Paint.Style.STROKE：内容只填充外框
            this.strokeWidth = shadowStrokeWidth
            this.color = shadowBgColor
        }

        with(bgPain) {
            this.style = Paint.Style.STROKE // Paint.Style.FILL_AND_STROKE:内容完全填充  Paint.Style.FILL：内容只填充内部  Paint.Style.STROKE：内容只填充外框
            this.strokeWidth = progressBgStrokeWidth
            this.color = progressBackgroundColor
        }

        with(paint) {
            this.style = Paint.Style.STROKE
            this.isAntiAlias = true // 设置画笔抗锯齿
            this.strokeCap = Paint.Cap.ROUND// 设置画笔样式（线条形状）
            this.strokeWidth = progressStrokeWidth//线条宽度
        }
    }

    /**
     * The gradient goes from the first colour at 0 to the second at progress / 100, so with
     * progress 40 the colour change spans the first 40 percent of the sweep; the matrix rotates
     * the gradient's start around the centre, 280 degrees below full progress and 270 at or above
     * it.
     */
    private fun initSweepGradient() {
        // 颜色数组
        val colors = intArrayOf(Color.parseColor("#09D212"), Color.parseColor("#4AE86F"))

        // 渐变的旋转矩阵
        val matrix = Matrix()
        var positions: FloatArray

        if (progress < 100){
            positions = floatArrayOf(0f, progress / 100)
            matrix.setRotate(280f, circleX, circleY) // 可以设置旋转角度，正数是顺时针旋转，负数是逆时针旋转
        } else {
            positions = floatArrayOf(0f, progress / 100)
            matrix.setRotate(270f, circleX, circleY)
        }

        // 颜色渐变
        val sweepGradient = SweepGradient(circleX, circleY, colors, positions)
        sweepGradient.setLocalMatrix(matrix)
        paint.shader = sweepGradient
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = measuredWidth.toFloat() //获得自定义view的宽度
        viewHeight = measuredHeight.toFloat() //获得自定义view的高度
        circleX = viewWidth / 2f // 圆的X坐标
        circleY = viewHeight / 2f // 圆的Y坐标
        // Example: 45 dp at density 2 is 90 px, and with 10 px left and right padding the radius
        // becomes 70 px; vertical padding is not subtracted.
        progressRadius = baseRadius - paddingLeft - paddingRight // 圆的半径
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The rectangle grows by half the background stroke, and strokes are centred on the path,
        // so with radius 70 and stroke 10 the ring covers 70 to 80 px from the centre.
        circleF.left = circleX - progressRadius - progressBgStrokeWidth / 2 // 画弧的矩形区域,左边X坐标
        circleF.top = circleY - progressRadius - progressBgStrokeWidth / 2  // 画弧的矩形区域,顶部Y坐标
        circleF.right = circleX + progressRadius + progressBgStrokeWidth / 2  // 画弧的矩形区域,右边X坐标
        circleF.bottom = circleY + progressRadius + progressBgStrokeWidth / 2 // 画弧的矩形区域,下部Y坐标

        //画阴影背景
        canvas.drawArc(circleF, 360f, 360f, false, shadowPaint)

        //画背景
        canvas.drawArc(circleF, 360f, 360f, false, bgPain)

        //画进度条
        initSweepGradient()
        paint.color = Color.parseColor("#09D212")
        // The sweep is negative, so the arc runs anticlockwise from progressStartAngle; 50 gives
        // -180 degrees, and values strictly between 90 and 100 lose 10 degrees, so 95 gives -(342
        // - 10) = -332.
        canvas.drawArc(circleF, progressStartAngle, -(if (progress > 90 && progress < 100) 360 * progress / 100 - 10 else 360 * progress / 100), false, paint) // 画出圆弧
        // Clearing the shader means initSweepGradient must run again before the next arc, which
        // onDraw does on every pass.
        paint.shader = null
    }

    private val screenDensity: Float
        get() = Resources.getSystem().displayMetrics.density

    //dp转换成px
    private fun dpToPx(dp: Float): Float {
        return dp * screenDensity
    }

    /**
     * Placed after all property initialisers, so the paints and defaults exist before init uses
     * them; Kotlin runs initialisers and init blocks in declaration order.
     */
    init{
        init(context, attrs)
    }
}
