/*
 * Shows one record as a card with two rows stacked vertically, since Card content is a column. The
 * first row holds a fixed label, the amount drawn by PriceText and the mode pushed to the right
 * edge. The second row holds the time. The record's amount, mode and time go straight to display
 * with no state or formatting here.
 */
package com.ixdalio.transaction.wallet.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.app.service.transaction.model.RechargeRecord
import com.ixdalio.tool.layout.PriceText

/**
 * 充值记录条目
 * */
@Composable
fun RechargeRecordItem(
    record: RechargeRecord,
    modifier: Modifier = Modifier
) {

    // The caller's modifier applies only to the Card. The rows build fresh modifiers, so outer
    // spacing belongs to the caller.
    Card(
        modifier =modifier,
        colors= CardDefaults.cardColors(MaterialTheme.colorScheme.surface),
        content = {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp).padding(top = 15.dp, bottom = 13.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ){
                // The fixed label reads "Amount:" and is darker than the grey mode and time.
                Text(
                    text = "金额：",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 16.5.sp,
                    color = Color(0xFF333333)
                )
                // PriceText gets record.amount with 18sp main size and a separate 12sp
                // decimal-part size.
                PriceText(
                    fontSize = 18.sp,
                    decimalPartFontSize = 12.sp,
                    lineHeight = 25.sp,
                    fontWeight = FontWeight.W500,
                    color = Color(0xFF333333),
                    price = record.amount
                )
                // weight(1f) takes all leftover row width, which moves the mode text to the right
                // edge.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = record.mode,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 16.5.sp,
                    color = Color(0xFF999999)
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp).padding(top = 0.dp, bottom = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // SpaceBetween with a single child leaves the time at the start. Its top padding
                // is 0 because the first row already adds 13dp below.
                Text(
                    text = record.time,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 16.5.sp,
                    color = Color(0xFF999999)
                )

            }


        }
    )


}
