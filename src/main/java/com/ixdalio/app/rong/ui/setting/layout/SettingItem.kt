/*
 * Builds settings-list rows in Compose: a title on the left, then a value slot and a fixed
 * right-arrow icon on the right, plus a thin inset divider to place between rows. The string
 * overload wraps its text in a grey Text and delegates to the slot overload, so both share one
 * layout.
 */
package com.ixdalio.app.rong.ui.setting.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdalio.app.rong.R

/**
 * Always passes a non-null onClick, so rows built from a plain string are always clickable.
 */
@Composable
fun SettingItem(
    title: String,
    value: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    SettingItem(
        title = title,
        value = {
            Text(
                text = value,
                color = Color(0xFF999999),
                fontSize = 16.sp,
                lineHeight = 22.5.sp
            )
        },
        modifier = modifier,
        onClick = onClick
    )
}

/**
 * onClick defaults to null, which disables the clickable modifier; the arrow icon is still drawn
 * either way.
 */
@Composable
fun SettingItem(
    title: String,
    value: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null
) {
    ListItem(
        headlineContent = {
            Text(
                text = title,
                color = Color(0xFF333333),
                fontSize = 16.sp,
                lineHeight = 22.5.sp
            )
        },
        // Only clickable when a click handler is supplied
        modifier = modifier.clickable(enabled = onClick != null) { onClick?.invoke() },
        trailingContent = {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                value()

                // Null contentDescription leaves this arrow unlabelled for accessibility services.
                Image(
                    painterResource(R.drawable.ic_arrow_right),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .size(7.dp, 13.dp)
                )
            }
        }
    )
}

@Composable
fun SettingItemDivider() {
    // The 15 dp start padding insets only the left end of the line.
    HorizontalDivider(
        thickness = 0.5.dp,
        color = Color(0xFFEBEBEB),
        modifier = Modifier.padding(start = 15.dp)
    )
}
