/*
 * Stores one column-scoped composable lambda that renders a fixed, hard-coded title string through
 * Text.
 */
package com.ixdalio.course.info.layout

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsOverVideoContentKt {
    val tipTitle: @Composable ColumnScope.() -> Unit = {
        Text(
            "提示"
        )
    }
}
