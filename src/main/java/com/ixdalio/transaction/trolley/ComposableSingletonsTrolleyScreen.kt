package com.ixdalio.transaction.trolley

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ixdalio.tool.layout.EmptyLayout
import com.ixdalio.tool.layout.LoadingLayout

/**
 * 购物车Screen Composable Lambda 收集
 *
 */
val trolleyEmptyItem: @Composable (LazyItemScope.() -> Unit) = {
    EmptyLayout(content = "购物车空空如也")
}

/**
 * Typed for LazyItemScope, so it can only be emitted as a lazy-list item.
 */
val trolleyLoadingItem: @Composable (LazyItemScope.() -> Unit) = {
    LoadingLayout()
}
