/*
 * Renders one TransactionRecord as a surface-coloured card in three stacked bands: a header row
 * with orderNumber and orderState, a thin divider, an amount row, and a footer row with time and
 * payMode. All text comes straight from the record's fields, with no formatting, except amount,
 * which is handed to PriceText.
 */
package com.ixdalio.transaction.wallet.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdalio.app.service.transaction.model.TransactionRecord
import com.ixdalio.tool.layout.PriceText

/**
 * The caller's modifier goes only to the Card, so size and outer spacing are the caller's choice,
 * while each inner row builds its own padding from a fresh Modifier.
 */
@Composable
fun TransactionRecordItem(
    record: TransactionRecord,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        )
    ) {
        // fillMaxWidth together with SpaceBetween pins orderNumber to the left edge and orderState
        // to the right edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 12.5.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = record.orderNumber,
                color = Color(0xFF333333), // #333333
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp
            )
            Text(
                text = record.orderState,
                color = Color(0xFF333333), // #333333
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp
            )
        }
        
        // The divider sits directly under the header row, with no padding of its own, so it spans
        // the card's full width.
        HorizontalDivider(
            thickness = 0.5.dp,
            color = Color(0xFFE2E2E2) // #E2E2E2
        )
        
        // Chained paddings add up: 15dp on each side, plus 16dp above and 13dp below. Without
        // fillMaxWidth or SpaceBetween, the label and the price sit side by side on the left.
        Row(
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .padding(top = 16.dp, bottom = 13.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "\u91d1\u989d\uff1a",
                color = Color(0xFF333333), // #333333
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 16.5.sp
            )
            // The 18sp fontSize is paired with a separate 12sp decimalPartFontSize, and both are
            // passed to PriceText.
            PriceText(
                price = record.amount,
                fontSize = 18.sp,
                decimalPartFontSize = 12.sp,
                lineHeight = 25.sp,
                fontWeight = FontWeight.Medium,
                color = Color(0xFF333333)
            )
        }
        
        // Uses the same width and spacing as the header, so time sits on the left and payMode on
        // the right, in the lighter grey.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
                .padding(bottom = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = record.time,
                color = Color(0xFF999999), // #999999
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 16.5.sp
            )
            Text(
                text = record.payMode,
                color = Color(0xFF999999), // #999999
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 16.5.sp
            )
        }
    }
}
