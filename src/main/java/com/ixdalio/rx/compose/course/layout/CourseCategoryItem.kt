/*
 * Renders two levels of course-category rows. The first level is a full-width row that turns white
 * and shows a green side bar when selected. The second level is a centered label inside a grey
 * rounded border. Both accept a caller modifier. The first level appends it after its own width
 * and background, so any padding the caller adds falls inside the highlight.
 */
package com.ixdalio.rx.compose.course.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdalio.rx.compose.theme.AppGreen

@Composable
fun CourseCategoryItemLevel1(
    title: String,
    selected: Boolean,
    modifier: Modifier = Modifier
) {
    Row(
        Modifier
            .fillMaxWidth()
            .background(if (selected) Color.White else Color.Transparent)
            .then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Kept even when unselected (transparent) so the title does not shift between states; its
        // 48 dp height also sets the row's minimum height.
        Box(
            Modifier
                .padding(end = 16.dp)
                .size(width = 8.dp, height = 48.dp)
                .background(if (selected) AppGreen else Color.Transparent)
        )
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            fontSize = 14.sp
        )
    }
}

@Composable
fun CourseCategoryItemLevel2(
    title: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The border comes before the padding, so the 8 dp padding sits inside the border. The
        // weight stretches the label across the row, leaving Center arrangement no spare width.
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .border(1.dp, Color(0xffb7bcbd), RoundedCornerShape(4.dp))
                .padding(8.dp),
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
            color = Color.Black
        )
    }
}
