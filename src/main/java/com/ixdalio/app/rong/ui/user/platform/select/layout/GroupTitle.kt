/*
 * Draws a full-width section heading in medium-weight 14 sp dark grey text, with 15 dp padding on
 * every side.
 */
package com.ixdalio.app.rong.ui.user.platform.select.layout

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Takes no modifier, so callers cannot change its width or padding.
 */
@Composable
fun GroupTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(15.dp),
        color = Color(0xFF333333),
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 20.sp
    )
}
