/*
 * Gathers shared composable lambdas for the settle screen, so the same slot content can be passed
 * each time: empty row and column bodies, a column body that shows the loading layout, and a
 * lazy-list item labelling the payment-method section.
 */
package com.ixdalio.transaction.trolley

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.tool.layout.LoadingLayout

/**
 * 结算Screen Composable Lambda 收集
 *
 */
val settleDialogRowEmpty: @Composable (RowScope.() -> Unit) =  {}

/**
 * Draws nothing; for column slots that must be filled but have no content.
 */
val settleDialogColumnEmpty: @Composable (ColumnScope.() -> Unit) = {}

val settleDialogColumnLoading: @Composable ColumnScope.() -> Unit = {
    LoadingLayout()
}

/**
 * Gray 14sp label inset 15dp on both sides; its LazyItemScope receiver lets it be passed as a
 * lazy-list item.
 */
val paymentMethodLabel : @Composable (LazyItemScope.() -> Unit) = {
    Text(
        text = "支付方式",
        modifier = Modifier.padding(horizontal = 15.dp),
        color = Color(0xFF999999),
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 20.sp,
    )
}
