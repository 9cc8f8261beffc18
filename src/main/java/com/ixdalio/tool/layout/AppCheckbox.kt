/*
 * Draws a stateless round checkbox: checked picks the icon, tint and background, and a tap reports
 * the opposite value, so the caller must pass it back as checked.
 */
package com.ixdalio.tool.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Circle
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * With a null onCheckedChange the button stays clickable while enabled, but a tap does nothing.
 */
@Composable
fun AppCheckbox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    val image = if (checked) Icons.Filled.CheckCircle else Icons.Outlined.Circle
    val tintColor = if (checked) MaterialTheme.colorScheme.primary else Color(0xFFCCCCCC)
    val bgColor =  if (checked) Color.White else Color.Transparent
    /**点击时切换选中状态*/
    IconButton(onClick = { onCheckedChange?.invoke(!checked) }, modifier = modifier, enabled = enabled) {
        // Unchecked draws a filled light-gray circle on a transparent background; checked draws
        // the primary-tinted check circle over a white circular background.
        Icon(if (!checked) Icons.Filled.Circle else image,
            contentDescription = null,
            modifier = Modifier.background(color = if (!checked) Color.Transparent else bgColor, shape = CircleShape),
            tint = if(!checked) Color(0xFFCCCCCC) else tintColor)
    }
}
