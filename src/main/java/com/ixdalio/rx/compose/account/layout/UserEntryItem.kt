/*
 * Draws one tappable row for an account list: a leading drawable icon tinted AppGreen, a title,
 * and on the trailing side an optional count followed by a right arrow, all on a white background.
 * A thin light-grey divider sits under the row inside a Column. The caller supplies the title, the
 * icon resource, the count and the click handler, and the composable keeps no state of its own.
 */
package com.ixdalio.rx.compose.account.layout

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.rx.compose.theme.AppGreen

@Composable
fun UserEntryItem(
    title: String,
    @DrawableRes iconResId: Int,
    countValue: Int? = null,
    countValueHighlight: Boolean = false,
    onClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The clickable modifier is on the ListItem only, so taps anywhere in the row call
        // onClick.
        ListItem(
            headlineContent = { Text(title) },
            modifier = Modifier.clickable(onClick = onClick),
            leadingContent = {
                Icon(
                    painter = painterResource(id = iconResId),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
            } ,
            trailingContent = {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null countValue shows no number at all, and only the arrow is drawn.
                    countValue?.let {
                        // For example, with highlight on, a count of 3 is red and 0 is grey, and
                        // with highlight off every count is grey.
                        Text(
                            countValue.toString(), color = if (countValueHighlight && it > 0) Color.Red else Color(color = 0xFF999999),
                            fontSize = 14.sp
                        )
                    }
                    Icon(
                        imageVector = Icons.Default.KeyboardArrowRight, contentDescription = null
                    )
                }
            },
            colors =  ListItemDefaults.colors(
                containerColor = Color.White,
                leadingIconColor = AppGreen
            )
        )

        // The divider is outside the ListItem, so it is not part of the click area.
        Divider(
            color = Color(color = 0xFFEEEEEE),
            thickness = 0.5.dp
        )
    }
}
