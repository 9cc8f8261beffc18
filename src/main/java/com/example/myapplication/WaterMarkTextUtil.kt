/*
 * Renders up to two strings onto a white bitmap, drawing each one twice at a tilt in a staggered
 * two-by-two layout. The result is wrapped in a BitmapDrawable that repeats in both directions, so
 * it tiles as a watermark background. Sizes come from the measured pixel widths of the strings,
 * projected through fixed ratios into horizontal and vertical extents, plus the padding fields.
 * The companion keeps the first drawable that is built successfully and returns it on every later
 * call, whatever arguments are passed.
 */
package com.example.myapplication

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.text.TextPaint
import android.util.TypedValue

/**
 * the util of drawing watermark text into a tiled drawable
 */
internal class WaterMarkTextUtil {

    internal val textSize = 14//默认让用户输入文字大小
    internal var oneTextPx = 0 //根据SP换成分素进行绘制的文字大小
    internal var textLength = 0 //文字长度
    /**
     * Horizontal gap in pixels between the two columns of text.
     */
    internal var offset = 150
    /**
     * Extra width added to the right edge of the bitmap.
     */
    internal var right = 160
    /**
     * Padding added both above and below the layout, so the height grows by twice this value.
     */
    internal var top = 200
    /**
     * Tilt angle in degrees; it is applied as its negative around each string.
     */
    internal var rotate:Float = 20.0f

    /**
     * Draw text to bitmap
     *
     * @param mContext Context
     * @return bitmap
     */
    fun drawTextToBitmap(mContext: Context, vararg words: String): BitmapDrawable? {
        try {
            val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
            paint.density = mContext.resources.displayMetrics.density
            // Converts the 14sp default into pixels for this display, for example about 42 px when
            // the scaled density is 3.
            oneTextPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat(), mContext.resources.displayMetrics).toInt()
            paint.textSize = oneTextPx.toFloat()
            var topText = ""
            var baseText = ""
            if (words.size > 0) {
                topText = words[0]
            }

            if (words.size > 1) {
                baseText = words[1]
            }

            // Only the first string's width sets the column width and the row height; the second
            // string's width only sets the stagger in the lower row.
            textLength = paint.measureText(topText).toInt()
            val widthByBase = measurementWitch(paint.measureText(baseText).toInt())
            val widthByTop = measurementWitch(textLength)
            val heightByTop = measurementHigth(textLength)
            // The width holds one tilted copy of each string, a margin of one text size on each
            // side, and the column gap.
            val width = widthByBase + widthByTop + oneTextPx.times(2) + offset
            val height = (heightByTop + oneTextPx) * 2
            // Create bitmap
            val bitmap = Bitmap.createBitmap(width + right, height + top * 2, Bitmap.Config.ARGB_8888)

            // Create canvas
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE)

            val text = TextPaint(Paint.ANTI_ALIAS_FLAG)
            text.density = mContext.resources.displayMetrics.density

            // Text color
            text.color = Color.parseColor("#d2d2d2")
            // Text transparent color
            text.alpha = 90
            text.style = Paint.Style.FILL
            text.isAntiAlias = true
            text.textAlign = Paint.Align.LEFT
            text.isFakeBoldText = false
            text.textSkewX = 0f
            text.textSize = oneTextPx.toFloat()

            // Draw text
            canvas.translate(oneTextPx.toFloat(), (oneTextPx + heightByTop + top).toFloat())
            canvas.rotate(-rotate)
            canvas.drawText(topText, 0f, 0f, text)
            // Undoing each rotation keeps the following translations aligned to the bitmap's axes.
            canvas.rotate(rotate)

            canvas.translate((oneTextPx + widthByTop + offset).toFloat(), 0f)
            canvas.rotate(-rotate)
            canvas.drawText(baseText, 0f, 0f, text)
            canvas.rotate(rotate)

            // Moves back to the left column and down one row.
            canvas.translate((-(oneTextPx + widthByTop + offset)).toFloat(), (oneTextPx + heightByTop + top).toFloat())
            canvas.rotate(-rotate)
            canvas.drawText(baseText, 0f, 0f, text)
            canvas.rotate(rotate)

            // The lower row steps right by the second string's width, so the columns are staggered
            // between rows.
            canvas.translate((oneTextPx + widthByBase + offset).toFloat(), 0f)
            canvas.rotate(-rotate)
            canvas.drawText(topText, 0f, 0f, text)

            canvas.save()
            // Canvas restore
            canvas.restore()

            val bd = BitmapDrawable(mContext.resources, bitmap)

            bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            bd.setDither(true)
            return bd
        } catch (e: Exception) {
            return null
        }

    }

    /**
     * 测量需要绘制的宽
     *
     * @param baseTextLength
     * @return
     */
    private fun measurementWitch(baseTextLength: Int): Int {
        // Gives about 0.95 of the length, for example 100 → 9000 → 94.87 → 95; integer division
        // truncates before the root is taken.
        return ceilInt(Math.sqrt(((baseTextLength * baseTextLength / 10) * 9).toDouble()))
    }

    /**
     * 测量需要绘制的高
     *
     * @param baseTextLength
     * @return
     */
    private fun measurementHigth(baseTextLength: Int): Int {
        // Gives about 0.32 of the length, for example 100 → 1000 → 31.62 → 32.
        return ceilInt(Math.sqrt((baseTextLength * baseTextLength / 10).toDouble()))
    }

    companion object {
        /**
         * This cache is shared by every caller in the process.
         */
        private var bitmapDrawable :BitmapDrawable? = null
        //返回生成的水印bitMap
        internal  fun waterMark(context: Context, vararg words: String): BitmapDrawable? {
            if (bitmapDrawable == null){
                bitmapDrawable = WaterMarkTextUtil().drawTextToBitmap(context,*words)
            }
            return bitmapDrawable
        }

        fun ceilInt(number: Double): Int {
            return Math.ceil(number).toInt()
        }

    }
}
