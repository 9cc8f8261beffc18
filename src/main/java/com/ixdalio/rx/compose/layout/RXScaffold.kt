/*
 * Builds a Material 3 page with a top bar from RXTopBar, an optional bottom bar and a body that
 * switches on RXPageState. The scaffold's inner padding goes to a Column that wraps RXStateLayout.
 */
package com.ixdalio.rx.compose.layout

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun RXScaffold(
    modifier: Modifier = Modifier,
    title: String,
    onNavigationClick: (() -> Unit)?,
    bottomBar: @Composable () -> Unit = {},
    containerColor: Color = MaterialTheme.colorScheme.background,
    pageState: RXPageState = RXPageState.Complete,
    content: @Composable () -> Unit,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            RXTopBar(title, onNavigationClick)
        },
        bottomBar = bottomBar,
        containerColor = containerColor,
    ) {
        // This padding keeps the body from being drawn under the top and bottom bars.
        Column(modifier = Modifier.padding(it)) {
            RXStateLayout(
                pageState = pageState,
                content = content,
            )
        }
    }
}

@Composable
fun RXStateLayout(
    pageState: RXPageState = RXPageState.Loading,
    content: @Composable () -> Unit,
) {
    // Only Complete shows the content. Loading, Empty and Error all go to EmptyTips, which is
    // given the state.
    if (pageState == RXPageState.Complete)
        content()
    else
        EmptyTips(pageState = pageState)
}
