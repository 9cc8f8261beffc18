/*
 * Shows a notice that the item is unavailable, as three centered lines: a small gray heading, a
 * larger black status line and a small gray prompt.
 */
package com.ixdalio.rx.compose.course.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun OutDateTip(modifier: Modifier = Modifier) {
    // Children are centered both ways; no click handling or size is set here, so any must come
    // through the caller's modifier.
    Column(modifier, Arrangement.Center, Alignment.CenterHorizontally) {
        Text(text = "OOP!", color = Color.DarkGray, fontSize = 14.sp)
        // Vertical 10dp padding sets the large status line apart from the two smaller lines.
        Text(
            text = "已下架 OR 已失效!",
            color = Color.Black,
            fontSize = 24.sp,
            modifier = Modifier.padding(vertical = 10.dp),
        )
        Text(text = "点击这里去看更多海量淘课吧!", color = Color.DarkGray, fontSize = 14.sp)
    }
}
