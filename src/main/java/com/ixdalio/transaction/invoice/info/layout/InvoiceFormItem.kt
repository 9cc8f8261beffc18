/*
 * Lays out one labelled row of an invoice form: an optional required-mark asterisk, an optional
 * label, then value content supplied by the caller. The row spans the full width, is at least 45dp
 * tall and has 15dp side padding.
 */
package com.ixdalio.transaction.invoice.info.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * `isRequired` defaults to false, so the asterisk appears only when a caller asks for it.
 */
@Composable
fun InvoiceFormItem(
    label: String,
    isRequired: Boolean = false,
    valueContent: @Composable RowScope.() -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 45.dp)
            .padding(horizontal = 15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isRequired) {
            // The asterisk takes the theme's error colour, while the label uses a fixed grey.
            Text(
                text = "*",
                color = MaterialTheme.colorScheme.error,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 22.5.sp,
            )
        }
        // An empty label skips both the text and its 10dp end padding, so the value content starts
        // right after the asterisk or at the row's start.
        if (label.isNotEmpty()) {
            Text(
                text = label,
                color = Color(0xFF333333),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 22.5.sp,
                modifier = Modifier.padding(end = 10.dp),
            )
        }
        // The value content is placed last. Because it runs in RowScope, it can use weight, and a
        // child that fills the width takes only the space left after the asterisk and label.
        valueContent()
    }
}
