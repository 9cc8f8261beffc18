/*
 * Shows a full-height modal bottom sheet that lists coupons and lets the user pick one for the
 * order. Each coupon becomes an outlined card, and tapping either the card or its checkbox passes
 * that coupon to onSelected. This code does not close the sheet on selection. The check mark goes
 * on the coupon whose id equals info's id, so the caller holds the selection and must pass the new
 * value back for the mark to move.
 */
package com.ixdalio.transaction.trolley.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdalio.app.service.transaction.model.CouponInfo
import com.ixdalio.tool.layout.AppCheckbox
import com.ixdalio.tool.layout.AppElevatedButton

@ExperimentalMaterial3Api
@Composable
fun SettleCouponBottomSheet(list: List<CouponInfo>, info: CouponInfo?, onSelected: (CouponInfo) -> Unit, onDismissRequest: () -> Unit) {
    // skipPartiallyExpanded skips the half-height stop, so the sheet opens fully. With no drag
    // handle, the close button, a swipe down or a tap outside the sheet are the ways to dismiss
    // it.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = MaterialTheme.colorScheme.surface,
        dragHandle = null
    ) {
        // The title is a single string with two styles. The per-order limit is appended after a
        // full-width space and drawn in the secondary color.
        val title = buildAnnotatedString {
            append("可用优惠券　")
            withStyle(SpanStyle(color = MaterialTheme.colorScheme.secondary)) {
                append("每笔订单限用１张")
            }
        }
        Text(text = title, modifier = Modifier.fillMaxWidth().padding(16.dp), textAlign = TextAlign.Center, style = MaterialTheme.typography.titleSmall)
        // The coupons are composed eagerly in the sheet's column, all at once. An empty list
        // leaves only the title and the close button.
        for (couponInfo in list) {
            // Any non-empty unavailableMessage disables this card and its checkbox together, so a
            // coupon can only be picked when that message is empty.
            Card(
                onClick = { onSelected(couponInfo) },
                modifier = Modifier.padding(16.dp),
                enabled = couponInfo.unavailableMessage.isEmpty(),
                colors = CardDefaults.cardColors(Color.Transparent),
                border = CardDefaults.outlinedCardBorder()
            ) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // 展示金额
                    if (couponInfo.amount.isNotEmpty()) {
                        Text(
                            text = ("¥${couponInfo.amount}"),
                            modifier = Modifier.padding(16.dp).width(72.dp),
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                color = MaterialTheme.colorScheme.secondary,
                                fontSize = 28.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                    } else {
                        // The empty padded Box is 32 dp wide, while the amount text takes 16 + 72
                        // + 16 = 104 dp. The text of coupons without an amount therefore starts
                        // further left.
                        Box(modifier = Modifier.padding(16.dp))
                    }
                    // 展示优惠券的一般状况
                    Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Center) {
                        Text(text = (couponInfo.title), modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 4.dp), style = MaterialTheme.typography.bodyLarge)
                        if (couponInfo.limitedMessage.isNotEmpty()) {
                            Text(text = (couponInfo.limitedMessage), modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 4.dp), style = MaterialTheme.typography.bodyMedium)
                        }
                        // The unavailable reason is only shown when it is non-empty. It gets 16 dp
                        // padding on every side, unlike the 4 dp vertical padding on the title and
                        // limit lines.
                        if (couponInfo.unavailableMessage.isNotEmpty()) {
                            Text(text = (couponInfo.unavailableMessage), modifier = Modifier.fillMaxWidth().padding(16.dp), style = MaterialTheme.typography.bodyMedium)
                        }
                    }
                    // 勾选的标记
                    AppCheckbox(couponInfo.id == info?.id, { onSelected(couponInfo) }, modifier = Modifier.padding(16.dp).align(Alignment.CenterVertically), enabled = couponInfo.unavailableMessage.isEmpty())
                }
            }
        }
        // navigationBarsPadding keeps the close button above the system navigation bar. Its weight
        // stretches it across the whole row.
        Row(modifier = Modifier.navigationBarsPadding().padding(16.dp), verticalAlignment = Alignment.Top) {
            AppElevatedButton(text = "关闭", onDismissRequest, modifier = Modifier.weight(1F))
        }
    }
}
