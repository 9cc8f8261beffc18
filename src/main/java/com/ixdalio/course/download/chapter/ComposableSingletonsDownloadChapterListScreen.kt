package com.ixdalio.course.download.chapter

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.ixdalio.tool.layout.AppDialogDefault

/**
 * Shared composable lambdas of the download chapter list screen.
 */
internal object ComposableSingletonsDownloadChapterListScreen {
    // Title content of the delete confirmation dialog
    internal val dialogTitleLambda: @Composable ColumnScope.() -> Unit = {
        AppDialogDefault.Title("提示")
    }
}
