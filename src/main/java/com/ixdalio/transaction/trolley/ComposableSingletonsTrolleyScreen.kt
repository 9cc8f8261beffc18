/*
 * Shared lazy-list item content for the trolley screen: the empty layout with a message that the
 * trolley is empty, or the loading layout.
 */
package com.ixdalio.transaction.trolley

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ixdalio.tool.layout.EmptyLayout
import com.ixdalio.tool.layout.LoadingLayout

/**
 * 购物车Screen Composable Lambda 收集
 *
 */
val TrolleyEmptyContent: @Composable (LazyItemScope.() -> Unit) = {
    EmptyLayout(message = "购物车空空如也")
}

val TrolleyLoadingContent: @Composable (LazyItemScope.() -> Unit) = {
    LoadingLayout()
}
