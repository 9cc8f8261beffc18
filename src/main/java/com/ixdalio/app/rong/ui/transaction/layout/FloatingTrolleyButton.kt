/*
 * Draws a round white floating button with a shadow and a centred 20dp trolley icon, and calls
 * onClick when tapped. The caller's modifier comes first, so the caller sets the size and
 * position; the Box has no size of its own and otherwise wraps the icon.
 */
package com.ixdalio.app.rong.ui.transaction.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixdalio.app.rong.R
import com.ixdalio.tool.modifier.appShadow

/**
 * 悬浮部件
 */
@Composable
fun FloatingTrolleyButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // clip comes after appShadow, so it shapes only the white background and click ripple that
    // follow it; RoundedCornerShape(50) means 50% corners, a circle on a square box.
    Box(
        modifier = modifier
            .appShadow(
                Color(0x14000000),
                20.dp
            )
            .clip(RoundedCornerShape(50))
            .background(Color.White)
            .clickable(onClick = onClick)
    ) {
        // A null contentDescription tells accessibility services to skip the icon.
        Image(
            modifier = Modifier
                .size(20.dp)
                .align(Alignment.Center),
            painter = painterResource(id = R.drawable.ic_fab_trolley),
            contentDescription = null
        )
    }
}
