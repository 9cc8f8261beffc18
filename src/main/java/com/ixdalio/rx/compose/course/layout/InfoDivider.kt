/*
 * Draws a 1dp by 16dp grey vertical bar with 8dp on each side, used to separate items in
 * InfoCard's row; a caller's modifier is applied before this padding.
 */
package com.ixdalio.rx.compose.course.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun InfoDivider(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .padding(horizontal = 8.dp, vertical = 0.dp)
            .width(1.dp)
            .height(16.dp)
            .background(Color(0xff999999))
    )
}
