package com.ixdalio.course.plan.select

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Shared, stateless row content for the invoice form item
object ComposableSingletonsIntelligentSelectionScreenKt {
    /**
     * Empty row content: one shared instance that renders nothing.
     */
    internal val emptyRowContent: @Composable RowScope.() -> Unit = {}
}
