/*
 * Shows a message-only error state inside InfoTopLayout and passes the back callback through.
 */
package com.ixdalio.course.info.layout

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.ixdalio.course.layout.InfoTopLayout
import com.ixdalio.tool.layout.EmptyLayout

@Composable
fun InfoTopError(
    message: String,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit
) {
    // The caller's modifier goes to the outer layout, while the empty layout always fills the
    // content area.
    InfoTopLayout(modifier, onBackClick) {
        EmptyLayout(modifier = Modifier.fillMaxSize(), message = message)
    }
}
