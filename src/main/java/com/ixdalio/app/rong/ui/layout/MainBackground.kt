/*
 * Places caller content over a faint vertical tint. A Box stacks a gradient strip first and then a
 * Column, so the content is drawn on top of the strip rather than below it.
 */
package com.ixdalio.app.rong.ui.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun MainBackground(
    modifier: Modifier = Modifier,
    gradientHeight: Dp = 146.5.dp,
    content: @Composable ColumnScope.() -> Unit
) {
    Box(modifier = modifier) {
        // The strip is full width and gradientHeight tall (146.5 dp by default). It fades from
        // primary at the top to white at the bottom, and alpha 0.22 draws the whole gradient at
        // 22% opacity.
        Box(
            modifier = Modifier
                .height(gradientHeight)
                .fillMaxWidth()
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            MaterialTheme.colorScheme.primary,
                            Color.White
                        )
                    ),
                    alpha = 0.22f
                )
        )
        // The Column has no size modifier, so it wraps its content from the top-left corner.
        // Unless the caller's modifier sets a size, the outer Box takes the larger of the strip's
        // and this column's heights.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            content()
        }
    }
}
