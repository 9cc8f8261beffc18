/*
 * Draws a timeline-style list row: an indicator column beside the item content, with vertical
 * lines that join icons across rows. PlaylistIndicatorRow sizes the row to its intrinsic minimum
 * height, so the indicator's dividers can stretch to the item's height. PlaylistIndicator stacks
 * optional top and bottom dividers and an icon in a top-centered Box, and the two lines meet at
 * the icon's center.
 */
package com.ixdalio.course.info.layout

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun PlaylistIndicatorRow(
    modifier: Modifier = Modifier,
    indicator: @Composable RowScope.() -> Unit,
    itemContent: @Composable RowScope.() -> Unit
) {
    // IntrinsicSize.Min gives the row a bounded height, so a divider that fills its height matches
    // the item content rather than growing without limit.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Called first, so the indicator sits at the start edge.
        indicator()
        itemContent()
    }
}

@Composable
fun PlaylistIndicator(
    @DrawableRes iconResId: Int,
    modifier: Modifier = Modifier,
    isShowTopDivider: Boolean = false,
    isShowBottomDivider: Boolean = false,
    iconSize: Dp = 20.dp,
    iconMarginTop: Dp = 12.dp,
    thickness: Dp = 0.5.dp
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopCenter
    ) {
        // 分割线的高度
        val dividerTop: Dp = iconSize / 2 + iconMarginTop

        // The top line runs from the Box's top to dividerTop. With the defaults that is 20/2 + 12
        // = 22dp, which is the icon's vertical center.
        if (isShowTopDivider) {
            VerticalDivider(
                modifier = Modifier.height(dividerTop),
                thickness = thickness,
                color = MaterialTheme.colorScheme.primary
            )
        }

        // The bottom line is pushed down by the same dividerTop. It starts where the top line ends
        // and runs to the bottom of the row.
        if (isShowBottomDivider) {
            VerticalDivider(
                modifier = Modifier.padding(top = dividerTop),
                thickness = thickness,
                color = MaterialTheme.colorScheme.primary
            )
        }

        // Drawn last, so it paints over both lines.
        Image(
            painterResource(id = iconResId),
            contentDescription = null,
            modifier = Modifier
                .padding(top = iconMarginTop)
                .size(iconSize)
        )
    }

}
