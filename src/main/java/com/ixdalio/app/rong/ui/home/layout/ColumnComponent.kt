/*
 * Renders a column-type Component as a Compose Column and lays out its children from top to
 * bottom. For each child it picks a composable by the child's type, and nested columns call this
 * function again. Most child types are given a weight modifier so they can share the column's
 * leftover height. After each child the parent's space value adds a vertical gap.
 */
package com.ixdalio.app.rong.ui.home.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixdalio.app.service.home.model.Component
import com.ixdalio.app.service.home.model.ComponentType
import com.ixdalio.tool.modifier.use

@Composable
fun ColumnComponent(
    item: Component,
    modifier: Modifier = Modifier
) {
    // The parent item sets the modifier, arrangement and alignment; when either of the last two is
    // missing, children stack from the top and line up at the start edge.
    Column(
        modifier = modifier.componentModifier(item),
        verticalArrangement = item.arrangement?.vertical() ?: Arrangement.Top,
        horizontalAlignment = item.alignment?.horizontal() ?: Alignment.Start
    ) {
        // Children are drawn in list order, and an empty list gives an empty column.
        item.children.forEach { child ->
            when (child.type) {
                // The condition passed to use holds only for a non-null weight above zero. The
                // weight is ColumnScope.weight, so weights 1 and 3 split the leftover height 25%
                // and 75%.
                ComponentType.Column ->
                    ColumnComponent(
                        child,
                        Modifier.use(child.weight != null && child.weight!! > 0) {
                            weight(child.weight!!.toFloat())
                        }
                    )

                ComponentType.Row ->
                    RowComponent(
                        child,
                        Modifier.use(child.weight != null && child.weight!! > 0) {
                            weight(child.weight!!.toFloat())
                        }
                    )

                ComponentType.Stack ->
                    StackComponent(
                        child,
                        Modifier.use(child.weight != null && child.weight!! > 0) {
                            weight(child.weight!!.toFloat())
                        }
                    )

                // Swiper, HScroll and RefreshContainer children get no modifier, so they never
                // take a weight share here.
                ComponentType.Swiper ->
                    SwiperComponent(child)

                ComponentType.HScroll ->
                    HScrollComponent(child)

                ComponentType.Text ->
                    TextComponent(
                        child,
                        Modifier.use(child.weight != null && child.weight!! > 0) {
                            weight(child.weight!!.toFloat())
                        }
                    )

                ComponentType.Button ->
                    Text(text = "Button")

                ComponentType.Image ->
                    ImageComponent(
                        child,
                        Modifier.use(child.weight != null && child.weight!! > 0) {
                            weight(child.weight!!.toFloat())
                        }
                    )

                ComponentType.Video ->
                    VideoComponent(
                        child,
                        Modifier.use(child.weight != null && child.weight!! > 0) {
                            weight(child.weight!!.toFloat())
                        }
                    )

                ComponentType.Progress ->
                    ProgressComponent(
                        child,
                        Modifier.use(child.weight != null && child.weight!! > 0) {
                            weight(child.weight!!.toFloat())
                        }
                    )

                ComponentType.RefreshContainer ->
                    RefreshComponent(child)
            }

            // Gap after each child, taken from the parent's spacing
            item.space?.let { space ->
                if (space != 0) Spacer(modifier = Modifier.height(space.dp))
            }
        }
    }
}
