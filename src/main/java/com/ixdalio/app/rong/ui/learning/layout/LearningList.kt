package com.ixdalio.app.rong.ui.learning.layout

import androidx.compose.foundation.clickable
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
import com.ixdalio.app.service.course.model.ResourceItem
import com.ixdalio.app.service.course.model.TrainingCategory
import com.ixdalio.course.layout.CourseListItem

/**
 * 学习中心的分类课程列表：每个分类一个标题（带“更多”）和它的课程
 */
@Composable
fun LearningList(
    list: List<TrainingCategory>,
    onMoreClick: (TrainingCategory) -> Unit,
    onItemClick: (ResourceItem) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier.fillMaxWidth()) {
        list.forEach { category ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = category.title,
                    modifier = Modifier.weight(1f),
                    color = Color(0xFF333333),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium
                )
                Text(
                    text = "更多",
                    modifier = Modifier.clickable { onMoreClick(category) },
                    color = Color(0xFF999999),
                    fontSize = 14.sp
                )
            }
            category.items.forEach { item ->
                CourseListItem(
                    course = item,
                    modifier = Modifier
                        .padding(horizontal = 15.dp, vertical = 7.5.dp)
                        .clickable { onItemClick(item) }
                )
            }
        }
    }
}
