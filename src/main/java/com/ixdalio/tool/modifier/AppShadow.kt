package com.ixdalio.tool.modifier

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Soft shadow of [color] around the element, drawn behind it as a rounded rectangle with corner
 * [radius] (radius = half the side gives a circle).
 */
fun Modifier.appShadow(
    color: Color = Color(0x14000000),
    radius: Dp = 6.dp,
    blur: Dp = 8.dp,
): Modifier = drawBehind {
    drawIntoCanvas { canvas ->
        val paint = Paint()
        paint.asFrameworkPaint().apply {
            this.color = color.copy(alpha = 0f).toArgb()
            setShadowLayer(blur.toPx(), 0f, 0f, color.toArgb())
        }
        val r = radius.toPx()
        canvas.drawRoundRect(0f, 0f, size.width, size.height, r, r, paint)
    }
}

/** Applies [block] to this modifier only when [condition] holds. */
inline fun Modifier.use(condition: Boolean, block: Modifier.() -> Modifier): Modifier =
    if (condition) block() else this
