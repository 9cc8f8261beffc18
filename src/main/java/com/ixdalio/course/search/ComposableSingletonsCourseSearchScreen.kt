/*
 * Holds two reusable lazy-list item lambdas: one draws the empty layout, the other draws the
 * loading layout.
 */
package com.ixdalio.course.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixdalio.tool.layout.EmptyLayout
import com.ixdalio.tool.layout.LoadingLayout

val emptyLayoutItem: @Composable (LazyItemScope.() -> Unit) = {
    EmptyLayout()
}
val loadingLayoutItem: @Composable (LazyItemScope.() -> Unit) = {
    LoadingLayout()
}
