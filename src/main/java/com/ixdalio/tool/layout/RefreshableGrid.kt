/*
 * Shows paged items in a lazy vertical grid inside AppRefreshBox, whose refresh action calls
 * pagingItems.refresh(). The grid body branches on the refresh load state. A remembered flag, set
 * from inside the items as they compose, switches between one column for placeholders and the
 * caller's columns.
 */
package com.ixdalio.tool.layout

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

/**
 * 带有上下拉刷新功能的Grid
 *
 * @param isRefreshing 是否正在刷新
 * @param pagingItems 分页数据
 * @param columns 列数
 * @param key Grid中条目的Key
 * @param modifier [Modifier]
 * @param itemContent item的内容，index为条目在[pagingItems]中的index，item是[pagingItems]中的item
 */
@Composable
fun <T : Any> RefreshableGrid(
    isRefreshing: Boolean,
    pagingItems: LazyPagingItems<T>,
    columns: GridCells,
    modifier: Modifier = Modifier,
    key: ((index: Int) -> Any)? = null,
    itemContent: @Composable LazyGridItemScope.(index: Int, item: T) -> Unit,
) {
    AppRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = { pagingItems.refresh() },
        modifier = modifier.fillMaxWidth(),
    ) {
        // 空数据或出错时只用一列显示占位布局
        val useSingleColumn = remember {
            mutableStateOf(false)
        }

        // A true flag forces GridCells.Fixed(1), so the placeholder takes the whole row.
        val useColumns = if (useSingleColumn.value) GridCells.Fixed(1) else columns

        LazyVerticalGrid(columns = useColumns) {
            val refreshState = pagingItems.loadState.refresh
            // An empty finished load shows this placeholder, and the items block below then adds
            // zero cells.
            if (refreshState is LoadState.NotLoading && pagingItems.itemCount == 0) {
                item {
                    useSingleColumn.value = true
                    EmptyLayout()
                }
            }

            if (refreshState is LoadState.Error) {
                item {
                    useSingleColumn.value = true
                    // A null error message is shown as an empty string.
                    EmptyLayout(message = refreshState.error.message ?: "")
                }
            }

            // Each composed item clears the flag, which restores the caller's columns. While
            // refresh is Loading, neither this block nor the placeholders emit anything.
            if (refreshState is LoadState.NotLoading) {
                items(count = pagingItems.itemCount, key = key) { index ->
                    useSingleColumn.value = false
                    // Reading by index lets the pager load further pages, and a null slot shows
                    // the empty layout.
                    pagingItems[index]?.let {
                        itemContent(index, it)
                    } ?: EmptyLayout()
                }
            }
        }
    }
}
