/*
 * Draws a back icon as a round tap target that calls onBackClick, described as "返回" for
 * accessibility.
 */
package com.ixdalio.course.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixdalio.app.course.R

@Composable
fun InfoBackButton(onBackClick: () -> Unit) {
    // The system bar and safe content insets apply first, so the 10dp margin and 31dp size sit
    // inside them. The 50 percent corner clip comes before clickable, so the tap ripple is
    // circular.
    Image(
        painterResource(R.drawable.ic_back_black),
        contentDescription = "返回",
        modifier = Modifier
            .systemBarsPadding()
            .safeContentPadding()
            .padding(10.dp).size(31.dp)
            .clip(RoundedCornerShape(50))
            .clickable(
                onClick = onBackClick,
            )
    )
}
