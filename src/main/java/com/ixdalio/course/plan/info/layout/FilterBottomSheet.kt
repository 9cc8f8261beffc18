/*
 * Shows a modal bottom sheet where the user picks course filter values and hands them back through
 * a callback. Which of the two result types is used depends on which incoming result is non-null,
 * and selectedInfo wins when both are given. Each field's local state is seeded once from the
 * incoming result, and edits stay inside the sheet until a button builds a fresh result. The
 * isEmpty extensions let callers check whether a returned result carries any filter at all.
 */
package com.ixdalio.course.plan.info.layout

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixdalio.app.service.course.model.PlanCourseFilterInfo
import com.ixdalio.app.service.course.model.StudyState
import com.ixdalio.course.layout.FilterCourseCategory
import com.ixdalio.tool.layout.AppElevatedButton
import com.ixdalio.tool.layout.AppOutlinedButton

/**
 * Works in one of two modes: with selectedInfo only type, progress and category are offered, while
 * with unselectedInfo the name and hour-range fields are added. If both are null, the sheet still
 * draws the chip sections, but neither button calls onFilterRequest. The callback always gets
 * exactly one non-null argument, matching the active mode.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FilterBottomSheet(
    filterInfo: PlanCourseFilterInfo,
    selectedInfo: SelectedFilterResult? = null,
    unselectedInfo: UnselectedFilterResult? = null,
    onDismissRequest: () -> Unit,
    onFilterRequest: (selected: SelectedFilterResult?, unselected: UnselectedFilterResult?) -> Unit,
) {
    // skipPartiallyExpanded makes the sheet open straight to full height, with no half-open stop.
    val bottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = bottomSheetState,
        containerColor = MaterialTheme.colorScheme.surface,
    ) {
        Text(
            text = "筛选课程",
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge,
        )

        // Seeded from selectedInfo first and falls back to unselectedInfo. Because remember has no
        // key, later changes to either parameter do not re-seed this value while the sheet stays
        // in the composition.
        var courseType by remember { mutableStateOf(selectedInfo?.courseType ?: unselectedInfo?.courseType) }
        // When the list is empty the section is hidden, but the seeded courseType is still sent
        // back on search.
        if (filterInfo.typeList.isNotEmpty()) {
            FilterItemTitle("学习类型")
            // Tapping a chip sets the value but never clears it, so tapping the chosen chip again
            // keeps it selected.
            FilterChipRow(
                list = filterInfo.typeList,
                selectedType = courseType,
                onClick = { courseType = it }
            )
        }

        var studyState by remember { mutableStateOf(selectedInfo?.studyState ?: unselectedInfo?.studyState) }
        if (filterInfo.studyStateList.isNotEmpty()) {
            FilterItemTitle("学习进度")
            FilterChipRow(
                list = filterInfo.studyStateList,
                selectedType = studyState,
                onClick = { studyState = it }
            )
        }

        // Only used in the unselectedInfo mode; an empty string stands for "no name filter", as
        // UnselectedFilterResult.isEmpty checks.
        var courseName by remember { mutableStateOf(unselectedInfo?.courseName ?: "") }
        if (unselectedInfo != null) {
            FilterItemTitle("课程名称")
            OutlinedTextField(
                value = courseName,
                onValueChange = { courseName = it },
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
            )
        }

        // Both bounds are kept as raw text. The number keyboard is only an input hint, so nothing
        // here parses the text or checks that start is at most end.
        var hourRangeStart by remember { mutableStateOf(unselectedInfo?.hourRangeStart ?: "") }
        var hourRangeEnd by remember { mutableStateOf(unselectedInfo?.hourRangeEnd ?: "") }
        if (unselectedInfo != null) {
            FilterItemTitle("学时范围")
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) on both fields splits the row's leftover width evenly around the
                // separator text.
                OutlinedTextField(
                    value = hourRangeStart,
                    onValueChange = { hourRangeStart = it },
                    trailingIcon = { Text("学时") },
                    modifier = Modifier
                        .weight(1f),
                    shape = RoundedCornerShape(16.dp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )

                Text(
                    text = "~",
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                )
                OutlinedTextField(
                    value = hourRangeEnd,
                    onValueChange = { hourRangeEnd = it },
                    trailingIcon = { Text("学时") },
                    modifier = Modifier
                        .weight(1f),
                    shape = RoundedCornerShape(16.dp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
            }
        }

        // Only written by FilterCourseCategory's click callback. It starts from the incoming
        // result and is sent unchanged if no category is tapped.
        var mainCategory by remember { mutableStateOf(selectedInfo?.mainCategory ?: unselectedInfo?.mainCategory) }
        if (filterInfo.categories.isNotEmpty()) {
            FilterItemTitle("课程分类")
            FilterCourseCategory(
                categories = filterInfo.categories,
                onItemClick = {
                    mainCategory = it
                }
            )
        }

        Row(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Reset ignores the current picks and sends a result built from its constructor
            // defaults in the active mode. The local state is not cleared here, so what the user
            // sees next depends on how the caller reacts.
            AppOutlinedButton(
                text = "重置",
                modifier = Modifier.weight(1f),
                onClick = {
                    if (selectedInfo != null) {
                        onFilterRequest(SelectedFilterResult(), null)
                    } else if (unselectedInfo != null) {
                        onFilterRequest(null, UnselectedFilterResult())
                    }
                },
            )
            Spacer(modifier = Modifier.width(16.dp))
            // Search packs the current local state into a new result for the active mode. Fields
            // that belong only to the other mode are left out, so courseName and the hour range
            // never reach a SelectedFilterResult.
            AppElevatedButton(
                text = "搜索",
                modifier = Modifier.weight(1f),
                onClick = {
                    if (selectedInfo != null) {
                        onFilterRequest(
                            SelectedFilterResult(
                                courseType = courseType,
                                studyState = studyState,
                                mainCategory = mainCategory,
                            ),
                            null
                        )
                    } else if (unselectedInfo != null) {
                        onFilterRequest(
                            null,
                            UnselectedFilterResult(
                                courseType = courseType,
                                studyState = studyState,
                                courseName = courseName,
                                hourRangeStart = hourRangeStart,
                                hourRangeEnd = hourRangeEnd,
                                mainCategory = mainCategory,
                            )
                        )
                    }
                }
            )
        }
    }
}

/**
 * Shared section heading, so every filter group gets the same padding and text style.
 */
@Composable
private fun FilterItemTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(16.dp),
        style = MaterialTheme.typography.titleMedium,
    )
}

/**
 * Serves both the type list and the progress list, which means both must be StudyState lists.
 */
@Composable
private fun FilterChipRow(
    list: List<StudyState>,
    selectedType: StudyState?,
    onClick: (StudyState) -> Unit,
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Chips are matched by value, not by instance, so a seeded StudyState from the caller
        // highlights the equal item in the list. If selectedType is null, no chip is highlighted.
        list.forEach { studyState ->
            FilterChip(
                selected = selectedType?.value == studyState.value,
                onClick = {
                    onClick(studyState)
                },
                label = {
                    Text(text = studyState.title)
                },
                modifier = Modifier.padding(end = 8.dp),
                shape = RoundedCornerShape(50),
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = MaterialTheme.colorScheme.primary,
                    selectedLabelColor = MaterialTheme.colorScheme.onPrimary,
                    selectedLeadingIconColor = MaterialTheme.colorScheme.onPrimary,
                ),
            )
        }
    }
}

/**
 * Returns true only when all three fields are null, meaning no filter is applied in this mode.
 */
fun SelectedFilterResult.isEmpty(): Boolean {
    return this.courseType == null &&
            this.studyState == null &&
            this.mainCategory == null
}

/**
 * Text fields count as unset only when they are exactly empty, so a value holding just a space
 * makes the result non-empty.
 */
fun UnselectedFilterResult.isEmpty(): Boolean {
    return this.courseType == null &&
            this.studyState == null &&
            this.courseName.isEmpty() &&
            this.hourRangeStart.isEmpty() &&
            this.hourRangeEnd.isEmpty() &&
            this.mainCategory == null
}
