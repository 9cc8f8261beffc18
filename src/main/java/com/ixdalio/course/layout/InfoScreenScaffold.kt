/*
 * Lays out a full-screen page as a column holding a header row, a scrolling lazy list and a bottom
 * row. A top bar is overlaid above them in a Box. The top bar animates in when the list scrolls
 * past its first item and collapses away when the list returns to it.
 */
package com.ixdalio.course.layout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize

/**
 * A no-op slot lambda that renders nothing.
 */
val emptyContent: @Composable () -> Unit = {}

val emptyRowSlot: @Composable (RowScope.() -> Unit) = {}

val emptyRowSlotTwo: @Composable (RowScope.() -> Unit) = {}

@Composable
fun InfoScreenScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    headerBar: @Composable RowScope.() -> Unit = {},
    bottomBar: @Composable RowScope.() -> Unit = {},
    content: LazyListScope.() -> Unit,
) {
    // Created here rather than inside LazyColumn so the scroll position can drive the top bar.
    // derivedStateOf makes readers recompose only when the boolean flips, not on every scroll
    // offset change.
    val listState = rememberLazyListState()
    // The top bar is shown once the list has scrolled past its first item.
    val showTopBar by remember { derivedStateOf { listState.firstVisibleItemIndex > 0 } }
    Box {
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // Invoked with the Row as receiver, so slot content can use RowScope modifiers
                // such as weight.
                headerBar.invoke(this)
            }

            // weight(1f) gives the list all the height left between the two rows, which keeps the
            // bottom row pinned to the bottom.
            LazyColumn(
                state = listState,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                content = content,
            )

            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .navigationBarsPadding()
                    .fillMaxWidth(),
            ) {
                bottomBar.invoke(this)
            }
        }

        // Placed after the Column so it draws on top of it at the Box's top-start. Enter and exit
        // animate the height between 0 and full while keeping full width, anchored at the
        // bottom-start edge.
        AnimatedVisibility(
            visible = showTopBar,
            enter = fadeIn() + expandIn(
                expandFrom = Alignment.BottomStart,
            ) { IntSize(it.width, 0) },
            exit = shrinkOut(
                shrinkTowards = Alignment.BottomStart,
            ) { IntSize(it.width, 0) } + fadeOut(),
        ) {
            topBar.invoke()
        }

    }
}
