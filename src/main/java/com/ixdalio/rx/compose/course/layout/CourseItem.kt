/*
 * Renders one course as a row: a 120x67 dp thumbnail loaded asynchronously from the course image
 * URL, next to a text column fixed at the same 67 dp height. The caller's modifier is kept, and 8
 * dp of padding is added around the whole row.
 */
package com.ixdalio.rx.compose.course.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ixdalio.rx.network.course.CourseInfoModel

@Composable
fun CourseItem(
    modifier: Modifier = Modifier,
    course: CourseInfoModel.CourseModel
) {
    Row(
        modifier = modifier.padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        AsyncImage(
            model = course.imageUrl,
            contentDescription = null,
            modifier = Modifier
                .width(120.dp)
                .height(67.dp)
        )
        Column(
            modifier = Modifier.padding(start = 8.dp).height(67.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The name must be non-null here, since the !! throws otherwise; a long name is cut to
            // one line with an ellipsis.
            Text(text = course.name!!, color = Color(0xFF333333), fontSize = 14.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
            Text(text = "${course.plays}次学习", color = Color(0xFF666666), fontSize = 13.sp)
            // The weighted spacer takes all height left in the 67 dp column, which pushes the
            // price down to the bottom edge in line with the thumbnail's bottom.
            Spacer(Modifier.weight(1f))
            Text(text = "¥" + course.currentPrice, fontSize = 14.sp)
        }
    }
}
