/*
 * Draws a header Box that holds the caller's content, such as a player or image, with an optional
 * back button layered on top. The Box either fills the screen or takes the full width at a fixed
 * ratio.
 */
package com.ixdalio.course.layout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * 头部播放器或者图片；返回按钮
 */
@Composable
fun InfoTopLayout(
    modifier: Modifier = Modifier,
    onBackClick: (() -> Unit)? = null,
    isFullscreen: Boolean = false,
    content: @Composable BoxScope.() -> Unit
) {
    // Outside fullscreen the height follows the width: at 5/2.8, a 360dp-wide screen gets a header
    // about 201.6dp tall.
    Box(
        modifier = if (isFullscreen) modifier.fillMaxSize() else {
            // 不是全屏，设置默认比例
            modifier.fillMaxWidth().aspectRatio(5f / 2.8f)
        },
        contentAlignment = Alignment.TopStart
    ) {
        content()
        // Drawn after the content, so the button sits above it in the top-start corner.
        onBackClick?.let {
            // 如果不需要，可以传空
            InfoBackButton(it)
        }
    }
}
