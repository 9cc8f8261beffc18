/*
 * Shows a Component's value as a linear progress bar in the component's color, with no gap and an
 * empty stop indicator.
 */
package com.ixdalio.app.rong.ui.home.layout

import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ixdalio.app.service.home.model.Component

@Composable
fun ProgressComponent(item: Component, modifier: Modifier = Modifier) {
    // Component value is a percentage (0..100)
    val progress = remember<() -> Float>(item) {
        {
            (item.value ?: 0) / 100f
        }
    }
    LinearProgressIndicator(
        progress = progress,
        modifier = modifier.componentModifier(item),
        color = Color(item.color.toInt()),
        gapSize = 0.dp,
        drawStopIndicator = remember {
            {}
        })
}
