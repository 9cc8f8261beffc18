/*
 * Builds a repeating watermark drawable. Up to two strings are each drawn twice, tilted 20
 * degrees, on a white bitmap that is then tiled in both directions. waterMark caches the first
 * successful result in a companion field, so later calls ignore their arguments until clear()
 * resets it. Tile size comes from the measured text widths via measurementWidth and
 * measurementHeight, plus the fixed pixel margins top, offset and right, and the text size used as
 * padding.
 */
package com.ixdalio.planmodulekotlin.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.text.TextPaint
import android.util.TypedValue

class WaterMarkTextUtil {
    /**
     * Size in sp; drawTextToBitmap converts it to pixels.
     */
    internal val textSize: Int
    internal var top: Int

    companion object {

        private var bitmapDrawable: BitmapDrawable? = null

        internal fun clear() {
            bitmapDrawable = null
        }

        /**
         * 获取系统字体水印
         */
        internal fun waterMark(context: Context, vararg words: String): BitmapDrawable? {
            if (bitmapDrawable == null) {
                bitmapDrawable = WaterMarkTextUtil().drawTextToBitmap(context, *words)
            }
            return bitmapDrawable
        }

        fun ceilInt(number: Double): Int {
            return Math.ceil(number).toInt()
        }
    }

    private var oneTextPx: Int = 0

    private var textLength: Int = 0

    /**
     * Horizontal pixel gap between the two words in a row.
     */
    private var offset = 150

    /**
     * Extra pixels added to the bitmap width after the second column.
     */
    private var right = 160

    private var rotate = 20f

    init {
        this.textSize = 14
        this.top = 200
    }


    /**
     * 绘制文字到bitmap上
     */
    fun drawTextToBitmap(mContext: Context, vararg words: String): BitmapDrawable? {

        try {
            val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
            paint.density = mContext.resources.displayMetrics.density
            // The pixel size is also kept in oneTextPx, which doubles as padding in the bitmap
            // size and the translations.
            paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat(), mContext.resources.displayMetrics).toInt().also { oneTextPx = it }.toFloat()

            // A missing word becomes an empty string, which measures zero and draws nothing.
            val word = if (words.isNotEmpty()) words[0] else ""

            val word1 = if (words.size > 1) words[1] else ""

            textLength = paint.measureText(word).toInt()

            val measurementWidth1 = measurementWidth(paint.measureText(word1).toInt())
            val measurementWidth2 = measurementWidth(textLength)
            val measurementHeight = measurementHeight(textLength)

            // With both words 100 px wide and oneTextPx 42, the width is 95+95+84+150+160 = 584
            // and the height is (42+32)*2+400 = 548.
            val bitmap = Bitmap.createBitmap(measurementWidth2 + measurementWidth1 + oneTextPx * 2 + offset + right, (oneTextPx + measurementHeight) * 2 + top * 2, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            canvas.drawColor(Color.WHITE)


            val paint1 = TextPaint(Paint.ANTI_ALIAS_FLAG)
            paint1.density = mContext.resources.displayMetrics.density
            paint1.color = Color.parseColor("#d2d2d2")
            paint1.alpha = 90
            paint1.style = Paint.Style.FILL
            paint1.isAntiAlias = true
            paint1.textAlign = Paint.Align.LEFT
            paint1.isFakeBoldText = false
            paint1.textSkewX = 0f
            paint1.textSize = oneTextPx.toFloat()


            // Each word is drawn rotated about its own baseline origin, and the canvas is rotated
            // back afterwards so the next translation stays axis-aligned.
            canvas.translate(oneTextPx.toFloat(), (oneTextPx + measurementHeight + top).toFloat())
            canvas.rotate(-rotate)
            canvas.drawText(word, 0f, 0f, paint1)
            canvas.rotate(rotate)
            canvas.translate((offset + measurementWidth2 + oneTextPx).toFloat(), 0f)
            canvas.rotate(-rotate)
            canvas.drawText(word1, 0f, 0f, paint1)
            canvas.rotate(rotate)
            // Returns to the left column one row lower, with the words swapped so the tile forms a
            // checkerboard.
            canvas.translate((-(measurementWidth2 + offset + oneTextPx)).toFloat(), (oneTextPx + measurementHeight + top).toFloat())
            canvas.rotate(-rotate)
            canvas.drawText(word1, 0f, 0f, paint1)
            canvas.rotate(rotate)
            canvas.translate((measurementWidth1 + offset + oneTextPx).toFloat(), 0f)
            canvas.rotate(-rotate)
            canvas.drawText(word, 0f, 0f, paint1)
            canvas.save()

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
     * 根据文字的长度计算出平铺的高度
     */
    private fun measurementHeight(textLength: Int): Int {
        // Integer division runs before the square root: 100 px gives 10000/10 = 1000, sqrt ≈ 31.6,
        // so the result is 32.
        return ceilInt(Math.sqrt((textLength * textLength / 10).toDouble()))
    }

    /**
     * 根据文字的长度计算出平铺的宽度
     */
    private fun measurementWidth(textLength: Int): Int {
        // For 100 px: 10000/10 = 1000, times 9 is 9000, sqrt ≈ 94.9, so the result is 95.
        return ceilInt(Math.sqrt((textLength * textLength / 10 * 9).toDouble()))
    }


}
