/*
 * Keeps one box-scoped composable lambda that shows LoadingLayout, so callers can pass it wherever
 * BoxScope slot content is expected.
 */
package com.ixdalio.course.info.layout

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixdalio.tool.layout.LoadingLayout

internal object ComposableSingletonsInfoTopLoadingKt {
    /**
     * fillMaxSize stretches the loader over the whole enclosing box.
     */
    val fullSizeLoading: @Composable BoxScope.() -> Unit = {
        LoadingLayout(
            modifier = Modifier.fillMaxSize()
        )
    }
}
