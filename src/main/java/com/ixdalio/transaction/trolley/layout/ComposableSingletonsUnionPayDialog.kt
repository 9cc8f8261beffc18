/*
 * Holds a shared composable lambda that shows a fixed hint, styled with the theme's titleMedium
 * typography.
 */
package com.ixdalio.transaction.trolley.layout

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The ColumnScope receiver lets it be passed directly as column content.
 */
val unionPayHint: @Composable (ColumnScope.() -> Unit) = {
    Text(text = "请截图后使用微信或支付宝扫码支付", style = MaterialTheme.typography.titleMedium)
}
