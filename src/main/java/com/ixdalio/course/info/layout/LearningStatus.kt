/*
 * Shows a learning-state badge, an icon and a label in a vertically centred row, chosen from a
 * VideoLearningState. The when picks a drawable and a text color for each state, and isCurrent
 * then overrides both. An Unknown state draws nothing.
 */
package com.ixdalio.course.info.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.app.course.R
import com.ixdalio.app.service.course.model.VideoLearningState

@Composable
internal fun LearningStatus(
    state: VideoLearningState,
    modifier: Modifier = Modifier,
    isCurrent: Boolean = false,
) {
    val (icon, color) = when (state) {
        VideoLearningState.NotStarted -> {
            R.drawable.ic_learning_not_started to Color(0xFF999999)
        }

        VideoLearningState.InProgress -> {
            R.drawable.ic_learning_in_progress to MaterialTheme.colorScheme.primary
        }

        VideoLearningState.Completed -> {
            R.drawable.ic_learning_completed to Color(0xFF333333)
        }

        VideoLearningState.Unknown -> {
            null to null
        }
    }
    // Because of this guard, isCurrent has no effect for Unknown, and nothing is emitted.
    if (icon != null && color != null) {
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With isCurrent true, the in-progress icon is used for any known state. For example,
            // Completed with isCurrent shows that icon with primary-colored text.
            Image(
                painter = painterResource(
                    if (isCurrent)
                        R.drawable.ic_learning_in_progress
                    else
                        icon,
                ),
                contentDescription = null,
                modifier = Modifier.size(13.sp.value.dp)
            )
            Text(
                text = if (isCurrent) "正在播放" else state.label,
                modifier = Modifier.padding(start = 4.sp.value.dp),
                color = if (isCurrent)
                    MaterialTheme.colorScheme.primary
                else
                    color,
                fontSize = 12.sp,
                lineHeight = 16.5.sp,
            )
        }
    }
}
