/*
 * Shows a modal bottom sheet for choosing a course category. A click in the category list only
 * updates a pending choice held inside the sheet. The reset button sends the list's first category
 * to onFilterRequest, and the search button sends the pending choice. Dismissing the sheet calls
 * onDismissRequest.
 */
package com.ixdalio.app.rong.ui.course.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixdalio.app.service.course.model.CourseCategory
import com.ixdalio.course.layout.FilterCourseCategory
import com.ixdalio.tool.layout.AppElevatedButton
import com.ixdalio.tool.layout.AppOutlinedButton

/**
 * categoryList must not be empty, because both the fallback on a null click and the reset button
 * call first(), which throws on an empty list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FilterBottomSheet(
    categoryList: List<CourseCategory>,
    currentCategory: CourseCategory,
    onDismissRequest: () -> Unit,
    onFilterRequest: (CourseCategory) -> Unit
) {
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        containerColor = MaterialTheme.colorScheme.surface,
    ) {
        // This is seeded from currentCategory when the sheet content first composes. remember has
        // no key, so a later currentCategory passed in while the sheet is open does not replace a
        // choice already held.
        var state by remember {
            mutableStateOf(currentCategory)
        }
        Text(
            text = "分类选择",
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge
        )
        FilterCourseCategory(
            categories = categoryList,
            onItemClick = { state = it ?: categoryList.first() }
        )
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Reset ignores the pending choice and reports the first category directly. It does
            // not update state.
            AppOutlinedButton(
                text = "重置",
                onClick = { onFilterRequest(categoryList.first()) },
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp)
            )
            // If nothing was clicked, this reports currentCategory unchanged. Neither button
            // closes the sheet itself.
            AppElevatedButton(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp),
                text = "搜索",
                onClick = { onFilterRequest(state) }
            )
        }
    }
}
