/*
 * Shows a tappable card row with a fixed label on the left and the screen model's current coupon
 * text plus an arrow on the right; tapping anywhere on the card runs onClick, and the caller
 * decides what follows.
 */
package com.ixdalio.transaction.trolley.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdalio.transaction.R
import com.ixdalio.transaction.trolley.SettleScreenModel

/**
 * 优惠券选择
 */
@Composable
fun SettleCoupon(
    screenModel: SettleScreenModel,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The whole card is the click target, so the label, value and arrow share one onClick.
    Card(onClick = onClick, modifier = modifier) {
        ListItem(headlineContent = {
            Text(
                "优惠券",
                color = Color(0xFF666666),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp
            )
        }, trailingContent = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The color follows the text itself: any text containing the ¥ sign gets the
                // theme's secondary color, and all other text is dark gray.
                Text(
                    text = screenModel.selectedCouponText,
                    color = if (screenModel.selectedCouponText.contains("¥")) MaterialTheme.colorScheme.secondary else Color(
                        0xFF333333
                    ),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp
                )
                // The down-arrow asset is turned 90 degrees counterclockwise; rotate only changes
                // drawing, so layout still reserves 13 by 7 dp.
                Image(
                    painter = painterResource(R.drawable.ic_arrow_down_gray),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .size(width = 13.dp, height = 7.dp)
                        .rotate(-90f)
                )
            }
        })
    }
}
