/*
 * Waits 0.3 seconds, then animates the list to three items past the given index.
 */
package com.ixdalio.course.info

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

/**
 * 延迟后滚动列表到指定索引项
 *
 * @param listState 列表滚动状态
 * @param index 目标索引
 */
suspend fun scrollToItemAfterDelay(
    listState: LazyListState,
    index: Int
) {
    delay(0.3.seconds)
    // Index 5 scrolls to item 8.
    listState.animateScrollToItem(index + 3)
}
