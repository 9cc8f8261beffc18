package com.ixdalio.course.layout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// 课程分类过滤中分类标签
val categoryLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "分类",
        color = MaterialTheme.colorScheme.primary
    )
}
