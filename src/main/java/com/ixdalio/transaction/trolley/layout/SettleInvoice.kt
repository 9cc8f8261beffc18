/*
 * Renders a tappable card row for the invoice setting on a settlement screen. On entry it asks the
 * screen model to load invoice info, then reads the selected invoice type and invoice info
 * straight from the model when rendering and when tapped. Taps forward the model's current invoice
 * info, possibly null, to the caller.
 */
package com.ixdalio.transaction.trolley.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.app.service.transaction.model.InvoiceInfo
import com.ixdalio.transaction.R
import com.ixdalio.transaction.invoice.info.InvoiceInfoAction
import com.ixdalio.transaction.invoice.info.InvoiceInfoScreenModel

@Composable
fun SettleInvoice(
    screenModel: InvoiceInfoScreenModel,
    modifier: Modifier = Modifier,
    onClick: (InvoiceInfo?) -> Unit,
) {
    // Keyed on screenModel, so GetInfo is dispatched once on first composition and again only when
    // a different model instance is passed, not on every recomposition.
    LaunchedEffect(screenModel) {
        screenModel.dispatch(InvoiceInfoAction.GetInfo())
    }
    // The lambda reads invoiceInfo at tap time, so a tap before loading finishes can hand the
    // caller whatever value the model holds then, including null.
    Card(
        onClick = { onClick(screenModel.invoiceInfo) },
        modifier = modifier
    ) {
        ListItem(
            headlineContent = { Text(text = "发票") },
            trailingContent = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Shows the label of the currently confirmed invoice type beside the arrow, so
                    // the row reflects the model's selection.
                    Text(
                        text = screenModel.confirmInvoiceType.text,
                        color = Color(0xFF333333),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 20.sp
                    )
                    // Arrow icon rotated to point right
                    Image(
                        painter = painterResource(R.drawable.ic_arrow_down_gray),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 10.dp)
                            .size(
                                width = 13.dp,
                                height = 7.dp
                            )
                            .rotate(-90f)
                    )
                }
            }
        )
    }
}
