/*
 * Renders a Component as a horizontally scrolling lazy row. Each child is passed to the composable
 * that matches its type. The row keeps its own list state, which the launched effect uses to
 * animate to the child at item.index.
 */
package com.ixdalio.app.rong.ui.home.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixdalio.app.service.home.model.Component
import com.ixdalio.app.service.home.model.ComponentType

// 横向容器 HScroll
@Composable
fun HScrollComponent(
    item: Component,
    modifier: Modifier = Modifier
) {
    val scrollSate =rememberLazyListState()
    // The effect is keyed on item.index, so it restarts and scrolls again only when that index
    // changes. A null index scrolls to the first child.
    LaunchedEffect(item.index) {
        scrollSate.animateScrollToItem(item.index ?: 0)
    }
    // When the component gives no arrangement or alignment, the row falls back to Start and Top.
    LazyRow(
        modifier = modifier.componentModifier(item),
        state = scrollSate,
        horizontalArrangement = item.arrangement?.horizontal() ?: Arrangement.Start,
        verticalAlignment = item.alignment?.vertical() ?: Alignment.Top,
    ) {
        items(item.children) { child ->
            when (child.type) {
                ComponentType.Column -> ColumnComponent(child)
                ComponentType.Row ->   RowComponent(child)
                ComponentType.Stack -> StackComponent(child)
                ComponentType.HScroll ->Text("HScroll")
                ComponentType.Text -> TextComponent(child)
                ComponentType.Button ->Text("Button")
                ComponentType.Image -> ImageComponent(child)
                ComponentType.Progress -> ProgressComponent(child)
                else -> Text("HScroll中不能嵌套${child.type}")
            }
            // A nonzero space adds a gap after each child, including the last. For example, a
            // space of 8 gives 8 dp. A null or 0 space adds nothing.
            if (item.space != null && item.space != 0) Spacer(modifier = Modifier.width(item.space!!.dp))
        }
    }
}
