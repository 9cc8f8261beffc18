/*
 * Lays out a checkout bar in one row: an optional amount block on the left, a flexible gap, and a
 * gradient pay button pushed to the right end. Both strings arrive already formatted; the bar only
 * checks whether they are empty to decide what to show and never parses them. The button forwards
 * clicks to onPayClick and keeps no state.
 */
package com.ixdalio.transaction.trolley.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.tool.layout.AppButton
import com.ixdalio.tool.layout.PriceText

@Composable
fun SettleBottomBar(
    price: String,
    couponAmount: String,
    onPayClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no price, the label and amount are hidden, but the button still shows and stays
        // clickable.
        if(price.isNotEmpty()){
            Text(text = "应付金额：")
            Column {
                PriceText(price = price)
                // The discount line sits inside the price block, so a coupon with no price shows
                // nothing.
                if(couponAmount.isNotEmpty()){
                    // couponAmount is placed after the yuan sign as given, so passing 5.00 renders
                    // ¥5.00.
                    Text(
                        text = "已优惠 ¥$couponAmount", color = MaterialTheme.colorScheme.secondary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 12.sp
                    )
                }
            }

        }
        // Weight 1 takes all leftover width, which keeps the button at the right edge whether or
        // not the amount block is shown.
        Spacer(Modifier.weight(1f))

        // The gradient pill, at 50 percent corner radius, is drawn by the background modifier, so
        // the container colour is transparent to let it show. Because padding comes before
        // background, the fill stays inside the 7dp vertical margin.
        AppButton(
            "立即支付",
            onClick = onPayClick,
            modifier = Modifier
                .padding(vertical = 7.dp)
                .background(
                    Brush.linearGradient(
                        colors = listOf(
                            Color(0xFFFF9200),
                            Color(0xFFFF5900)
                        )
                    ), RoundedCornerShape(50)
                )
                .height(40.dp),
            colors = ButtonDefaults.elevatedButtonColors(
                containerColor = Color.Transparent,
                contentColor = Color.White
            )
        )

    }
}
