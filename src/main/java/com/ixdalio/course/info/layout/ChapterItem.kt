/*
 * Renders one course chapter as a collapsible block: a clickable header row with an expand/fold
 * icon and the chapter name, an animated list of the chapter's sections, and a thin divider at the
 * bottom. The expanded flag is kept locally in this composable. Clicking the header flips that
 * flag and then passes the chapter to onChapterClick. The caller draws each section through
 * sectionContent.
 */
package com.ixdalio.course.info.layout

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import com.ixdalio.app.service.course.model.CourseChapter

/**
 * @param sectionContent 小节列表内容
 */
@Composable
fun ChapterItem(
    chapter: CourseChapter,
    modifier: Modifier = Modifier,
    itemPadding: PaddingValues = PaddingValues(horizontal = 15.dp),
    isSectionExpand: Boolean = false,
    onChapterClick: (CourseChapter) -> Unit = {},
    sectionContent: @Composable (CourseChapter) -> Unit,
) {

    // The remember has no key, so isSectionExpand only sets the starting state on first
    // composition. Later changes to it from the parent are ignored while this item stays in
    // composition.
    var expand by remember { mutableStateOf(isSectionExpand) }
    // Keyed on onChapterClick and chapter so a new callback or chapter rebuilds the handler
    // instead of invoking stale ones. The local state is toggled first, then the caller is
    // notified.
    val clickFunc = remember(onChapterClick, chapter) {
        {
            expand = !expand
            onChapterClick.invoke(chapter)
        }
    }
    Column(modifier = modifier) {
        // The icon resource and the indicator's bottom divider both follow expand, so the divider
        // shows only while the sections are open.
        PlaylistIndicatorRow(
            modifier = Modifier
                .clickable(onClick = clickFunc)
                .padding(itemPadding),
            indicator = {
                PlaylistIndicator(
                    iconResId = if (expand) R.drawable.ic_play_list_expand else R.drawable.ic_play_list_fold,
                    modifier = Modifier.padding(horizontal = 7.dp),
                    isShowTopDivider = false,
                    isShowBottomDivider = expand,
                    iconSize = 13.5.dp
                )
            },
            itemContent = {
                Text(
                    text = chapter.name,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 0.dp, vertical = 12.dp),
                    fontWeight = FontWeight.Normal,
                    fontSize = 16.sp,
                    color = MaterialTheme.colorScheme.primary,
                    lineHeight = 22.5.sp
                )
            }
        )

        // The new height starts from zero at full width, anchored bottom-start, and fades in. Exit
        // shrinks back to zero height the same way, so only the height animates.
        AnimatedVisibility(
            visible = expand,
            enter = fadeIn() + expandIn(expandFrom = Alignment.BottomStart,
                initialSize = { fullSize -> IntSize(fullSize.width, 0) }),
            exit = shrinkOut(shrinkTowards = Alignment.BottomStart,
                targetSize = { fullSize -> IntSize(fullSize.width, 0) }) + fadeOut(),
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // Every section is composed at once in list order, not lazily. An empty sections
                // list leaves the expanding Column with no content.
                chapter.sections.forEach {
                    sectionContent(it)
                }
            }
        }

        // Inset 42dp from the start and drawn below the sections whether or not the chapter is
        // expanded.
        HorizontalDivider(
            modifier = Modifier
                .padding(start = 42.dp)
                .fillMaxWidth(),
            thickness = 0.5.dp,
            color = Color(0xFFEEEEEE)
        )
    }
}
