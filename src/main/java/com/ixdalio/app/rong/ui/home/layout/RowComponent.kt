/*
 * Draws a Component as a horizontal Compose row and renders each child with the composable that
 * matches its type. Child rows recurse through this same function. Weight is offered to most child
 * types, and the row's space value is laid down as a fixed-width spacer after each child.
 */
package com.ixdalio.app.rong.ui.home.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixdalio.app.service.home.model.Component
import com.ixdalio.app.service.home.model.ComponentType
import com.ixdalio.tool.modifier.use

@Composable
fun RowComponent(
    item: Component,
    modifier: Modifier = Modifier
) {
    // When the item gives no arrangement or alignment, children pack from the start and line up
    // along the top edge.
    Row(
        modifier = modifier.componentModifier(item),
        horizontalArrangement = item.arrangement?.horizontal() ?: Arrangement.Start,
        verticalAlignment = item.alignment?.vertical() ?: Alignment.Top,
    ) {
        item.children.forEach { child ->
            when (child.type) {
                // The condition handed to Modifier.use is true only for a non-null weight above
                // zero. A weight of 2 gives true and weight(2f), while a null weight or 0 gives
                // false.
                ComponentType.Column -> ColumnComponent(
                    child,
                    modifier = Modifier.use(child.weight?.let { it > 0 } == true) {
                        weight(child.weight!!.toFloat())
                    },
                )

                // A nested row calls back into this function, so rows can nest to any depth the
                // data holds.
                ComponentType.Row -> RowComponent(
                    child,
                    modifier = Modifier.use(child.weight?.let { it > 0 } == true) {
                        weight(child.weight!!.toFloat())
                    },
                )

                ComponentType.Stack -> StackComponent(
                    child,
                    modifier = Modifier.use(child.weight?.let { it > 0 } == true) {
                        weight(child.weight!!.toFloat())
                    },
                )

                // Swiper, HScroll and RefreshContainer children are given no modifier, so their
                // weight is never applied here.
                ComponentType.Swiper -> SwiperComponent(child)
                ComponentType.HScroll -> HScrollComponent(child)
                ComponentType.Text -> TextComponent(
                    child,
                    modifier = Modifier.use(child.weight?.let { it > 0 } == true) {
                        weight(child.weight!!.toFloat())
                    },
                )
                ComponentType.Button -> Text("Button")
                ComponentType.Image -> ImageComponent(
                    child,
                    modifier = Modifier.use(child.weight?.let { it > 0 } == true) {
                        weight(child.weight!!.toFloat())
                    },
                )
                ComponentType.Video -> VideoComponent(
                    child,
                    modifier = Modifier.use(child.weight?.let { it > 0 } == true) {
                        weight(child.weight!!.toFloat())
                    },
                )
                ComponentType.Progress -> ProgressComponent(
                    child,
                    modifier = Modifier.use(child.weight?.let { it > 0 } == true) {
                        weight(child.weight!!.toFloat())
                    },
                )
                ComponentType.RefreshContainer -> RefreshComponent(child)
            }
            // The row's own spacing is placed after every child
            item.space?.also {
                // A space of 8 adds an 8 dp spacer. A zero or null space adds nothing.
                if (it != 0) Spacer(modifier = Modifier.width(it.dp))
            }
        }
    }
}
