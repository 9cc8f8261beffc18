/*
 * Draws a full-width header: a two-tab row that takes whatever width is left, an optional text
 * button, a filter button, and a thin divider underneath. It keeps no state of its own. The caller
 * owns selectedTabIndex and gets 0 or 1 back through onTabClick, so the highlight moves only when
 * the caller passes a new index. Passing null for onIntelligentSelectionClick removes that button
 * from the layout.
 */
package com.ixdalio.course.plan.info.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdalio.app.course.R

import com.ixdalio.tool.layout.AppScrollableTabRow
import com.ixdalio.tool.layout.AppTab

@Composable
fun PlanInfoTabFilterBar(
    selectedTabIndex: Int,
    onTabClick: (Int) -> Unit,
    onFilterClick: () -> Unit,
    onIntelligentSelectionClick: (() -> Unit)?
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // 选项卡区域 + 右侧筛选图标
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 15.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 选项卡
            AppScrollableTabRow(
                selectedTabIndex = selectedTabIndex,
                modifier = Modifier.weight(1f)
            ) {
                // Selection is worked out here by comparing against fixed indexes 0 and 1, so an
                // index outside that range leaves both tabs unhighlighted.
                AppTab(
                    "已选课程",
                    selectedTabIndex == 0,
                    onClick = { onTabClick(0) }
                )
                AppTab(
                    "未选课程",
                    selectedTabIndex == 1,
                    onClick = { onTabClick(1) }
                )
            }

            // A null callback leaves the button out rather than disabling it, and the weighted tab
            // row then takes up the freed width.
            if (onIntelligentSelectionClick != null) {
                TextButton(
                    onClick = onIntelligentSelectionClick,
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Text(
                        text = "智能选课",
                        color = Color(0xFF666666),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 16.5.sp
                    )
                }
            }


            // Zero content padding keeps the button no larger than its icon and label, so it lines
            // up with the 15dp end padding of the row.
            TextButton(
                onClick = onFilterClick,
                contentPadding = PaddingValues(0.dp)
            ) {
                // The description is null, so accessibility services read only the text label next
                // to the icon.
                Image(
                    painter = painterResource(id = R.drawable.ic_filter),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 5.dp).size(12.dp)
                )
                Text(
                    text = "筛选",
                    color = Color(0xFF666666),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 16.5.sp
                )
            }
        }

        // The divider sits outside the padded row, so it spans the full width of the column.
        HorizontalDivider(
            thickness = 0.5.dp,
            color = Color(0xFFE2E2E2)
        )
    }
}
