/*
 * Draws one row of a ranked list: a fixed square slot holding the rank, then the item's title. The
 * first three zero-based positions show a drawable badge in that slot, and every other position
 * shows its one-based number as text.
 */
package com.ixdalio.course.search.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.app.course.R
import com.ixdalio.app.service.course.model.ResourceItem

/**
 * The index is zero-based. The row's own padding is added after whatever the caller's modifier
 * already carries.
 */
@Composable
fun HotListItem(index: Int, item: ResourceItem, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.padding(horizontal = 15.5.dp, vertical = 6.5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 20dp slot keeps every title starting at the same x position, whether the slot
        // holds an icon or a number.
        Box(modifier = Modifier.size(20.dp), contentAlignment = Alignment.Center) {
            if (index in 0..2) {
                val iconRes = when (index) {
                    0 -> R.drawable.ic_hot_1
                    1 -> R.drawable.ic_hot_2
                    2 -> R.drawable.ic_hot_3
                    else -> null
                }
                iconRes?.let {
                    // The 15dp badge sits centred in the 20dp slot and is stretched to fill its
                    // square.
                    Image(
                        painterResource(it),
                        modifier = Modifier.size(15.dp),
                        contentDescription = null,
                        contentScale = ContentScale.FillBounds,
                    )
                }
            } else {
                // Any index outside 0..2, including negative ones, lands here. For example, index
                // 3 shows "4".
                Text(
                    text = (index + 1).toString(),
                    color = Color(0XFF666666),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp)
            }
        }
        // No maxLines is set, so a long title wraps onto more lines.
        Text(
            text = item.title,
            modifier = Modifier.padding(start = 10.dp),
            color = Color(0XFF333333),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp
        )
    }
}
