/*
 * Shows a drill-down picker for a tree of course categories inside a column of fixed height. A
 * breadcrumb row that scrolls sideways sits above a scrolling list of the current level. Clicking
 * a list item that has children pushes it onto the shared path and shows its children. Clicking a
 * breadcrumb goes back to that level, and the 全部 button returns to the root. Every click reports
 * the chosen category, or null for 全部, through onItemClick.
 */
package com.ixdalio.course.layout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.TextButton
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixdalio.app.service.course.model.CourseCategory
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// 课程分类过滤中分类标签
val categoryLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "分类",
        color = MaterialTheme.colorScheme.primary
    )
}

private const val TAG = "FilterCourseCategory"

/**
 * 课程分类筛选
 */
@Composable
fun FilterCourseCategory(
    categories: List<CourseCategory>,
    onItemClick: (CourseCategory?) -> Unit,
    height: Dp = 200.dp,
) {
    // Used only to run the breadcrumb scroll animation, which has to be launched from the click
    // handler rather than from composition.
    val scope = rememberCoroutineScope()

    // Reseeded from categories whenever a different categories argument is passed.
    val currentCategories = remember(categories) { mutableStateOf(categories) }

    // Breadcrumb stack of the categories drilled into, with the root-most first. An entry is added
    // only when it has children, so each entry's children is a non-empty level to return to.
    val path = remember { mutableStateListOf<CourseCategory>() }
    // The last clicked list item. It is highlighted, by == comparison, whenever it appears in the
    // level currently shown.
    val selected = remember {
        mutableStateOf<CourseCategory?>(null)
    }
    Column(
        modifier = Modifier.height(height),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Hoisted out of the Row so the list click handler below can scroll the breadcrumbs to
        // their end.
        val scrollState = rememberScrollState()
        Row(
            modifier = Modifier
                .horizontalScroll(scrollState),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Resets to the root by clearing the path and showing the categories argument again,
            // then reports null as the choice.
            TextButton(onClick = {
                Log.d(
                    TAG,
                    "onItemClick(null)"
                )
                path.clear()
                currentCategories.value = categories
                onItemClick(null)
            }
            ) {
                Text(
                    text = "全部",
                )
            }
            path.forEach { category ->
                TabItem(category) {
                    // Shows the clicked tab's children, then trims the path back to that tab.
                    // reversed() iterates over a copy, so removing from path inside the loop
                    // works. For path [A, B, C] and a click on B, C is removed and the loop stops
                    // at B, leaving [A, B].
                    currentCategories.value = category.children
                    kotlin.run {
                        for (item in path.reversed()) {
                            if (category == item) {
                                break
                            }
                            path.remove(item)
                        }
                    }
                    Log.d(TAG, "onItemClick($category)")
                    onItemClick(category)
                }
            }
        }
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            currentCategories.value.forEach { category ->
                val isSelected = category == selected.value
                FilterItem(
                    category = category,
                    isSelected = isSelected
                ) {
                    selected.value = category
                    // A leaf category is only selected and reported. Only a category with children
                    // changes the level shown and grows the path.
                    if (category.children.isNotEmpty()) {
                        path.add(category)
                        currentCategories.value = category.children
                        // Waits 500 ms before reading maxValue, so the scroll target is read after
                        // the new breadcrumb tab has had time to be laid out.
                        scope.launch {
                            delay(500)
                            scrollState.animateScrollTo(scrollState.maxValue)
                        }
                    }
                    Log.d(TAG, "onItemClick($category)")
                    onItemClick(category)
                }
            }
        }
    }
}

/**
 * One row of the level list. The name is tinted primary when selected and onSurface otherwise, and
 * a click anywhere on the row passes its category back.
 */
@Composable
private fun FilterItem(
    category: CourseCategory,
    isSelected: Boolean,
    onClick: (CourseCategory) -> Unit
) {
    ListItem(
        headlineContent = {
            Text(
                text = category.name,
                color = if (isSelected) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.onSurface
                }
            )
        },
        modifier = Modifier
            .clickable { onClick.invoke(category) }
    )
}

/**
 * One breadcrumb entry: a chevron separator followed by the category name as a button.
 */
@Composable
private fun TabItem(
    category: CourseCategory,
    onClick: (CourseCategory) -> Unit
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Default.ChevronRight,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurface,
        )
        TextButton(onClick = { onClick(category) }) {
            Text(
                text = category.name,
                color = MaterialTheme.colorScheme.primary
            )
        }
    }
}
