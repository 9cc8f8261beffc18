/*
 * Renders a stateless invoicing bottom bar: a left column shows the selected item count and the
 * formatted invoice total, and two buttons on the right forward their clicks to caller callbacks.
 * All shown data comes from the parameters, so the bar redraws whenever the caller passes a new
 * count or total.
 */
package com.ixdalio.transaction.invoice.home.layout

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.tool.layout.AppElevatedButton
import com.ixdalio.tool.layout.AppOutlinedButton

import java.util.Locale

/**
 * The caller's modifier applies only to the outer Row; the inner texts and buttons use fixed
 * styling.
 */
@Composable
fun InvoiceBottomBar(
    selectedCount: Int,
    totalPrice: Double,
    onRecordClick: () -> Unit,
    onCreateClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding comes after the caller's modifier, so anything the caller adds, such as a
    // background, sits outside this padding. The weighted left column is measured after the two
    // buttons, so it only gets the width they leave.
    Row(
        modifier = modifier.padding(horizontal = 15.dp, vertical = 7.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 左侧：已选数量和开票金额，占满剩余宽度
        Column(
            modifier = Modifier.weight(1f),
        ) {
            // 已选数量
            Row(verticalAlignment = Alignment.Top) {
                Text(
                    text = "当前已选：",
                    color = Color(0xFF999999),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 14.sp,
                )
                // The count is printed as given, with no cap or formatting, so 0 shows as "0".
                Text(
                    text = "$selectedCount",
                    color = Color(0xFF333333),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 14.sp,
                )
            }

            // 开票金额
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = "开票金额：",
                    color = Color(0xFF333333),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp,
                )
                // "%.2f" rounds to two decimals with no grouping, so 1234.5 shows as ¥1234.50.
                // Locale.getDefault() picks the decimal separator, which is a comma in some
                // locales. A negative total shows as ¥-3.00.
                Text(
                    text = String.format(Locale.getDefault(), "\u00a5%.2f", totalPrice),
                    color = MaterialTheme.colorScheme.secondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 20.sp,
                )
            }
        }

        // heightIn caps the button at 40dp without forcing it. The copied outline keeps the
        // default border but sets a 1dp width and the theme's primary colour. The content padding
        // is horizontal only.
        AppOutlinedButton(
            text = "开票记录",
            onClick = onRecordClick,
            modifier = Modifier
                .padding(start = 10.dp) // 与左侧内容保持间距
                .heightIn(max = 40.dp),
            border = ButtonDefaults.outlinedButtonBorder().copy(
                width = 1.dp,
                brush = SolidColor(MaterialTheme.colorScheme.primary),
            ),
            textStyle = LocalTextStyle.current.copy(
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp,
            ),
            contentPadding = PaddingValues(horizontal = 10.dp),
        )

        // 去开票按钮
        AppElevatedButton(
            modifier = Modifier
                .padding(start = 10.dp) // 与开票记录按钮保持间距
                .heightIn(max = 40.dp),
            text = "去开票",
            onClick = onCreateClick,
            textStyle = LocalTextStyle.current.copy(
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp,
            ),
            contentPadding = PaddingValues(horizontal = 10.dp),
        )
    }
}
