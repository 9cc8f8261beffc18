/*
 * Shows the invoice tip string resource as small red text on a card that uses the theme background
 * color.
 */
package com.ixdalio.transaction.invoice.home.layout

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.transaction.R

@Composable
fun TipCard(modifier: Modifier = Modifier) {
    Card (
        modifier = modifier,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.background
        )
    ) {
        // The horizontal 15dp inset lines up with the rows of the order cards. The extra bottom
        // padding, 25dp against 19dp on top, leaves more space below the tip than above it.
        Text(
            text = stringResource(R.string.desc_invoice_tip),
            modifier = Modifier
                .padding(
                    start = 15.dp,
                    top = 19.dp,
                    end = 15.dp,
                    bottom = 25.dp
                ),
            color = Color(0xFFFF2A29),
            fontWeight = FontWeight.Normal,
            fontSize = 11.sp,
            lineHeight = 18.sp
        )
    }
}
