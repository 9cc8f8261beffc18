/*
 * Holds one shared lazy-list item lambda that shows EmptyLayout with its default message and no
 * actions.
 */
package com.ixdalio.tool.layout

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object ComposableSingletonsAppPagingListKt {
  @JvmField
  val emptyItem: @Composable() LazyItemScope.() -> Unit = {
    EmptyLayout()
  }
}
