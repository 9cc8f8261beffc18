/*
 * Holds one shared lazy-list item lambda that renders EmptyLayout with defaults for an empty grid.
 */
package com.ixdalio.tool.layout

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object ComposableSingletonsLazyColumnGridKt {
  @JvmField
  val emptyItem: @Composable() LazyItemScope.() -> Unit = {
    EmptyLayout()
  }
}
