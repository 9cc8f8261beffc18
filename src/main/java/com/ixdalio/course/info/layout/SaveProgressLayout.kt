/*
 * Shows a save operation's progress as a small animated bar, with an optional message strip
 * beneath it. The caller passes the progress and messages on each recomposition, and the bar
 * animates toward the new progress. An empty string means no message, so the strip is shown only
 * while either message is non-empty. If both are set, the success message wins.
 */
package com.ixdalio.course.info.layout

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.ixdalio.tool.layout.AppLinearProgressIndicator

@Composable
fun SaveProgressLayout(
    progress: Float,
    modifier: Modifier = Modifier,
    successMessage: String = "",
    errorMessage: String = "",
    onErrorClick: () -> Unit = {},
    onCloseClick: () -> Unit = {}
) {
    // Each new target starts a smooth animation from the value currently shown instead of jumping;
    // a change from 0.2 to 0.8, for example, eases across several frames.
    val progressValue by animateFloatAsState(
        targetValue = progress,
        label = "animateProgress"
    )
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        AppLinearProgressIndicator(
            progress = progressValue,
            modifier = Modifier.width(100.dp),
            progressHeight = 4.dp
        )
        // Height grows from zero while width stays at its measured size, so the strip unrolls
        // anchored at its bottom-start; exit runs the same shape in reverse.
        AnimatedVisibility(
            visible = successMessage.isNotEmpty() || errorMessage.isNotEmpty(),
            enter = fadeIn() + expandIn(
                expandFrom = Alignment.BottomStart,
                initialSize = { IntSize(it.width, 0) },
            ),
            exit = shrinkOut(
                shrinkTowards = Alignment.BottomStart,
                targetSize = { IntSize(it.width, 0) }
            ) + fadeOut()
        ) {
            // Only the bottom corners are rounded. The tap handler is enabled only while an error
            // message is set, and padding follows clickable so the whole padded strip responds.
            Row(
                modifier = Modifier.clip(
                    RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
                        bottomStart = 8.dp,
                        bottomEnd = 8.dp
                    )
                ).background(Color.Black.copy(alpha = 0.5f))
                    .clickable(enabled = errorMessage.isNotEmpty()) { onErrorClick() }
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Success is checked first, so when both messages are set the error text and its
                // close action stay hidden.
                if (successMessage.isNotEmpty()) {
                    Text(
                        text = successMessage,
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.labelMedium
                    )
                } else if (errorMessage.isNotEmpty()) {
                    Text(
                        text = errorMessage,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.labelMedium
                    )
                    // This label has its own click handler, so a tap on it reaches onCloseClick
                    // through this inner clickable rather than the strip's error handler.
                    Text(
                        text = "关闭", modifier = Modifier.padding(start = 8.dp)
                            .clickable { onCloseClick() },
                        color = MaterialTheme.colorScheme.onError,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }
        }
    }
}
