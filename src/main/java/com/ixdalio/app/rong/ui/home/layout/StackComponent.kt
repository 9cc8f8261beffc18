/*
 * Renders a server-described stack: a Box overlays its children from the top-start corner, and
 * each child is sent by its type to the matching composable, recursing for nested stacks.
 */
package com.ixdalio.app.rong.ui.home.layout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixdalio.app.service.home.model.Component
import com.ixdalio.app.service.home.model.ComponentType

@Composable
fun StackComponent(item: Component, modifier: Modifier = Modifier) {
    // componentModifier applies the item's own styling on top of the caller's modifier; children
    // are called without one.
    Box(modifier = modifier.componentModifier(item), contentAlignment = Alignment.TopStart) {
        item.children.forEach {
            when (it.type) {
                ComponentType.Text -> TextComponent(it)
                ComponentType.Stack -> StackComponent(it)
                ComponentType.Image -> ImageComponent(it)
                ComponentType.Swiper -> SwiperComponent(it)
                ComponentType.Column -> ColumnComponent(it)
                ComponentType.Video -> VideoComponent(it)
                ComponentType.RefreshContainer -> RefreshComponent(it)
                ComponentType.Progress -> ProgressComponent(it)
                ComponentType.Row -> RowComponent(it)
                // Buttons have no dedicated composable and show the fixed label Button.
                ComponentType.Button -> {
                    Text(text = "Button")
                }

                ComponentType.HScroll -> HScrollComponent(it)
            }
            // A spacer follows every child, the last included, so space 8 with three children adds
            // three 8.dp spacers; null or 0 adds none.
            if (item.space != null && item.space != 0) {
                Spacer(modifier = Modifier.height(item.space!!.dp))
            }
        }
    }
}
