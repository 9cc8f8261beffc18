/*
 * Wraps content in a MaterialTheme that uses the shared Typography and a color scheme picked from
 * system dynamic colors or one of two fixed schemes built around AppGreen. Outside edit mode, a
 * SideEffect runs after each successful composition. It looks up the hosting Activity's window,
 * makes the status bar transparent and drives the status-bar icon appearance from darkTheme.
 */
package com.ixdalio.rx.compose.theme

import android.app.Activity
import android.content.ContextWrapper
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

private val darkColorScheme = lightColorScheme(
    primary = AppGreen,
    secondary = Color.White,
    tertiary = AppGreen
)

private val lightColorScheme = lightColorScheme(
    primary = AppGreen,
    secondary = Color.Black,
    tertiary = AppGreen
)

@Composable
fun RXTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    // Dynamic color is available on Android 12+
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    val view = LocalView.current
    val colorScheme = when {
        // On API 31+ with dynamicColor true, this branch wins whatever darkTheme is, so the fixed
        // schemes are used only below Android 12 or when dynamicColor is false.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> dynamicLightColorScheme(context)
        darkTheme -> darkColorScheme
        else -> lightColorScheme
    }
    // Layout previews run in edit mode without a real Activity window, so the window work is
    // skipped there.
    if (!view.isInEditMode) {
        // 在Composable非常规生命周期中做操作要在SideEffect里
        SideEffect {
            // 依次从View的Context、其baseContext、LocalContext中查找Activity的Window
            var window = view.context.let {
                it as? Activity
            }?.window ?: (view.context as? ContextWrapper)?.baseContext?.let {
                it as? Activity
            }?.window ?: (context as? Activity)?.window
            window?.let {
                // 设置透明状态栏做法
                it.statusBarColor = Color.Transparent.toArgb()
                // The light-status-bar flag follows the darkTheme argument, not the scheme chosen
                // above.
                WindowCompat.getInsetsController(it, view).isAppearanceLightStatusBars = darkTheme
            }
        }
    }
    MaterialTheme(
            colorScheme = colorScheme,
            typography = Typography,
            content = content
    )
}
