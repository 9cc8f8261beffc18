/*
 * Supplies the fixed-text title slot for the delete-confirmation dialog of the downloaded-course
 * screen.
 */
package com.ixdalio.course.download.course

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.ixdalio.tool.layout.AppDialogDefault

val deleteDialogTitleLambda: @Composable (ColumnScope.() -> Unit) = {
    AppDialogDefault.Title("提示")
}
