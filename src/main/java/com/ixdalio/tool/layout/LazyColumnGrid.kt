/*
 * Lays out items in a LazyColumn as a grid by emitting one lazy item per row, each row a Row of
 * columnCount equally weighted cells. The paged overload first checks the refresh load state:
 * nothing is emitted while loading, and an empty result or an error becomes a single EmptyLayout
 * item. The List overload always emits rows. Both hand each row to a private LazyColumnGridRow,
 * which fills missing cells with Spacers so the last row keeps the same cell widths.
 */
package com.ixdalio.tool.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

fun <T : Any> LazyListScope.lazyColumnGrid(
    pagingItems: LazyPagingItems<T>,
    columnCount: Int = 2,
    itemContent: @Composable (Int, T) -> Unit
) {
    // Only the refresh state is examined; it is bound to a name so the Error branch can read its
    // error.
    when (val refresh = pagingItems.loadState.refresh) {
        is LoadState.NotLoading -> {
            if (pagingItems.itemCount == 0) {
                item { EmptyLayout() }
                return
            }
            // One lazy item per row of columnCount entries
            for (i in 0 until pagingItems.itemCount step columnCount) {
                // With itemCount 5 and columnCount 2, i takes 0, 2 and 4, giving three rows, the
                // last holding one entry.
                item {
                    LazyColumnGridRow(
                        pagingItems = pagingItems,
                        startIndex = i,
                        columnCount = columnCount,
                        itemContent = itemContent
                    )
                }
            }
        }
        is LoadState.Error -> {
            item {
                // When the error has no message, an empty string is passed instead.
                EmptyLayout(message = refresh.error.message ?: "")
            }
            return
        }
        is LoadState.Loading -> {
        }
    }
}

fun <T> LazyListScope.lazyColumnGrid(
    list: List<T>,
    columnCount: Int = 2,
    itemContent: @Composable BoxScope.(Int, T) -> Unit
) {
    // columnCount must be positive, because a step of zero or less makes the range throw
    // IllegalArgumentException.
    for (i in 0 until list.size step columnCount) {
        item {
            LazyColumnGridRow(
                list = list,
                startIndex = i,
                columnCount = columnCount,
                itemContent = itemContent
            )
        }
    }
}

@Composable
private fun <T : Any> LazyColumnGridRow(
    pagingItems: LazyPagingItems<T>,
    startIndex: Int,
    columnCount: Int,
    itemContent: @Composable (Int, T) -> Unit
) {
    Row(
        Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        for (i in 0 until columnCount) {
            val index = startIndex + i
            if (index < pagingItems.itemCount) {
                // The paging library's indexed get can trigger loading of further pages and yields
                // null for placeholder slots.
                val item = pagingItems[index]
                if (item != null) {
                    // Each cell takes weight 1, so columnCount cells split the row width evenly.
                    Box(
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier.weight(1F)
                    ) { itemContent(index, item) }
                } else {
                    // A placeholder slot keeps its column as an equally weighted Spacer.
                    Spacer(modifier = Modifier.weight(1F))
                }
            } else {
                // Past the end, for example index 5 of 5 items, a Spacer holds the empty cell's
                // width.
                Spacer(modifier = Modifier.weight(1F))
            }
        }
    }
}

@Composable
private fun <T> LazyColumnGridRow(
    list: List<T>,
    startIndex: Int,
    columnCount: Int,
    itemContent: @Composable BoxScope.(Int, T) -> Unit
) {
    Row(
        Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        for (i in 0 until columnCount) {
            val index = startIndex + i
            if (index < list.size) {
                val item = list[index]
                // Unlike the paged overload, itemContent here runs with a BoxScope receiver, so it
                // can align itself within the cell.
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier.weight(1F)
                ) { itemContent(index, item) }
            } else {
                Spacer(modifier = Modifier.weight(1F))
            }
        }
    }
}
