/*
 * Draws rows for a menu, each a Material 3 list item with a small drawable icon, a label and a
 * trailing arrow, and the whole row runs a click callback. A separate thin grey line can sit
 * between rows as a divider.
 */
package com.ixdalio.app.rong.ui.user.mine.layout

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The icon and arrow both have a null content description, so screen readers announce only the
 * label.
 */
@Composable
fun MineListItem(
    label: String,
    @DrawableRes
    iconResId: Int,
    onClick: () -> Unit
) {
    // Clickable comes before padding, so the touch area and ripple also cover the 15dp side
    // insets.
    ListItem(
        headlineContent = {
            Text(
                text = label,
                color = Color(0xFF333333),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal
            )
        },
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(horizontal = 15.dp, vertical = 0.dp),
        leadingContent = {
            Image(
                painter = painterResource(id = iconResId),
                contentDescription = null,
                modifier = Modifier.size(17.dp)
            )
        },
        trailingContent = {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null
            )
        }
    )
}

@Composable
fun MineListItemDecoration() {
    // Padding comes first, so the 0.5dp line and its grey background, drawn last, fill only the
    // width left inside the 62dp start and 15dp end insets.
    Box(
        modifier = Modifier
            .padding(start = 62.dp, top = 0.dp, end = 15.dp, bottom = 0.dp)
            .height(0.5.dp)
            .fillMaxWidth()
            .background(Color(0xFFEBEBEB))
    )
}
