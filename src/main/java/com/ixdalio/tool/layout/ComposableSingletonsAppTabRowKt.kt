/*
 * Keeps two shared divider lambdas for tab rows, each drawing a 0.5 dp HorizontalDivider in the
 * same fixed colour.
 */
package com.ixdalio.tool.layout

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ComposableSingletonsAppTabRowKt {
  @JvmField
  val scrollableTabRowDivider: @Composable() () -> Unit = {
    HorizontalDivider(
      thickness = 0.5.dp,
      color = Color(0xFFE2E2E2)
    )
  }

  /**
   * Matches scrollableTabRowDivider exactly, so fixed and scrollable tab rows draw identical
   * dividers.
   */
  @JvmField
  val tabRowDivider: @Composable() () -> Unit = {
    HorizontalDivider(
      thickness = 0.5.dp,
      color = Color(0xFFE2E2E2)
    )
  }
}
