/*
 * Renders one invoice list entry as a card: three info rows for title, amount and time, an
 * optional rotated ribbon in the top-right corner, a divider, and a footer with the order size and
 * one outlined button per action. Button clicks are routed by action type to the caller's
 * callbacks: reapply goes to onReapplyClick, and download passes a URL to onViewClick.
 * InvoiceInfoItem is the shared row layout for the three info lines.
 */
package com.ixdalio.transaction.invoice.list.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.app.service.course.model.ResultDialogActionType
import com.ixdalio.app.service.transaction.model.InvoiceListItem
import com.ixdalio.tool.layout.AppOutlinedButton
import com.ixdalio.transaction.TransactionModuleExchanger

@Composable
fun InvoiceItem(
    info: InvoiceListItem,
    modifier: Modifier = Modifier,
    onReapplyClick: () -> Unit,
    onViewClick: (url: String) -> Unit,
) {
    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.background
        )
    ) {
        // The Box stacks its children, so the ribbon drawn after the column overlays the info rows
        // instead of sitting below them.
        Box {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                InvoiceInfoItem(value = info.title)
                // Only the amount row gets a label and the theme's secondary color; the other two
                // rows keep the empty label and the default grey-black value color.
                InvoiceInfoItem(value = info.amount, label = "金额：", valueColor = MaterialTheme.colorScheme.secondary)
                InvoiceInfoItem(value = info.time)
            }
            // Rotated corner ribbon showing the item's tag
            info.tag?.let { tag ->
                Box(modifier = Modifier.align(Alignment.TopEnd).size(100.dp)) {
                    // The Text fills the 100dp square's width and is rotated 45 degrees, then
                    // shifted 20dp by the offset, so the band crosses the corner diagonally.
                    // Color(Int) reads the value as packed ARGB with alpha in the top byte, so
                    // 0xFFFF0000 is opaque red while 0xFF0000 would be fully transparent.
                    Text(
                        text = tag.text,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .rotate(45f)
                            .offset { IntOffset(20.dp.roundToPx(), -20.dp.roundToPx()) }
                            .fillMaxWidth()
                            .background(Color(tag.background.toInt()))
                            .padding(vertical = 12.5.dp),
                        color = Color(tag.color.toInt()),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                        lineHeight = 16.5.sp
                    )
                }
            }
        }
        // The divider sits outside the Box, so it always falls below the info rows whether or not
        // a ribbon is shown.
        HorizontalDivider(
            modifier = Modifier.padding(top = 9.dp),
            thickness = 0.5.dp,
            color = Color(0xffe2e2e2)
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = info.orderSize,
                modifier = Modifier.padding(horizontal = 15.dp, vertical = 12.5.dp),
                color = Color(0xff333333),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 16.5.sp
            )
            // The weighted Spacer takes all leftover width, pushing the action buttons to the
            // right end while the order size stays at the start.
            Spacer(modifier = Modifier.weight(1f))
            // Buttons appear in list order, each with a 10dp start gap; an empty actions list
            // leaves only the order size text in the row.
            info.actions.forEach { action ->
                AppOutlinedButton(
                    text = action.title,
                    onClick = onClick@{
                        // Action types other than these two fall into the empty else branch, so
                        // their buttons do nothing when clicked.
                        when (action.action) {
                            ResultDialogActionType.ReapplyInvoice -> onReapplyClick.invoke()
                            ResultDialogActionType.DownloadInvoice -> {
                                // A null data object and a null url both collapse to the empty
                                // string, so one check covers both; in that case a toast is shown
                                // and the labeled return leaves the click lambda before
                                // onViewClick runs.
                                val url = action.data?.url ?: ""
                                if (url.isEmpty()) {
                                    TransactionModuleExchanger.showToast("发票下载地址为空")
                                    return@onClick
                                }
                                onViewClick.invoke(url)
                            }

                            else -> {}
                        }
                    },
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .heightIn(max = 40.dp),
                    textStyle = LocalTextStyle.current.copy(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 20.sp
                    ),
                    border = ButtonDefaults.outlinedButtonBorder().let {
                        // copy keeps the default outlined border's other properties and only
                        // replaces its width and brush, tinting the outline with the primary
                        // color.
                        it.copy(
                            width = 1.dp,
                            brush = SolidColor(MaterialTheme.colorScheme.primary)
                        )
                    },
                    contentPadding = PaddingValues(horizontal = 10.dp),
                )
            }
        }
    }
}

/**
 * Lays out a grey label followed by the value on one line; with the default empty label, the label
 * Text shows nothing, so the value starts at the row's inset.
 */
@Composable
private fun InvoiceInfoItem(
    value: String,
    modifier: Modifier = Modifier,
    label: String = "",
    valueColor: Color = Color(0xff333333),
) {
    // The padding is chained after the caller's modifier, so anything the caller passes is applied
    // outside the 15dp horizontal and 9dp vertical inset.
    Row(
        modifier = modifier.padding(horizontal = 15.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            color = Color(0xff999999),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp
        )
        Text(
            text = value,
            color = valueColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp
        )
    }
}
