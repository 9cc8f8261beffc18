/*
 * Shows the courses held in a package, read from the view model. An empty list shows EmptyTips.
 * Otherwise a scrolling column shows a header with the course count, then one tappable row per
 * course, each followed by a divider. Tapping a row opens the course info activity for that
 * course's id.
 */
package com.ixdalio.rx.compose.course

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.ixdalio.rx.activity.openTaoCourseInfoActivity
import com.ixdalio.rx.compose.course.layout.CourseItem
import com.ixdalio.rx.compose.layout.EmptyTips

@Composable
fun CourseInfoPackageScreen(viewModel: CourseInfoViewModel) {
    val context = LocalContext.current
    // This getter returns an empty list both before any course has loaded and when the loaded
    // course has no courses list, so both cases show EmptyTips.
    val courseListInPackage = viewModel.courseListInPackage

    if (courseListInPackage.isEmpty()) EmptyTips() else {
        LazyColumn {
            item {
                Text(text = "共" + courseListInPackage.size + "门课程", Modifier.padding(8.dp))
                Divider(Modifier, 1.dp, Color(0xffE1E1E1))
            }
            // Rows are addressed by position, so tapping the row at index 2 opens the course at
            // index 2 of the same list.
            items(courseListInPackage.size) { index ->
                val model = courseListInPackage[index]
                CourseItem(Modifier.clickable {
                    context.openTaoCourseInfoActivity(model.id)
                }, model)
                Divider(Modifier, 1.dp, Color(0xffE1E1E1))
            }
        }
    }
}
