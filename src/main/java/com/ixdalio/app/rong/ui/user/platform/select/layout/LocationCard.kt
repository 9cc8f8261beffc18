/*
 * Draws a location card: a heading, the current location with a tappable change link, and a hint
 * line worded for the given target. It keeps no state of its own, so the location shown and what
 * the link does both come from the caller.
 */
package com.ixdalio.app.rong.ui.user.platform.select.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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
import com.ixdalio.app.rong.ui.user.platform.select.SelectPlatformScreen

/**
 * 位置信息卡片
 */
@Composable
fun LocationCard(
    currentLocation: String,
    target: SelectPlatformScreen.Target,
    modifier: Modifier = Modifier,
    onChangeClick: () -> Unit
) {
    // The caller's modifier goes before background, so any padding or size it sets lies outside
    // the surface fill.
    Column(
        modifier = modifier.background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        GroupTitle("当前定位")
        // This row is built from a fresh modifier; the caller's modifier applies only to the
        // outer column.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 15.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // SpaceBetween puts the location at the start and the link at the far end, and the
            // 15dp end padding keeps the link off the edge.
            CurrentLocation(currentLocation)
            // Tapping only calls onChangeClick; the shown location changes only when the caller
            // passes a new currentLocation.
            Text(
                modifier = Modifier
                    .clickable(onClick = onChangeClick),
                text = "更换位置",
                color = MaterialTheme.colorScheme.primary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 21.sp
            )
        }
        // target.tipLabel is inserted into a fixed sentence, so each Target gets its own wording;
        // the gray is hardcoded rather than taken from the theme.
        Text(
            modifier = Modifier.padding(15.dp),
            text = "根据所选位置已开通以下平台，请选择您需要${target.tipLabel}的平台",
            color = Color(0xFF999999),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 16.5.sp
        )
    }

}
