/*
 * Renders courses as a checkable table: a header row whose checkbox toggles every row, then one
 * row per course. ApplyCourseTable keeps the checked flags in a snapshot state list of
 * CourseWrapper, resets it when the input list changes, and reports the checked courses through
 * onSelectChange after each toggle. ApplyCourseTableRow lays out a checkbox and three weighted
 * cells drawn by ApplyCourseTableCell.
 */
package com.ixdalio.course.archive.apply.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.app.service.course.model.ApplyArchiveCourseInfo
import com.ixdalio.tool.layout.AppCheckbox

/**
 * 可勾选的课程表格
 */
@Composable
fun ApplyCourseTable(
    list: List<ApplyArchiveCourseInfo>,
    modifier: Modifier = Modifier,
    onSelectChange: (List<ApplyArchiveCourseInfo>) -> Unit
) {
    // Survives recomposition through remember; because it is a snapshot list, replacing an entry
    // recomposes the rows that read it.
    val wrapperList = remember { mutableStateListOf<CourseWrapper>() }
    // Runs again whenever a new list arrives: every row starts unchecked, earlier choices are
    // dropped, and onSelectChange reports the empty selection.
    LaunchedEffect(list) {
        wrapperList.clear()
        list.forEach {
            wrapperList.add(CourseWrapper(it, false))
        }
        onSelectChange.invoke(emptyList())
    }
    // Recomputed only when a flag changes; all() on an empty list yields true, so the header box
    // shows checked when there are no courses.
    val allChecked by remember { derivedStateOf { wrapperList.all { it.isChecked } } }

    Column(modifier = modifier) {

        // Checking the header copies every wrapper with the new flag, then reports either all
        // courses or an empty list. The ApplyArchiveCourseInfo() passed here is not read, since
        // title cells show fixed headings.
        ApplyCourseTableRow(
            info = ApplyArchiveCourseInfo(),
            checked = allChecked,
            onCheckedChange = {
                wrapperList.forEachIndexed { index, courseWrapper ->
                    wrapperList[index] = courseWrapper.copy(isChecked = it)
                }
                onSelectChange.invoke(wrapperList.filter { it.isChecked }.map { it.courseInfo })
            },
            isTitle = true
        )
        // A toggle writes a copy back at its index instead of changing the wrapper in place, so
        // the state list sees the write; the callback then sends the whole checked subset, not
        // just the changed course.
        wrapperList.forEachIndexed { index, courseWrapper ->
            ApplyCourseTableRow(
                info = courseWrapper.courseInfo,
                checked = courseWrapper.isChecked,
                onCheckedChange = {
                    wrapperList[index] = courseWrapper.copy(isChecked = it)
                    onSelectChange.invoke(wrapperList.filter { it.isChecked }.map { it.courseInfo })
                }
            )
        }
    }
}

@Composable
private fun ApplyCourseTableRow(
    info: ApplyArchiveCourseInfo,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    isTitle: Boolean = false
) {
    // Only the title row gets the light grey background.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(if (isTitle) Color(0xFFF8F8F8) else Color.Transparent),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppCheckbox(
            checked,
            onCheckedChange,
            Modifier
                .padding(
                    horizontal = 10.dp,
                    vertical = 12.5.dp
                )
        )
        // Name, hours and year split the width left after the checkbox 3:1:1; with 250dp left, the
        // name gets 150dp and the others 50dp each.
        ApplyCourseTableCell(
            name = if (isTitle) "课程名称" else info.name,
            modifier = Modifier
                .weight(3f),
            isBold = isTitle
        )
        ApplyCourseTableCell(
            name = if (isTitle) "学时" else info.hour.toString(),
            modifier = Modifier
                .weight(1f),
            isBold = isTitle
        )
        ApplyCourseTableCell(
            name = if (isTitle) "年份" else info.year,
            modifier = Modifier
                .weight(1f),
            isBold = isTitle
        )
    }
}

/**
 * Uses the same vertical padding as the checkbox so cells and box line up; only header text is
 * semibold.
 */
@Composable
private fun ApplyCourseTableCell(
    name: String,
    modifier: Modifier = Modifier,
    isBold: Boolean = false
) {
    Text(
        name,
        modifier = modifier
            .padding(
                horizontal = 10.dp,
                vertical = 12.5.dp
            ),
        color = Color(0xFF333333),
        fontSize = 14.sp,
        fontWeight = if (isBold) FontWeight.SemiBold else FontWeight.Normal,
        lineHeight = 20.sp
    )
}
