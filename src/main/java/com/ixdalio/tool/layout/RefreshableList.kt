/*
 * Places AppPagingList inside AppRefreshBox, wires the refresh action to pagingItems.refresh(),
 * and passes key and item content through unchanged.
 */
package com.ixdalio.tool.layout

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems

/**
 * 带有上下拉刷新功能的列表
 *
 * @param isRefreshing 是否正在刷新
 * @param pagingItems 分页项
 * @param modifier [Modifier]
 * @param key 列表条目的Key
 * @param itemContent item的内容，index为条目在[pagingItems]中的index，item是[pagingItems]中的item
 */
@Composable
fun <T : Any> RefreshableList(
    isRefreshing: Boolean,
    pagingItems: LazyPagingItems<T>,
    modifier: Modifier = Modifier,
    key: ((index: Int) -> Any)? = null,
    itemContent: @Composable LazyItemScope.(index: Int, item: T) -> Unit,
) {
    // The indicator follows the caller's isRefreshing, not pagingItems.loadState.
    AppRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = { pagingItems.refresh() },
        modifier = modifier.fillMaxWidth(),
    ) {
        // This wrapper adds no empty or error placeholder of its own, unlike RefreshableGrid.
        AppPagingList(
            pagingItems = pagingItems,
            key = key,
            itemContent = itemContent,
        )
    }
}
