/*
 * Renders one list row as a Material 3 ListItem, with the given text as its headline in a fixed
 * dark grey 14 sp style.
 */
package com.ixdalio.app.rong.ui.user.platform.select.layout

import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun AreaListItem(
    text: String,
    modifier: Modifier = Modifier,
    trailingContent: @Composable (() -> Unit)? = null
) {
    // The modifier and trailing slot pass straight through, and a null trailingContent leaves the
    // row with no trailing slot.
    ListItem(
        headlineContent = {
            Text(
                text = text,
                color = Color(0xFF333333),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp
            )
        },
        modifier = modifier,
        trailingContent = trailingContent
    )
}
