/*
 * Draws a tappable pill-shaped text chip whose fill and text colour depend on whether it is
 * selected. The order of the modifier chain decides which parts of the chip are rounded and which
 * parts respond to taps.
 */
package com.ixdalio.transaction.invoice.info.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun InvoiceTypeItem(
    text: String,
    isSelected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // A selected chip uses the theme's primary colour. An unselected chip uses light grey at 40%
    // opacity, so the background behind it shows through.
    val backgroundColor = if (isSelected) MaterialTheme.colorScheme.primary else Color.LightGray.copy(alpha = 0.4f)
    // The end padding comes before clip, so the 15dp gap sits outside the pill and cannot be
    // tapped. The last padding (15dp on the sides, 9dp top and bottom) sits inside the pill and
    // enlarges the tap area.
    Text(
        text = text,
        modifier = modifier
            .padding(end = 15.dp)
            .clip(RoundedCornerShape(50))
            .background(color = backgroundColor)
            .clickable { onClick() }
            .padding(15.dp, 9.dp),
        color = if (isSelected) Color.White else Color(0xFF666666),
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 22.5.sp
    )
}
