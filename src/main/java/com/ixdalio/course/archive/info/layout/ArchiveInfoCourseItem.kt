/*
 * Shows one archived course entry as a vertical block: the title, then a row of three equal-width
 * figures (two hour values and the progress), then a time line. Each value comes straight from a
 * field of the passed ArchiveCourseItem into a Text, with no state, callbacks or formatting beyond
 * the progress label.
 */
package com.ixdalio.course.archive.info.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.app.service.course.model.ArchiveCourseItem

/**
 * Stateless, so it draws whatever courseItem it receives on each recomposition.
 */
@Composable
fun ArchiveInfoCourseItem(courseItem: ArchiveCourseItem) {
  // Padding of 15dp horizontal and 13dp vertical surrounds all content.
  Column(
    Modifier
      .fillMaxWidth()
      .padding(15.dp, 13.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    Text(
      text = courseItem.title,
      modifier = Modifier.fillMaxWidth(),
      color = Color(0xFF333333),
      fontSize = 16.sp,
      fontWeight = FontWeight.Normal,
      lineHeight = 22.5.sp
    )
    // The 10dp top padding separates the figures row from the title.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(0.dp, 10.dp, 0.dp, 0.dp),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically
    ) {
      // Each of the three texts has weight 1f, so a 300dp-wide row gives each 100dp whatever its
      // text length, and longer text wraps within its third.
      Text(
        text = courseItem.assessmentHour,
        modifier = Modifier.weight(1f),
        color = Color(0xFF999999),
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 16.5.sp
      )
      Text(
        text = courseItem.obtainedHour,
        modifier = Modifier.weight(1f),
        color = Color(0xFF999999),
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 16.5.sp
      )
      // Only the progress value gets a label prefix; the two hour fields are shown as given.
      Text(
        text = "学习进度：${courseItem.progress}",
        modifier = Modifier.weight(1f),
        color = Color(0xFF999999),
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 16.5.sp
      )
    }
    // The 5dp top padding places the time just under the figures row.
    Text(
      text = courseItem.time,
      modifier = Modifier
        .fillMaxWidth()
        .padding(0.dp, 5.dp, 0.dp, 0.dp),
      color = Color(0xFF999999),
      fontSize = 12.sp,
      fontWeight = FontWeight.Normal,
      lineHeight = 16.5.sp
    )
  }
}
