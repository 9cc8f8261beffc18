/*
 * Draws a horizontally scrolling tab row for caller-supplied tabs, marking the selected tab with a
 * short rounded bar in the theme's primary color and drawing a thin light gray line under the
 * whole row. The caller owns the selection and passes its index in.
 */
package com.ixdalio.app.rong.ui.course.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun TrainingCategoryTabBar(
    selectedTabIndex: Int,
    tabs: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Zero edge padding puts the first tab right at the start edge.
        ScrollableTabRow(
            selectedTabIndex = selectedTabIndex,
            edgePadding = 0.dp,
            indicator = { tabPositions ->
                if (selectedTabIndex < tabPositions.size) {
                    // Reached only when the index is within the measured tabs, so index 3 with
                    // three tabs draws no indicator.
                    Box(
                        with(TabRowDefaults) {
                            // The offset spans the selected tab, so the centered bar sits mid-tab.
                            Modifier
                                .tabIndicatorOffset(tabPositions[selectedTabIndex])
                        },
                        contentAlignment = Alignment.Center,
                    ) {
                        // The 50 percent corners fully round the ends of this 20 by 2 dp bar.
                        Box(
                            Modifier
                                .size(20.dp, 2.dp)
                                .clip(RoundedCornerShape(50))
                                .background(MaterialTheme.colorScheme.primary),
                        )
                    }
                }
            },
            divider = {},
            tabs = tabs,
        )

        // Replaces the row's built-in divider, which is turned off with an empty lambda.
        HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFE2E2E2))
    }
}
