/*
 * Shows a course's chapter list from the view model's state. When there is no course or no
 * chapters, it shows an empty-state tip instead. Otherwise it lazily lists an optional count
 * header, then each chapter with a divider under it. Each chapter item gets the currently playing
 * chapter and section ids, and section clicks are passed up to the caller.
 */
package com.ixdalio.rx.compose.course

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdalio.rx.compose.course.layout.ChapterItem
import com.ixdalio.rx.compose.layout.EmptyTips
import com.ixdalio.rx.network.course.CourseInfoModel

@Composable
fun CourseInfoChapterScreen(
    viewModel: CourseInfoViewModel,
    onSectionItemClick:(CourseInfoModel.ChapterModel, CourseInfoModel.SectionModel)->Unit
) {
    val course = viewModel.course
    val chapterModelList = viewModel.chapterListInCourse
    if (course == null || chapterModelList.isEmpty()) {
        EmptyTips()
    } else {
        LazyColumn {
            // The type is matched ignoring case. For example, type "M_C_C" with resCount 12 gives
            // "更新至12节", "m_e_c" gives "共12节(全)", and any other type gives an empty string.
            val countText = if ("m_c_c".equals(course.type, true)) {
                "更新至" + viewModel.resCount + "节"
            } else if ("m_e_c".equals(course.type, true)) {
                "共" + viewModel.resCount + "节(全)"
            } else {
                ""
            }
            // The header row is added only for the two known types, so other courses start
            // straight with their chapters.
            if (countText.isNotEmpty()) {
                item {
                    Text(
                        modifier = Modifier.padding(8.dp),
                        text = countText,
                        color = Color(0xFF666666),
                        fontSize = 14.sp
                    )
                }
            }

            // The playing ids are read inside each row, so a row picks up the latest values
            // whenever it is composed. A divider follows every chapter, including the last one.
            items(
                count = chapterModelList.size,
                itemContent = { index ->
                    val model = chapterModelList[index]
                    val chapterId = viewModel.currentChapterId
                    val sectionId = viewModel.currentSectionId
                    ChapterItem(
                        chapter = model,
                        onSectionItemClick = onSectionItemClick,
                        course = course,
                        currentPlayChapterId = chapterId,
                        currentPlaySectionId = sectionId
                    )

                    Divider(
                        color = Color(0xFFE1E1E1),
                        thickness = 1.dp
                    )
                }
            )
        }
    }
}
