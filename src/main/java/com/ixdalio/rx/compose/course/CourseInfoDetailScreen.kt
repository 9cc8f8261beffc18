/*
 * Shows the view model's course as one scrolling list: an info card, then a divider, an
 * introduction heading and a web view of the course's rich HTML detail. When there is no course,
 * only the empty-state tips are drawn.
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

import com.ixdalio.rx.compose.course.layout.InfoCard
import com.ixdalio.rx.compose.layout.EmptyTips
import com.ixdalio.rx.compose.layout.WebView
import com.ixdalio.rx.compose.layout.rememberWebViewStateWithHTMLData

@Composable
fun CourseInfoDetailScreen(
    viewModel: CourseInfoViewModel,
    modifier: Modifier = Modifier,
) {
    // The early return ends composition here, so the list below never sees a null course and the
    // modifier goes to the tips instead.
    val course = viewModel.course ?: run {
        EmptyTips(modifier = modifier)
        return
    }

    LazyColumn(modifier = modifier) {
        item { InfoCard(course = course) }

        // The divider, heading and web view sit in one item, so they scroll as a single block.
        item {
            Divider(
                color = Color(0xFFE1E1E1),
                thickness = 7.dp
            )
            Text(
                text = "简介",
                modifier = Modifier.padding(8.dp),
                color = Color.Black,
                fontSize = 16.sp,
            )
            WebView(
                state = rememberWebViewStateWithHTMLData(
                    data = viewModel.courseRichDetail
                )
            )
        }
    }
}
