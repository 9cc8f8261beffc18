package com.ixdalio.app.rong.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.ixdalio.app.rong.R

/**
 * The app's Material3 theme: light colours with the brand colour (R.color.colorPrimary) as primary.
 */
@Composable
fun RongXueTheme(content: @Composable () -> Unit) {
    val primary = colorResource(R.color.colorPrimary)
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = primary,
            secondary = primary,
            tertiary = primary,
            background = Color.White,
            surface = Color.White,
        ),
        content = content
    )
}
