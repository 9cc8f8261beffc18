/*
 * Draws a component's text with its colour, font size, weight and alignment, and pads it with
 * blank lines so it fills the requested line count.
 */
package com.ixdalio.app.rong.ui.home.layout

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.ixdalio.app.service.home.model.Component

@Composable
fun TextComponent(
    component: Component,
    modifier: Modifier = Modifier
) {
    // Color(Int) reads the Int form of component.color as a packed ARGB value.
    var textStyle: TextStyle = TextStyle(
        color = Color(component.color.toInt())
    )

    val font = component.font

    if (font != null) {
        textStyle = textStyle.copy(
            fontSize = font.size.sp
        )
    }

    // FontWeight only accepts values from 1 to 1000, so zero or negative weights keep the default
    // weight.
    if (font != null && font.weight > 0) {
        textStyle = textStyle.copy(
            fontWeight = FontWeight(font.weight)
        )
    }

    var text = (component.text ?: "")
    val lines = component.lines
    // Pad with blank lines so the text always takes up the requested number of lines
    if (lines != null && lines > 1) {
        text += "\n".repeat(lines - 1)
    }

    val alignment = component.align?.textAlign()

    // maxLines is unlimited when lines is null or not positive; otherwise longer text is cut off
    // with an ellipsis.
    Text(
        text = text,
        modifier = modifier.componentModifier(component),
        textAlign = alignment,
        overflow = TextOverflow.Ellipsis,
        maxLines = lines?.takeIf { it > 0 } ?: Int.MAX_VALUE,
        style = textStyle
    )
}
