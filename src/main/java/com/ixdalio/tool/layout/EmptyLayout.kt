/*
 * Draws a centred placeholder for empty content. It stacks a warning icon in the theme's primary
 * colour, a message, and optional caller content at the bottom.
 */
package com.ixdalio.tool.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * With no message argument it shows the built-in default text, and actions defaults to drawing
 * nothing.
 */
@Composable
fun EmptyLayout(
  modifier: Modifier = Modifier,
  message: String = "暂无数据",
  actions: @Composable ColumnScope.() -> Unit = {},
) {
  // fillMaxWidth is appended to the caller's modifier, so the column always spans the available
  // width while centring its children.
  Column(
    modifier = modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    // contentDescription is null, so accessibility services treat the icon as decorative and rely
    // on the message text.
    Icon(
      imageVector = Icons.Default.Warning, contentDescription = null, tint = MaterialTheme.colorScheme.primary
    )
    Text(
      text = message,
      modifier = Modifier
        .padding(16.dp)
        .fillMaxWidth(),
      color = MaterialTheme.colorScheme.onBackground,
      style = MaterialTheme.typography.bodyLarge,
      textAlign = TextAlign.Center,
    )
    // Caller content runs inside the Column scope, so it stacks under the message and can use
    // Column modifiers such as weight.
    actions()
  }
}
