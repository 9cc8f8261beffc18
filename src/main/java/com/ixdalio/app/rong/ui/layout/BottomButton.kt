/*
 * Draws a full-width, 48 dp tall bar filled with the theme's primary color, with a centered white
 * label; tapping it calls onClick unless enabled is false.
 */
package com.ixdalio.app.rong.ui.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun BottomButton(
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // The caller's modifier comes first in the chain, so any padding it carries sits outside the
    // filled, clickable area. The enabled flag only turns off clicks; the fill color does not
    // change.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(color = MaterialTheme.colorScheme.primary)
            .clickable(enabled = enabled, onClick = onClick)
    ) {
        // A line height of 20.sp is just above the 18.sp font size, which keeps the single line
        // compact inside the 48 dp bar.
        Text(
            text = label,
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp
        )
    }
}
