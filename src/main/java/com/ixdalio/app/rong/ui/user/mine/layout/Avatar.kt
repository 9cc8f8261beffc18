/*
 * Draws a round avatar of the given size, loaded asynchronously from the avatar string with Coil.
 * The image sits under a shadow, inside a 2 dp white ring, and falls back to the tab's mine icon
 * when loading fails.
 */
package com.ixdalio.app.rong.ui.user.mine.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.ixdalio.app.rong.R
import com.ixdalio.tool.modifier.appShadow

@Composable
fun Avatar(
    avatar: String,
    size: Dp
) {
    // The shadow radius is half the size, which matches the circle. RoundedCornerShape(50) means
    // 50 percent corners, so a square box becomes a circle.
    Box(
        modifier = Modifier
            .size(size)
            .appShadow(
                radius = size / 2
            )
            .clip(shape = RoundedCornerShape(50)),
        contentAlignment = Alignment.TopStart
    ) {
        // The 2 dp padding leaves the outer clip's edge visible around the inner white-backed
        // circle, forming the ring.
        AsyncImage(
            model = avatar,
            contentDescription = null,
            modifier = Modifier
                .padding(2.dp)
                .fillMaxSize()
                .clip(shape = RoundedCornerShape(50))
                .background(Color.White),
            error = painterResource(R.drawable.ic_nav_mine_normal),
        )
    }
}
