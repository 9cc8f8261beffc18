/*
 * Draws the summary card for one archive: the name in a TagTitle with an optional state badge,
 * then a row with the two hour strings. The badge's text, text color and fill all come from the
 * state object, so the data controls how it looks. Both hour values are shown exactly as given,
 * with no formatting here.
 */
package com.ixdalio.course.archive.info.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.app.service.course.model.ArchiveInfo
import com.ixdalio.course.plan.info.layout.TagTitle

@Composable
fun ArchiveInfoCard(
    info: ArchiveInfo,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier.padding(15.dp)) {
        TagTitle(text = info.name) {
            // If state is null, nothing is put into TagTitle's trailing content, so only the name
            // is shown.
            info.state?.let {
                // Color(Int) reads the value as ARGB, so the top byte of background and color must
                // hold the alpha. If that byte is zero, the badge is drawn fully transparent.
                Text(
                    text = it.text,
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(Color(it.background.toInt()))
                        .padding(horizontal = 7.dp, vertical = 1.5.dp),
                    color = Color(it.color.toInt()),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp
                )
            }
        }
        // SpaceBetween puts assessmentHour at the left edge and obtainedHour at the right edge.
        // The gap between them grows with the card's width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 25.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = info.assessmentHour,
                color = Color(0xFF999999),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 16.5.sp
            )
            // Only this value uses the theme's primary color, which makes it stand out from the
            // grey assessment text.
            Text(
                text = info.obtainedHour,
                color = MaterialTheme.colorScheme.primary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 16.5.sp
            )
        }
    }
}
