/*
 * Draws a rounded horizontal progress bar on a 0 to 100 scale: a light grey track row holds a
 * gradient bar and a spacer whose weights share the row width in proportion to the progress.
 */
package com.ixdalio.tool.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun AppLinearProgressIndicator(
    progress: Float,
    modifier: Modifier = Modifier,
    progressHeight: Dp = 6.dp
) {
    // The outer Box takes the caller's modifier, so size and placement come from outside while the
    // track keeps its own height and shape.
    Box(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(progressHeight)
                .clip(RoundedCornerShape(50))
                .background(Color(0xFFF5F5F5)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Compose rejects a weight that is not positive, so a progress of zero or below draws
            // no bar at all.
            if (progress > 0f) {
                Box(
                    modifier = Modifier
                        .weight(progress)
                        .height(progressHeight)
                        .clip(RoundedCornerShape(50))
                        .background(brush = Brush.linearGradient(
                            listOf(Color(0xFF00E3BD), Color(0xFF00C388))
                        ))
                )
            }
            // At 100 or above the spacer is dropped, and the bar alone fills the whole track.
            if (100f - progress > 0f) {
                Spacer(
                    Modifier.weight(100f - progress)
                )
            }
        }
    }
}
