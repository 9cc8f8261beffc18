/*
 * Draws one tappable settings row, a title with a trailing arrow, above a thin inset divider.
 */
package com.ixdalio.app.rong.ui.setting.layout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun AboutItem(title: String, onClick: () -> Unit) {
    Column () {
        // Clickable comes after the fixed 60dp height, so only the row is tappable, not the
        // divider below it. The arrow has no content description, so accessibility services treat
        // it as decorative.
        ListItem (
            headlineContent = { Text(title, color = Color(0xFF333333), fontSize = 16.sp, lineHeight = 22.5.sp) },
            modifier = Modifier.height(60.dp).clickable(onClick = onClick),
            trailingContent = { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null) }
        )
        // Inset by 7.5dp on each side, so the line stops short of the row edges.
        HorizontalDivider(modifier = Modifier.padding(horizontal = 7.5.dp), thickness = .5.dp, color = Color(0xFFE2E2E2))
    }
}
