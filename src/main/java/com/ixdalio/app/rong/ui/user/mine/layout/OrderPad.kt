/*
 * Draws a tappable "my orders" card: a title, a thin divider, then a row of four status tiles.
 * OrderPad builds the card and row, and OrderPadItem draws each icon-and-label tile. Every tile
 * ends in the one onClick callback the caller passes in, tagged with a fixed OrderStatus (All,
 * Unpaid, Paid or Refunded). No state is kept here, so the card shows the same content on every
 * recomposition.
 */
package com.ixdalio.app.rong.ui.user.mine.layout

import androidx.annotation.DrawableRes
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.app.rong.R
import com.ixdalio.app.service.transaction.model.OrderStatus
import com.ixdalio.tool.modifier.appShadow

@Composable
fun OrderPad(
    modifier: Modifier = Modifier,
    onClick: (OrderStatus) -> Unit
) {
    // The shadow is chained onto the caller's modifier, so any size or padding the caller sets
    // still applies and the shadow is added on top.
    Card(
        modifier = modifier.appShadow(Color(0x29898989), 6.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background)
    ) {
        Text(
            text = "我的订单",
            modifier = Modifier.padding(horizontal = 15.dp, vertical = 11.5.dp),
            color = Color(0xFF333333),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )

        HorizontalDivider(
            thickness = 0.5.dp,
            color = Color(0xFFEEEEEE)
        )

        // Each tile gets weight(1f), so the four tiles split the full row width equally; a new
        // tile given the same weight would shrink the others evenly.
        Row(
            modifier = Modifier
                .padding(top = 15.dp, bottom = 11.dp)
                .fillMaxWidth()
        ) {

            // Each trailing lambda passes a fixed OrderStatus, so the shared onClick learns which
            // tile was tapped without the tile knowing about statuses.
            OrderPadItem(
                label = OrderStatus.All.desc,
                iconResId = R.drawable.ic_mine_order_all,
                modifier = Modifier.weight(1f)
            ) { onClick(OrderStatus.All) }

            OrderPadItem(
                label = OrderStatus.Unpaid.desc,
                iconResId = R.drawable.ic_mine_order_waiting,
                modifier = Modifier.weight(1f)
            ) { onClick(OrderStatus.Unpaid) }

            OrderPadItem(
                label = OrderStatus.Paid.desc,
                iconResId = R.drawable.ic_mine_order_payed,
                modifier = Modifier.weight(1f)
            ) { onClick(OrderStatus.Paid) }

            OrderPadItem(
                label = OrderStatus.Refunded.desc,
                iconResId = R.drawable.ic_mine_order_cancel,
                modifier = Modifier.weight(1f)
            ) { onClick(OrderStatus.Refunded) }
        }
    }
}

@Composable
fun OrderPadItem(
    label: String,
    @DrawableRes iconResId: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The incoming modifier holds the Row's weight, and clickable is chained after it, so the
    // whole weighted cell is the tap target, not just the icon.
    Column(
        modifier = modifier
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The label is reused as the image's content description, so the icon and its caption
        // carry the same text.
        Image(
            painter = painterResource(iconResId),
            contentDescription = label,
            modifier = Modifier.size(45.dp)
        )

        Text(
            text = label,
            color = Color(0xFF333333),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal
        )
    }
}
