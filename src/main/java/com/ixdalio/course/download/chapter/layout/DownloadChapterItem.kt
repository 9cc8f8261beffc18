/*
 * Renders one collapsible chapter row in a download list. A header shows the chapter name, with a
 * leading slot that switches between a checkbox in edit mode and an expand/fold indicator
 * otherwise. The caller's section content sits below the header, and a divider closes the item.
 * Tapping the header toggles an expanded flag remembered here, which sets both the indicator icon
 * and the animated show/hide of the section content. Checked state is not held here: the caller
 * passes checked and receives changes through onCheckedChange.
 */
package com.ixdalio.course.download.chapter.layout

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdalio.app.course.R
import com.ixdalio.course.download.database.ChapterEntity
import com.ixdalio.course.info.layout.PlaylistIndicator
import com.ixdalio.course.info.layout.PlaylistIndicatorRow
import com.ixdalio.tool.layout.AppCheckbox

/**
 * itemPadding applies only to the header row, not to the section content or the closing divider.
 */
@Composable
fun DownloadChapterItem(
    chapter: ChapterEntity,
    modifier: Modifier = Modifier,
    itemPadding: PaddingValues = PaddingValues(horizontal = 15.dp),
    isSectionExpand: Boolean = true,
    inEditMode: Boolean = false,
    checked: Boolean = false,
    onCheckedChange: ((Boolean) -> Unit)?,
    sectionContent: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // remember has no key, so isSectionExpand is read only when this item first enters
        // composition. Later changes to that argument do not reset the flag, and the toggled value
        // survives recomposition.
        var expanded by remember { mutableStateOf(isSectionExpand) }

        PlaylistIndicatorRow(
            modifier = Modifier
                .clickable {
                    // The handler does not look at inEditMode, so tapping the header toggles
                    // expansion in either mode. clickable comes before padding, so the padded area
                    // is part of the tap target.
                    expanded = !expanded
                }
                .padding(
                    itemPadding
                ),
            indicator = {
                AnimatedVisibility(inEditMode) {
                    // The checkbox and indicator sit in two AnimatedVisibility blocks with
                    // opposite conditions. When inEditMode flips, one animates out while the other
                    // animates in.
                    AppCheckbox(
                        checked = checked,
                        onCheckedChange = onCheckedChange,
                        modifier = Modifier
                            .padding(top = 13.dp, end = 10.dp)
                            .size(24.dp)
                            .align(Alignment.Top)
                    )
                }
                AnimatedVisibility(!inEditMode) {
                    // The bottom divider follows expanded, so the indicator joins the visible
                    // content beneath it only while the section is open.
                    PlaylistIndicator(
                        iconResId = if (expanded) {
                            R.drawable.ic_play_list_expand
                        } else {
                            R.drawable.ic_play_list_fold
                        },
                        modifier = Modifier.padding(horizontal = 7.dp),
                        isShowTopDivider = false,
                        isShowBottomDivider = expanded,
                        iconSize = 13.5.dp
                    )
                }
            },
            itemContent = {
                Text(
                    text = chapter.name,
                    modifier = Modifier
                        .weight(1f)
                        .padding(vertical = 12.dp),
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 22.5.sp
                )
            }
        )

        // Both size lambdas keep the full width and set the height to 0, so the section unfolds
        // and collapses vertically only, anchored at bottom-start. For example, a 300×120 px
        // section enters from 300×0.
        AnimatedVisibility(
            visible = expanded,
            enter = fadeIn() + expandIn(
                expandFrom = Alignment.BottomStart,
                initialSize = {
                    IntSize(
                        width = it.width,
                        height = 0,
                    )
                }
            ),
            exit = shrinkOut(
                shrinkTowards = Alignment.BottomStart,
                targetSize = {
                    IntSize(
                        width = it.width,
                        height = 0,
                    )
                }
            ) + fadeOut()
        ) {
            // The full-width Column gives sectionContent the ColumnScope receiver its type
            // requires.
            Column(Modifier.fillMaxWidth()) {
                sectionContent()
            }
        }

        // The divider sits outside the AnimatedVisibility, so it always closes the item: under the
        // content when expanded, directly under the header when folded. It is inset 42 dp from the
        // start edge.
        HorizontalDivider(
            modifier = Modifier
                .padding(start = 42.dp)
                .fillMaxWidth(),
            thickness = 0.5.dp,
            color = Color(0xFFEEEEEE),
        )
    }
}
