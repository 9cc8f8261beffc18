/*
 * Holds one shared composable lambda that draws a fixed invoice section title as grey, 14sp,
 * normal-weight text.
 */
package com.ixdalio.transaction.trolley.layout

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

val settleInvoiceTitle: @Composable (() -> Unit) = {
    Text(
        text = "发票信息",
        color = Color(0xFF666666),
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 20.sp
    )
}
