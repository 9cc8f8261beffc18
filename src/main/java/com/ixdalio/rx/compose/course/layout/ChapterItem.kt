/*
 * Draws one chapter of a course outline as a header row with its sections listed below it. Tapping
 * the header flips a local expanded flag, which swaps the arrow icon and shows or hides the
 * section list. The chapter and its course are passed down to each SectionItem. A section tap is
 * passed to onSectionItemClick together with its chapter, so the caller decides what to play.
 */
package com.ixdalio.rx.compose.course.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.qx.R
import com.ixdalio.rx.network.course.CourseInfoModel

@Composable
fun ChapterItem(
    modifier: Modifier = Modifier,
    chapter: CourseInfoModel.ChapterModel,
    onSectionItemClick: (CourseInfoModel.ChapterModel, CourseInfoModel.SectionModel) -> Unit,
    course: CourseInfoModel.CourseModel,
    currentPlayChapterId: String,
    currentPlaySectionId: String
) {
    // The flag starts as true, so every chapter first appears expanded; remember keeps it across
    // recompositions of this item.
    val isExpandedState = remember {
        mutableStateOf(true)
    }
    Column() {
        // The caller's modifier is applied only to this header row, not to the outer Column or the
        // sections.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .clickable {
                    isExpandedState.value = !isExpandedState.value
                }
                .padding(10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = chapter.name, fontSize = 15.sp, color = Color(0xFF555555))
            Image(
                painter = painterResource(
                    id = if (isExpandedState.value) {
                        R.drawable.btn_arrowup_g
                    } else {
                        R.drawable.btn_arrowdown_g
                    }
                ),
                modifier = Modifier
                    .size(20.dp),
                contentDescription = null
            )
        }
        // When collapsed, only the header row is drawn, with no divider or sections.
        if (isExpandedState.value) {
            Divider(thickness = 0.5.dp, color = Color(0xFFE1E1E1))
            // A section counts as playing only when both ids match, so a section with the same id
            // under another chapter is not marked.
            chapter.sections.forEach { section ->
                SectionItem(
                    modifier = Modifier
                        .clickable {
                            onSectionItemClick(chapter, section)
                        },
                    section = section,
                    course = course,
                    chapter = chapter,
                    isCurrentPlay = currentPlayChapterId == chapter.id && currentPlaySectionId == section.id
                )
                // Every section is followed by a divider, including the last one.
                Divider(thickness = 0.5.dp, color = Color(0xFFE1E1E1))
            }
        }
    }
}
