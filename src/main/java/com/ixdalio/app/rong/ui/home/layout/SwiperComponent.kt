/*
 * Shows a component's children in a horizontal pager that seems to loop forever. It starts in the
 * middle of an Int.MAX_VALUE page range and maps each page index back to a child with floorMod.
 * When interval is positive, a Timer moves the pager forward one page on every tick, launching the
 * animation in the composition's coroutine scope. Page width and spacing come from space, and side
 * padding comes from contentPadding. A row of dots at the bottom marks the current child using the
 * same index mapping.
 */
package com.ixdalio.app.rong.ui.home.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixdalio.app.service.home.model.Component
import com.ixdalio.app.service.home.model.ComponentType
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch

@Composable
fun SwiperComponent(item: Component, modifier: Modifier = Modifier) {
    // The Timer runs its task on its own thread, so each tick launches the page animation in this
    // composition-bound scope.
    val coroutineScope = rememberCoroutineScope()
    // With no children the page count is 0, so no pages are composed and the children list is
    // never indexed.
    val size = item.children.size
    //无限轮播效果
    val pagerState = rememberPagerState(
        initialPage = Int.MAX_VALUE / 2,
        pageCount = {
            if (size == 0) 0 else Int.MAX_VALUE
        })
    // A null or non-positive interval turns auto-scroll off.
    val intervalVal = item.interval

    when (intervalVal) {
        null -> {}
        //根据间隔时间（毫秒）自动滚动模式
        else -> if (intervalVal > 0) {
            // Keyed on pagerState, so the timer is created when the effect enters and cancelled in
            // onDispose when it leaves.
            DisposableEffect(pagerState) {
                val timer = Timer()
                // The first tick fires after 3000 ms, then one every intervalVal milliseconds.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        coroutineScope.launch {
                            // Scrolls relative to the current page, so auto-scroll carries on from
                            // wherever the user last swiped.
                            pagerState.animateScrollToPage(pagerState.currentPage + 1)
                        }
                    }
                }, 3000L, intervalVal)
                onDispose {
                    timer.cancel()
                }
            }
        }
    }

    BoxWithConstraints() {
        val space = item.space
        //页面间距
        val pageSpacingVal: Dp = if (space != null) space.dp else 0.dp
        //页面尺寸
        val pageSizeVal: PageSize = if (space != null) {
            // Narrows each page by space on both sides so neighbours peek in. For example,
            // maxWidth 360dp with space 16 gives 328dp pages.
            PageSize.Fixed(maxWidth - (space * 2).dp)
        } else {
            PageSize.Fill
        }
        val contentPadding = item.contentPadding
        //当前paddingValues
        val paddingValues =
            if (item.children.size >= 2 && contentPadding != null && contentPadding.size >= 2) {
                PaddingValues(start = contentPadding[0].dp, end = contentPadding[1].dp)
            } else {
                PaddingValues(0.dp)
            }
        // Each page index is shifted by the start page, then wrapped. With 3 children, page
        // 1073741823 shows child 0, and page 1073741822 gives (-1).floorMod(3) = 2, the last
        // child.
        HorizontalPager(
            state = pagerState,
            modifier = modifier.componentModifier(item),
            contentPadding = paddingValues,
            pageSize = pageSizeVal,
            pageSpacing = pageSpacingVal,
            pageContent = { index ->
                val child = item.children[
                    (index - Int.MAX_VALUE / 2).floorMod(size)
                ]
                when (child.type) {
                    ComponentType.Row -> RowComponent(child)
                    ComponentType.Column -> ColumnComponent(child)
                    ComponentType.Image -> ImageComponent(child)
                    ComponentType.Stack -> StackComponent(child)
                    // Button children render placeholder text only.
                    ComponentType.Button -> Text("Button")
                    ComponentType.Text -> TextComponent(child)
                    else -> Text("Swiper中不能嵌套${child.type}")
                }
            }
        )

        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Draws one dot per child; the dot whose wrapped index matches the current page is
            // DarkGray.
            repeat(size) { iteration ->
                val color =
                    if ((pagerState.currentPage - Int.MAX_VALUE / 2).floorMod(size) == iteration) Color.DarkGray else Color.LightGray
                Box(
                    modifier = Modifier
                        .padding(2.dp)
                        .background(color, CircleShape)
                        .size(5.dp)
                )
            }
        }
    }
}

//数学取模，不同于余数
fun Int.floorMod(other: Int): Int {
    // A zero divisor returns the receiver instead of throwing.
    if (other == 0) return this
    val quotient = this / other
    // Steps the truncated quotient down when the signs differ and there is a remainder. For -7 and
    // 3: the quotient is -2 and -6 ≠ -7, so it becomes -3, and the result is -7 + 9 = 2.
    val floorQuotient = if ((this xor other) < 0 && quotient * other != this) quotient - 1 else quotient
    return this - floorQuotient * other
}
