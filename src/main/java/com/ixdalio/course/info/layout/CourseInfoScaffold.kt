/*
 * Lays out the course info screen as a Box holding a watermarked Column, with caller-supplied
 * floating content drawn above it. The Column stacks the header, a weighted list the caller fills,
 * and the bottom bar. While the screen model reports fullscreen, only the header stays in the
 * column.
 */
package com.ixdalio.course.info.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.ixdalio.course.CourseModuleExchanger
import com.ixdalio.course.info.CourseInfoScreenModel
import com.ixdalio.tool.modifier.WaterMarkConfig
import com.ixdalio.tool.modifier.use
import com.ixdalio.tool.modifier.waterMark

@Composable
fun CourseInfoScaffold(
    modifier: Modifier = Modifier,
    screenModel: CourseInfoScreenModel,
    headerBar: @Composable ColumnScope.() -> Unit,
    bottomBar: @Composable ColumnScope.() -> Unit,
    floatingContent: @Composable BoxScope.() -> Unit,
    content: LazyListScope.(LazyListState) -> Unit
) {
    // The background comes before the padding, so its colour still reaches behind the system bars.
    Box(
        modifier = modifier
            .background(MaterialTheme.colorScheme.background)
            .use(!screenModel.isFullscreen) {
                systemBarsPadding()
            }
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .waterMark(
                    config = WaterMarkConfig(CourseModuleExchanger.waterMarkText())
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            headerBar()
            // This is remembered outside the fullscreen branch so the scroll position survives
            // entering and leaving fullscreen; remembering it inside the branch would drop it when
            // the list leaves composition.
            val state = rememberLazyListState()
            if (!screenModel.isFullscreen) {
                // weight(1f) gives the list whatever height the header and bottom bar leave, which
                // keeps the bottom bar pinned at the foot.
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxSize(),
                    state = state
                ) {
                    content(state)
                }
                bottomBar()
            }
        }
        // This is placed after the Column, so it is drawn over it, and it stays visible in
        // fullscreen.
        floatingContent()
    }
}
