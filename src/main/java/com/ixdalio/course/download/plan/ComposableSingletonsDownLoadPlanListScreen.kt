package com.ixdalio.course.download.plan

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.ixdalio.tool.layout.AppDialogDefault

/**
 * Dialog Title
 */
internal val deleteDialogTitle: @Composable ColumnScope.() -> Unit = {
    AppDialogDefault.Title("提示")
}
