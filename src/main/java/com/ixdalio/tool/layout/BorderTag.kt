/*
 * Draws one Text inside a thin rounded outline, for use as a small label. The text and the outline
 * share one colour unless borderColor is given.
 */
package com.ixdalio.tool.layout

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 带边框的文本标签
 */
@Composable
fun BorderTag(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    fontSize: TextUnit = 10.sp,
    lineHeight: TextUnit = 14.sp,
    contentPadding: PaddingValues = PaddingValues(horizontal = 4.dp),
    borderColor: Color = color
) {
    // The border is applied before the padding, so contentPadding (4dp left and right by default)
    // sits inside the 0.5dp outline with its 2dp corners.
    Text(
        text = text,
        modifier = modifier
            .border(width = 0.5.dp, borderColor, shape = RoundedCornerShape(2.dp))
            .padding(contentPadding),
        color = color,
        fontSize = fontSize,
        lineHeight = lineHeight
    )
}
