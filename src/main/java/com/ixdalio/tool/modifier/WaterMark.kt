package com.ixdalio.tool.modifier

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * What [waterMark] draws: [markText] repeated in [row] rows by [column] columns, turned by
 * [degrees] about the centre, placed in each cell by [alignment]. Sizes are in pixels.
 */
data class WaterMarkConfig(
    val markText: String,
    val mvTextColor: Color = Color(0x80D2D2D2),
    val mvTextSize: Float = 40f,
    val row: Int = 6,
    val column: Int = 2,
    val degrees: Float = -20f,
    val alignment: Alignment = Alignment.Center,
    val paddingHorizontal: Float = 0f,
    val paddingVertical: Float = 0f,
)

/** Draws the water mark of [config] over the content while [visible]. */
fun Modifier.waterMark(visible: Boolean = true, config: WaterMarkConfig): Modifier =
    this.then(WaterMarkModifier(visible, config))
