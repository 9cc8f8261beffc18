/*
 * Shows one order on the settlement page as a card: the order number, a divider, the first
 * defaultShowCount commodities, then an optional total row. When there are more commodities than
 * that, the rest sit in an animated hidden section that a rotating arrow opens and closes. The
 * expanded flag lives only inside the card, so each new card starts collapsed. info.showAmount
 * controls both the per-item price and the total row.
 */
package com.ixdalio.transaction.trolley.layout

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.app.service.transaction.model.OrderCourseInfo
import com.ixdalio.app.service.transaction.model.OrderInfo
import com.ixdalio.tool.layout.PriceText
import com.ixdalio.transaction.R

/**
 * 结算页 订单数据
 */
@Suppress("FunctionName")
@Composable
fun SettleOrderCard(
    info: OrderInfo,
    modifier: Modifier = Modifier,
    defaultShowCount: Int = 2,
) {
    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.background,
        )
    ) {
        // The flag is remembered with no keys, so it survives recomposition and stays as it was
        // even when a different info is passed to the same card.
        val expand = remember { mutableStateOf(false) }
        // 编号
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 12.5.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = info.number,
                modifier = Modifier.weight(1f),
                color = Color(0xFF333333),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp
            )
        }
        HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFE2E2E2))
        // 订单内容
        @Composable
        fun courseItem(course: OrderCourseInfo) {
            // The paddings stack, so each item gets 15dp at the start and 30dp at the end (15 from
            // end plus 15 from horizontal), with 15dp above.
            SettleCourseItem(
                course = course,
                modifier = Modifier.padding(top = 15.dp, end = 15.dp).padding(horizontal = 15.dp),
                showPrice = info.showAmount
            )
        }
        // take copes with lists shorter than the count. For example, with 1 commodity and a count
        // of 2, it shows that one item and no arrow. defaultShowCount must not be negative,
        // because take rejects negative counts.
        info.commodities.take(defaultShowCount).forEach {
            courseItem(it)
        }
        // 超过默认显示数量时支持展开收起
        if (info.commodities.size > defaultShowCount) {
            // Both animations keep the full width and only change the height from or to 0,
            // anchored at the bottom-start. The hidden items therefore unfold and fold vertically.
            AnimatedVisibility(
                visible = expand.value,
                enter = fadeIn() + expandIn(
                    expandFrom = Alignment.BottomStart,
                    initialSize = { IntSize(it.width, 0) }),
                exit = shrinkOut(
                    shrinkTowards = Alignment.BottomStart,
                    targetSize = { IntSize(it.width, 0) }) + fadeOut()
            ) {
                Column {
                    // This picks up exactly where take stopped, so no item is repeated or skipped.
                    // With a count of 2 and 5 commodities, the take above shows indices 0 and 1,
                    // and this section holds indices 2, 3 and 4.
                    info.commodities.subList(defaultShowCount, info.commodities.size).forEach {
                        courseItem(it)
                    }
                }
            }
            // Rotates between 0 and 180 degrees, so the arrow turns over while the list opens and
            // turns back when it closes.
            val arrowRotate = animateFloatAsState(
                targetValue = if (expand.value) 180f else 0f,
                label = "arrowRotate"
            )
            // align works here because the Card content is a column scope. The arrow is the only
            // tap target for expanding and collapsing.
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_down_gray),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 15.dp)
                    .size(15.dp, 8.dp)
                    .rotate(arrowRotate.value)
                    .clickable {
                        // This one toggle drives both the AnimatedVisibility above and the arrow
                        // rotation.
                        expand.value = !expand.value
                    })
        }
        // 金额/费用 明细
        HorizontalDivider(
            modifier = Modifier.padding(top = 15.dp),
            thickness = 0.5.dp,
            color = Color(0xFFE2E2E2)
        )
        // When amounts are hidden, the card ends at the divider above.
        if (info.showAmount) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 15.dp, vertical = 9.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End
            ) {
                Text(
                    text = "总计金额：",
                    color = Color(0xFF333333),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 16.5.sp
                )
                PriceText(
                    price = info.amount,
                    fontSize = 15.sp
                )
            }
        }
    }
}
