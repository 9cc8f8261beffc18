/*
 * Renders one downloaded section as a playlist-style row, with an indicator slot on the left and
 * the section details on the right. The caller owns the selection state: the checkbox shows
 * checked and reports toggles through onCheckedChange, so the row keeps nothing itself. Edit mode
 * swaps the left slot between a checkbox and the playlist indicator, each with animated
 * visibility.
 */
package com.ixdalio.course.download.chapter.layout

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.app.course.R
import com.ixdalio.course.download.database.SectionEntity
import com.ixdalio.course.info.layout.PlaylistIndicator
import com.ixdalio.course.info.layout.PlaylistIndicatorRow
import com.ixdalio.tool.layout.AppCheckbox

/**
 * By default the row is a middle row outside edit mode and unchecked; onCheckedChange has no
 * default, so callers must pass it even while the checkbox is hidden.
 */
@Composable
internal fun DownloadSectionItem(
    section: SectionEntity,
    modifier: Modifier = Modifier,
    isLast: Boolean = false,
    inEditMode: Boolean = false,
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit,
) {
    PlaylistIndicatorRow(
        modifier = modifier,
        indicator = {
            // Edit mode shows a checkbox in place of the playlist indicator
            AnimatedVisibility(visible = inEditMode) {
                // The fixed 24dp size and 13dp top padding place the checkbox close to where the
                // indicator icon sits with its 12dp top margin.
                AppCheckbox(
                    checked = checked,
                    onCheckedChange = onCheckedChange,
                    modifier = Modifier
                        .padding(start = 0.dp, top = 13.dp, end = 10.dp, bottom = 0.dp)
                        .size(24.dp)
                        .align(Alignment.CenterVertically)
                )
            }
            AnimatedVisibility(visible = !inEditMode) {
                // The top divider is always drawn, and the bottom one is left out when isLast is
                // true, so the connecting line stops at the final section.
                PlaylistIndicator(
                    iconResId = R.drawable.ic_play_list_item,
                    modifier = Modifier.padding(horizontal = 7.dp, vertical = 0.dp),
                    isShowTopDivider = true,
                    isShowBottomDivider = !isLast,
                    iconMarginTop = 12.dp,
                )
            }
        },
        itemContent = {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 12.dp)
            ) {
                // No maxLines is set, so a long section name wraps and makes the row taller.
                Text(
                    text = section.name,
                    color = Color(0xFF333333),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp
                )
                // With a single child, SpaceBetween leaves the label at the start of the row.
                Row(
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // Every section gets the same fixed label; nothing in the entity changes it.
                    Text(
                        text = "已缓存",
                        color = Color(0xFF999999),
                        fontSize = 12.sp,
                        lineHeight = 16.5.sp,
                    )
                }
            }
        },
    )
}
