/*
 * Draws a repeated, rotated text watermark over a composable's content, and one instance serves as
 * both the layout and the draw modifier. measure passes the child's constraints through unchanged
 * and stores the measured width and height in fields. draw reads those fields to size the
 * watermark grid and to pick the rotation pivot, so a measure pass must come before drawing. The
 * grid has config.row by config.column cells inside the padded area, with one copy of
 * config.markText per cell placed by config.alignment, and it is drawn only when visible is true.
 */
package com.ixdalio.tool.modifier

import android.graphics.RectF
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.DrawModifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.rotate
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

internal class WaterMarkModifier(private val visible: Boolean, private val config: WaterMarkConfig) : DrawModifier,
    LayoutModifier {

    // draw params
    private val paint: android.graphics.Paint = android.graphics.Paint().apply {
        isAntiAlias = true
        color = config.mvTextColor.toArgb()
        textSize = config.mvTextSize
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
    }
    private val cleanPaint = Paint()
    /**
     * Measured width and height of the child, written by measure through updateSize and read by
     * draw; both stay 0 until the first measure.
     */
    private var mComponentWidth: Int = 0
    private var mComponentHeight: Int = 0

    private fun updateSize(size: Size) {
        mComponentHeight = size.height.toInt()
        mComponentWidth = size.width.toInt()
    }

    override fun ContentDrawScope.draw() {
        drawIntoCanvas { canvas ->
            try {
                // Content and watermark go into one offscreen layer bounded by the draw size; the
                // rotation below also sits inside this save, so the single restore in finally
                // undoes both, even when the zero check throws.
                canvas.saveLayer(Rect(0f, 0f, size.width, size.height), cleanPaint)
                drawContent()
                if (visible) {
                    // A zero row or column would divide the padded area by zero when sizing cells,
                    // so it is rejected with an exception.
                    if (config.row * config.column == 0) {
                        throw IllegalArgumentException("WaterMarkConfig.row or WaterMarkConfig.column can not be Zero.")
                    }

                    // Estimated width that counts each character as one text size wide instead of
                    // measuring with the paint.
                    val textWidth = (config.markText.length) * config.mvTextSize
                    val textHeight: Float
                    when (config.alignment) {
                        Alignment.TopStart -> {}
                        Alignment.BottomStart -> {}
                    }

                    // Rotates the whole grid by config.degrees around the centre of the measured
                    // component.
                    canvas.rotate(config.degrees, mComponentWidth / 2f, mComponentHeight / 2f)
                    textHeight = paint.descent() - paint.ascent()
                    // The padded area is split into equal cells; for example, width 1000 with
                    // paddingHorizontal 50 and 3 columns gives dX 900 and cells 300 wide.
                    val dX = mComponentWidth - 2f * config.paddingHorizontal
                    val dY = mComponentHeight - 2f * config.paddingVertical
                    for (i in 0 until config.row) {
                        // Top of the text box in row i: bottom alignments put the box against the
                        // cell bottom, centre alignments centre it, and top alignments or any
                        // other value put it at the cell top.
                        val y =
                            config.paddingVertical + when (config.alignment) {
                                Alignment.BottomStart, Alignment.Bottom, Alignment.BottomEnd, Alignment.BottomCenter -> {
                                    (dY / config.row) * i + (dY / config.row - textHeight)
                                }
                                Alignment.TopStart, Alignment.Top, Alignment.TopCenter, Alignment.TopEnd -> {
                                    (dY / config.row) * i
                                }
                                Alignment.Center, Alignment.CenterStart, Alignment.CenterEnd, Alignment.CenterVertically -> {
                                    (dY / config.row) * i + (dY / config.row - textHeight) / 2
                                }
                                else -> {
                                    (dY / config.row) * i
                                }
                            }

                        for (j in 0 until config.column) {
                            // Left edge of the text box in column j; with the 300-wide cells
                            // above, a 4-character mark at text size 40 is 160 wide, so for j = 1
                            // Center gives 50 + 300 + 70 = 420 and Start gives 350.
                            val x = config.paddingHorizontal + when (config.alignment) {
                                Alignment.Start, Alignment.BottomStart, Alignment.TopStart, Alignment.CenterStart -> {
                                    (dX / config.column) * j
                                }
                                Alignment.End, Alignment.CenterEnd, Alignment.TopEnd, Alignment.BottomEnd -> {
                                    (dX / config.column - (config.markText.length) * config.mvTextSize) +
                                            (dX / config.column) * j
                                }
                                Alignment.CenterHorizontally, Alignment.Center, Alignment.TopCenter, Alignment.BottomCenter -> {
                                    (dX / config.column) * j + ((dX / config.column) - (config.markText.length) * config.mvTextSize) / 2
                                }
                                else -> {
                                    (dX / config.column) * j
                                }
                            }
                            // Offset from box centre to baseline: because textHeight is descent -
                            // ascent, centerY + baseLineY equals centerY - (ascent + descent) / 2,
                            // which centres the glyphs vertically on the box.
                            val baseLineY = textHeight / 2.0f - paint.descent()
                            val rectF = RectF(x, y, x + textWidth, y + textHeight)
                            canvas.nativeCanvas.drawText(
                                config.markText, rectF.centerX(),
                                rectF.centerY() + baseLineY, paint
                            )
                        }
                    }
                }

            } finally {
                // restore the canvas state saved by saveLayer
                canvas.restore()
            }
        }
    }

    /**
     * Measures the child with the incoming constraints, stores its size, and places it at the
     * origin, so layout is unchanged and only the stored size feeds draw.
     */
    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        updateSize(Size(placeable.width.toFloat(), placeable.height.toFloat()))
        return layout(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }

}
