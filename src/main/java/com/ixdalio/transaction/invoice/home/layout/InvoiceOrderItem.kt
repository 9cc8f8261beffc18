/*
 * Renders one order as a selectable card. The top row holds a checkbox and the order number,
 * followed by a divider and four label/value rows built by OrderInfoItem for type, time, payment
 * mode and amount. The checkbox keeps its own checked flag in remembered local state and reports
 * each toggle to the caller through onCheckedChange, so the parent hears about changes but cannot
 * set the starting value. When info.enableInvoicing is false, the checkbox is disabled and a
 * second divider with info.disableInvoicingMessage is added below the amount.
 */
package com.ixdalio.transaction.invoice.home.layout

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.app.service.transaction.model.OrderInfo
import com.ixdalio.tool.layout.AppCheckbox

@Composable
fun InvoiceOrderItem(
    info: OrderInfo,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // The flag starts false and lives only in this composition. Because remember has no key, it
    // survives recomposition with a different info, so a slot reused for another order keeps the
    // old tick unless the caller keys the item.
    var checked by remember { mutableStateOf(false) }

    Card (
        modifier = modifier,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.background
        )
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppCheckbox(
                checked = checked,
                onCheckedChange = {
                    checked = it
                    onCheckedChange(it)
                },
                enabled = info.enableInvoicing
            )

            Text(
                text = "订单：" + info.number,
                modifier = Modifier.weight(1f),
                color = Color(0xFF333333),
                fontWeight = FontWeight.Normal,
                fontSize = 14.sp,
                lineHeight = 20.sp
            )
        }

        HorizontalDivider(
            thickness = 0.5.dp,
            color = Color(0xFFE2E2E2)
        )

        // These rows pass only a value, so they use the default label and the default dark value
        // color.
        OrderInfoItem(info.type)
        OrderInfoItem(info.time)
        OrderInfoItem(info.payMode)

        // The amount is joined to the yen sign as it stands, so it shows exactly as info.amount's
        // string form, and the theme secondary color sets it apart from the other rows.
        OrderInfoItem(
            value = "¥" + info.amount,
            label = "金额：",
            valueColor = MaterialTheme.colorScheme.secondary
        )

        // This block appears only when the checkbox above is disabled, because both depend on the
        // same flag.
        if (!info.enableInvoicing) {
            HorizontalDivider(
                modifier = Modifier
                    .padding(top = 9.dp),
                thickness = 0.5.dp,
                color = Color(0xFFE2E2E2)
            )

            Text(
                text = info.disableInvoicingMessage,
                modifier = Modifier
                    .padding(horizontal = 15.dp, vertical = 12.5.dp)
                    .fillMaxWidth(),
                color = Color(0xFF999999),
                fontWeight = FontWeight.Normal,
                fontSize = 14.sp,
                lineHeight = 20.sp
            )
        }
    }
}

/**
 * Lays out one grey label followed by its value. The 15dp horizontal inset matches the inset of
 * the disabled-invoicing message.
 */
@Composable
private fun OrderInfoItem(
    value: String,
    modifier: Modifier = Modifier,
    label: String = "",
    valueColor: Color = Color(0xFF333333)
) {
    Row(
        modifier = modifier
            .padding(horizontal = 15.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = Color(0xFF999999),
            fontWeight = FontWeight.Normal,
            fontSize = 14.sp,
            lineHeight = 20.sp
        )

        Text(
            text = value,
            color = valueColor,
            fontWeight = FontWeight.Normal,
            fontSize = 14.sp,
            lineHeight = 20.sp
        )
    }
}
