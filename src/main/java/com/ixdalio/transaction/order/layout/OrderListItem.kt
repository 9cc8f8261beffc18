/*
 * Draws one order as a card with a number header, a title, its course rows, the time, an optional
 * payment mode, and a footer showing the total price and action buttons. Courses beyond a default
 * count sit in an animated section that a rotating arrow toggles. The only local state is the
 * expanded flag, which drives both that section's visibility and the arrow's angle. Action buttons
 * pass the whole order to the caller's cancel, pay or log callback, while refund taps come from
 * each course row and carry only that course.
 */
package com.ixdalio.transaction.order.layout

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.app.service.course.model.ResultDialogActionType
import com.ixdalio.app.service.transaction.model.OrderCourseInfo
import com.ixdalio.app.service.transaction.model.OrderInfo
import com.ixdalio.tool.layout.AppOutlinedButton
import com.ixdalio.tool.layout.PriceText
import com.ixdalio.transaction.R

@Composable
fun OrderListItem(
    info: OrderInfo,
    onCancelClick: (OrderInfo) -> Unit,
    onPayClick: (OrderInfo) -> Unit,
    onLogClick: (OrderInfo) -> Unit,
    onRefundClick: (OrderCourseInfo) -> Unit,
    modifier: Modifier = Modifier,
    defaultShowCount: Int = 2,
) {
    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background)
    ) {
        // Remembered without a key, so the flag survives recomposition with a new info at the same
        // position and resets only when the card leaves composition.
        var expanded by remember { mutableStateOf(false) }

        // 订单号行
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.5.dp, horizontal = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "订单号：${info.number}",
                modifier = Modifier.weight(1f),
                color = Color(0xff333333),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp,
            )
        }

        HorizontalDivider(thickness = 0.5.dp, color = Color(0xffe2e2e2))

        // 标题
        Text(
            text = info.title,
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .padding(top = 10.dp)
                .fillMaxWidth(),
            color = Color(0xff333333),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 22.5.sp,
        )

        // The lambda parameter shadows the outer info, so courseItem receives each
        // OrderCourseInfo. take copes with counts above the list size but throws on a negative
        // defaultShowCount.
        info.commodities.take(defaultShowCount).forEach { info ->
            courseItem(onRefundClick, info)
        }

        // 超出默认数量的课程可展开/收起
        if (info.commodities.size > defaultShowCount) {
            // The enter animation starts each item at full width and zero height, anchored
            // bottom-start, so rows grow only vertically. The exit animation reverses this and
            // adds a fade.
            AnimatedVisibility(
                visible = expanded,
                enter = fadeIn() + expandIn(
                    expandFrom = Alignment.BottomStart,
                    initialSize = { fullSize -> IntSize(fullSize.width, 0) }),
                exit = shrinkOut(
                    shrinkTowards = Alignment.BottomStart,
                    targetSize = { fullSize -> IntSize(fullSize.width, 0) }
                ) + fadeOut(),
            ) {
                Column {
                    // This runs only when size exceeds defaultShowCount, so the subList range is
                    // never empty or out of bounds. With five commodities and the default of 2,
                    // rows 0–1 show above and rows 2–4 go here.
                    info.commodities.subList(defaultShowCount, info.commodities.size).forEach { info ->
                        courseItem(onRefundClick, info)
                    }
                }
            }

            // Animates between 0 and 180 degrees, so the down-arrow points up while the section is
            // open.
            val arrowRotation by animateFloatAsState(
                targetValue = if (expanded) 180f else 0f,
                label = "arrowRotate"
            )

            // Card content is a column scope, which is why align(CenterHorizontally) is available.
            // The clickable sits after rotate and size, so the tap target is the 15×8 dp arrow.
            // Toggling expanded here triggers both animations above.
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_down_gray),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 15.dp)
                    .size(15.dp, 8.dp)
                    .rotate(arrowRotation)
                    .clickable { expanded = !expanded }
            )
        }

        // 时间
        Text(
            text = info.time,
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .padding(top = 10.dp)
                .fillMaxWidth(),
            color = Color(0xff999999),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 16.5.sp,
        )

        // 支付方式
        if (info.payMode.isNotEmpty()) {
            // Shown only for a non-empty payMode, so no blank 5 dp row appears when no payment
            // mode is given.
            Text(
                text = info.payMode,
                modifier = Modifier
                    .padding(horizontal = 15.dp)
                    .padding(top = 5.dp)
                    .fillMaxWidth(),
                color = Color(0xff999999),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 16.5.sp,
            )
        }

        HorizontalDivider(modifier = Modifier.padding(top = 15.dp), thickness = 0.5.dp, color = Color(0xffe2e2e2))

        Row(
            modifier = Modifier
                .padding(horizontal = 15.dp, vertical = 9.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "总价：",
                color = Color(0xff333333),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 16.5.sp,
            )

            PriceText(
                info.amount,
                fontSize = 15.sp
            )

            // The weighted spacer takes the leftover width, keeping the price at the start and
            // pushing the action buttons to the end.
            Spacer(modifier = Modifier.weight(1f))

            // Each action builds its own text style and border from action.color, so every
            // button's text and outline share one color. Color(Int) reads the value as packed
            // ARGB.
            info.actions.forEach { action ->
                val style = LocalTextStyle.current.copy(
                    color = Color(action.color.toInt()),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 14.sp,
                )
                val border = ButtonDefaults.outlinedButtonBorder().copy(
                    brush = SolidColor(Color(action.color.toInt())),
                    width = 1.dp
                )

                // heightIn caps the button at 27 dp. The 7 dp start padding spaces the buttons
                // apart from each other and from the spacer.
                AppOutlinedButton(
                    modifier = Modifier
                        .padding(start = 7.dp)
                        .heightIn(max = 27.dp),
                    text = action.title,
                    textStyle = style,
                    border = border,
                    contentPadding = PaddingValues(horizontal = 10.dp),
                    onClick = {
                        when(action.action) {
                            // Inside this lambda, info is the outer OrderInfo again, because only
                            // the commodity loops shadow it.
                            ResultDialogActionType.ShowOrderLog -> onLogClick(info)
                            ResultDialogActionType.PayOrder -> onPayClick(info)
                            // Any action type other than these three gives a button whose tap does
                            // nothing.
                            ResultDialogActionType.CancelOrder -> onCancelClick(info)
                            else -> {
                            }
                        }
                    }
                )
            }
        }
    }
}

/**
 * Used for both the visible rows and the expandable rows, so both get the same 15 dp top and side
 * padding. The refund callback is forwarded unchanged.
 */
@Composable
private fun courseItem(
    onRefundClick: (OrderCourseInfo) -> Unit,
    info: OrderCourseInfo
) {
    // Wraps the callback in a new lambda on each recomposition instead of passing the caller's
    // function directly.
    OrderCourseItem(
        course = info,
        onRefundClick = { onRefundClick(it) },
        modifier = Modifier
            .padding(top = 15.dp)
            .padding(horizontal = 15.dp)
    )
}
