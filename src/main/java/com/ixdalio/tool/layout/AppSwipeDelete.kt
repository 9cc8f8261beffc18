/*
 * Wraps a row of content in a swipe box that reacts only to right-to-left swipes and calls
 * onDelete once the drag passes actionWidth. The box is never allowed to settle in the dismissed
 * state, so the row springs back after each delete request. While dragging, the swipe progress is
 * turned into the width and color of an action strip behind the row, in two effects keyed on that
 * progress.
 */
package com.ixdalio.tool.layout

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * When enabled is false, gestures are off, so neither the strip nor the onDelete callback can be
 * reached.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppSwipeDelete(
    onDelete: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    actionWidth: Dp = 80.dp,
    actionCancelColor: Color = MaterialTheme.colorScheme.errorContainer,
    actionConfirmColor: Color = MaterialTheme.colorScheme.error,
    content: @Composable RowScope.() -> Unit,
) {
    val density = LocalDensity.current
    // The full swipe distance in dp, captured from the threshold callback and used to scale
    // progress into a strip width. It stays zero until the first threshold query.
    var totalDistance by remember {
        mutableStateOf(0.dp)
    }
    // The threshold lambda records the anchor distance as a side effect and returns actionWidth in
    // pixels, so a drag past actionWidth counts as a dismiss. confirmValueChange fires onDelete
    // for EndToStart but returns false, which keeps the state from settling there.
    val dismissState = rememberSwipeToDismissBoxState(
        confirmValueChange = {
            if (it == SwipeToDismissBoxValue.EndToStart) {
                onDelete()
            }
            false
        },
        positionalThreshold = { distance ->
            totalDistance = with(density) { distance.toDp() }
            with(density) { actionWidth.toPx() }
        },
    )
    val fraction = dismissState.progress
    var width by remember {
        mutableStateOf(0.dp)
    }

    LaunchedEffect(fraction) {
        // For example, totalDistance 360dp at progress 0.25 gives a 90dp strip. At progress 1, or
        // in any other direction, the strip collapses to 0dp.
        width = if (dismissState.dismissDirection == SwipeToDismissBoxValue.EndToStart && fraction < 1f) {
            totalDistance * fraction
        } else {
            0.dp
        }
    }

    var backgroundColor by remember {
        mutableStateOf(Color.Transparent)
    }
    val animatedBackgroundColor by animateColorAsState(
        targetValue = backgroundColor,
        label = "animateBackgroundColor",
    )

    LaunchedEffect(fraction) {
        backgroundColor =
            if (dismissState.dismissDirection == SwipeToDismissBoxValue.EndToStart) {
                // With the default 80dp actionWidth, the 90dp strip above shows
                // actionConfirmColor. Any width up to 80dp shows actionCancelColor.
                if (width > actionWidth) actionConfirmColor else actionCancelColor
            } else {
                Color.Transparent
            }
    }
    // Animates changes in the row's measured size.
    val animatedModifier = modifier.animateContentSize()

    SwipeToDismissBox(
        state = dismissState,
        backgroundContent = {
            Row(
                Modifier
                    .fillMaxSize(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(width)
                        .background(animatedBackgroundColor),
                    contentAlignment = Alignment.CenterEnd,
                ) {
                    // The icon is pinned to the right edge of the strip by the CenterEnd
                    // alignment, inset by 16dp.
                    Icon(
                        modifier = Modifier
                            .padding(end = 16.dp)
                            .minimumInteractiveComponentSize(),
                        imageVector = Icons.Outlined.Delete,
                        contentDescription = null,
                    )
                }
            }
        },
        modifier = animatedModifier,
        enableDismissFromStartToEnd = false,
        gesturesEnabled = enabled,
        content = content,
    )
}
