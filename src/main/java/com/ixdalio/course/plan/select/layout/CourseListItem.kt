/*
 * Renders one selectable course row: a checkbox, a cover image, and a column with the course
 * title, an optional hour tag and a red message. The checkbox keeps its own checked flag in
 * remembered state and updates it before passing each change to the caller's callback. The course
 * object supplies only the display text and the cover URL.
 */
package com.ixdalio.course.plan.select.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.app.service.course.model.CourseInfo
import com.ixdalio.course.layout.CourseCover
import com.ixdalio.tool.layout.AppCheckbox
import com.ixdalio.tool.layout.BorderTag

/**
 * The row is fixed at 62 dp high, and the cover and text column both fill that height, so their
 * sizes follow from it.
 */
@Composable
fun CourseListItem(
    course: CourseInfo,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // The checked flag lives only here and always starts as true; it is never read from
    // CourseInfo, so a caller needing the current selection must track it through onCheckedChange.
    // remember keeps it across recompositions but not once the item leaves composition.
    val state = remember { mutableStateOf(true) }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(62.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // 选择框
        AppCheckbox(
            checked = state.value,
            onCheckedChange = {
                state.value = it
                onCheckedChange.invoke(state.value)
            }
        )

        // 封面
        val title = course.name
        // With the height fixed by the row and the true flag matching height first, the 130:73
        // ratio makes the cover about 62 × 130 / 73 ≈ 110 dp wide. Clip comes before background so
        // the tinted backdrop gets the rounded corners.
        CourseCover(
            coverUrl = course.cover,
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(130f / 73f, true)
                .clip(RoundedCornerShape(6.dp))
                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)),
            courseName = title
        )
        // Weight 1 gives this column whatever width is left after the checkbox and cover.
        // SpaceBetween keeps the title at the top and the tag row at the bottom.
        Column(
            modifier = Modifier
                .weight(1.0f)
                .fillMaxHeight()
                .padding(start = 10.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // 课程名称
            Text(
                text = title,
                color = Color(0xFF333333),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 21.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            Row(
                verticalAlignment = Alignment.Bottom
            ) {
                // 学时
                if (course.hour.isNotEmpty()) {
                    // The tag is skipped when the hour string is empty, leaving only the spacer
                    // and the message in this row.
                    BorderTag(text = course.hour, Modifier.padding(start = 6.dp))
                }
                // The spacer takes all the remaining width, which pushes the message to the right
                // end of the row.
                Spacer(modifier = Modifier.weight(1.0f))
                // 计划选课提示
                Text(
                    text = course.selectedInOtherMessage,
                    color = Color.Red,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 18.sp
                )
            }
        }
    }
}
