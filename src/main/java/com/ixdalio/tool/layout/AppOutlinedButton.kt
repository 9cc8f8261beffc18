/*
 * Wraps the Material 3 OutlinedButton as a pill-shaped button with a white container and the
 * theme's primary color for its single text label.
 */
package com.ixdalio.tool.layout

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The default text style copies the ambient text style at the call site and overrides only size,
 * weight and line height.
 */
@Composable
fun AppOutlinedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle =  LocalTextStyle.current.copy(
        fontSize = 18.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 25.sp),
    enabled: Boolean = true,
    shape: Shape = CircleShape,
    border: BorderStroke = ButtonDefaults.outlinedButtonBorder(enabled),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding
) {
    // These colors are rebuilt on every composition, and any caller-given content color is ignored
    // in favor of the theme primary.
    val rememberButtonColors = ButtonDefaults.outlinedButtonColors(
        containerColor = Color.White,
        contentColor = MaterialTheme.colorScheme.primary
    )
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = rememberButtonColors,
        border = border,
        contentPadding = contentPadding
    ) {
        // The label text takes its style from textStyle and its color from the button's content
        // color.
        Text(
            text = text,
            style = textStyle
        )
    }
}
