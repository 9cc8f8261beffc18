/*
 * Shows one horizontal line made of a 16 dp location icon followed by the given text, inset 15 dp
 * on both sides and centred vertically.
 */
package com.ixdalio.app.rong.ui.user.platform.select.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.app.rong.R

@Composable
fun CurrentLocation(
    text: String,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first and the padding is appended after it, so the 15 dp inset
    // sits inside any size or background the caller sets.
    Row(
        modifier = modifier.padding(horizontal = 15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a null content description, accessibility services skip the icon and read only the
        // text beside it.
        Image(
            painter = painterResource(R.drawable.ic_location_on),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        // No spacer separates icon and text, so the text starts right at the icon's edge.
        Text(
            text = text,
            color = Color(0xFF333333),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 22.5.sp
        )
    }
}
