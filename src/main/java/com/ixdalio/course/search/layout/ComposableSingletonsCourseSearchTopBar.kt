/*
 * Holds one composable lambda that draws a fixed, styled text label within a Row's receiver scope.
 */
package com.ixdalio.course.search.layout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * A top-level value, so each caller reuses the same lambda instance.
 */
internal val cancelButtonLabel: @Composable RowScope.() -> Unit = @androidx.compose.runtime.Composable fun RowScope.() {
    // A 22.5sp line height over 16sp text gives a line spacing of 1.40625 times the font size.
    Text(
        text = "取消",
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        color = Color(0xFF333333),
        lineHeight = 22.5.sp,
    )
}
