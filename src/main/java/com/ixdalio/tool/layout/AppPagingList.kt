package com.ixdalio.tool.layout

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

/**
 * A column over paged items: one [EmptyLayout] when the refresh fails or finishes with no items,
 * else a row per loaded item (the rows stay while a refresh reloads them).
 *
 * @param key 列表条目的Key
 * @param itemContent item的内容，index为条目在[pagingItems]中的index
 */
@Composable
fun <T : Any> AppPagingList(
    pagingItems: LazyPagingItems<T>,
    modifier: Modifier = Modifier,
    key: ((index: Int) -> Any)? = null,
    itemContent: @Composable LazyItemScope.(index: Int, item: T) -> Unit,
) {
    LazyColumn(modifier = modifier) {
        val refreshState = pagingItems.loadState.refresh
        when {
            refreshState is LoadState.Error ->
                item { EmptyLayout(message = refreshState.error.message ?: "") }
            refreshState is LoadState.NotLoading && pagingItems.itemCount == 0 ->
                item(content = ComposableSingletonsAppPagingListKt.emptyItem)
            else -> items(count = pagingItems.itemCount, key = key) { index ->
                pagingItems[index]?.let { itemContent(index, it) } ?: EmptyLayout()
            }
        }
    }
}
