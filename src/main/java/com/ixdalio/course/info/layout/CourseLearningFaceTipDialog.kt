package com.ixdalio.course.info.layout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Label shown inside the dialog's close button.
private val closeButtonContent: @Composable (RowScope.() -> Unit) = {
    Text("关闭")
}
