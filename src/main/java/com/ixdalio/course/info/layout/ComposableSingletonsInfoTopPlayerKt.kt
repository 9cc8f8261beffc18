/*
 * Provides a box-scoped composable lambda that draws nothing, for slots that need no content.
 */
package com.ixdalio.course.info.layout

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsInfoTopPlayerKt {
    // Empty content slot
    val emptyOverVideoContent: @Composable BoxScope.() -> Unit = {
    }
}
