/*
 * Wraps Material 3 tab rows so the fixed and scrollable variants both draw the same short,
 * centered pill under the selected tab, and supplies a tab with a fixed text style and colors.
 * Callers pass the selected index plus tab content, typically AppTab items; each row's indicator
 * lambda receives the measured tab positions and picks the selected one. The divider defaults to
 * an empty lambda, so no line appears under the row unless one is given.
 */
package com.ixdalio.tool.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun AppScrollableTabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    divider: @Composable () -> Unit = {},
    tabs: @Composable () -> Unit,
) {
    // Edge padding of zero lets the first tab start flush with the row's edge instead of being
    // inset.
    ScrollableTabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = modifier,
        edgePadding = 0.dp,
        indicator = { tabPositions ->
            if (selectedTabIndex < tabPositions.size) {
                AppTabIndicator(tabPositions[selectedTabIndex])
            }
        },
        divider = divider,
        tabs = tabs,
    )
}

@Composable
fun AppTabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    divider: @Composable () -> Unit = {},
    tabs: @Composable () -> Unit,
) {
    TabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = modifier,
        indicator = { tabPositions ->
            if (selectedTabIndex < tabPositions.size) {
                AppTabIndicator(tabPositions[selectedTabIndex])
            }
        },
        divider = divider,
        tabs = tabs,
    )
}

@Composable
private fun AppTabIndicator(position: TabPosition) {
    // The outer box takes the selected tab's width and offset, so centering the inner box keeps
    // the pill under the tab's middle.
    Box(
        modifier = with(TabRowDefaults) { Modifier.tabIndicatorOffset(position) },
        contentAlignment = Alignment.Center,
    ) {
        // RoundedCornerShape(50) rounds corners by half the size, giving the 2dp-high bar fully
        // round 1dp ends.
        Box(
            Modifier
                .size(width = 20.dp, height = 2.dp)
                .clip(RoundedCornerShape(50))
                .background(MaterialTheme.colorScheme.primary),
        )
    }
}

@Composable
fun AppTab(
    title: String,
    isChecked: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Unselected tabs use a fixed gray instead of a theme color, so it does not change with the
    // color scheme.
    Tab(
        selected = isChecked,
        onClick = onClick,
        modifier = modifier,
        text = {
            Text(
                text = title,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp,
            )
        },
        selectedContentColor = MaterialTheme.colorScheme.primary,
        unselectedContentColor = Color(0xFF666666),
    )
}
