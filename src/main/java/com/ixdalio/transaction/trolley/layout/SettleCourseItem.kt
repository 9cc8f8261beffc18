/*
 * Draws one course entry as a fixed-height row: a cover image on the left with an optional status
 * badge laid over its top-left corner, and a text column on the right. The column puts the course
 * name at the top and a bottom row at the bottom, holding an optional type tag and an optional
 * price. Everything shown comes from the passed OrderCourseInfo and the showPrice flag, and the
 * composable keeps no state of its own.
 */
package com.ixdalio.transaction.trolley.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.ixdalio.app.service.transaction.model.OrderCourseInfo
import com.ixdalio.tool.layout.BorderTag
import com.ixdalio.tool.layout.PriceText

@Composable
fun SettleCourseItem(
    course: OrderCourseInfo,
    modifier: Modifier = Modifier,
    showPrice: Boolean = true
) {
    // The fixed 62dp height is what the image's and the column's fillMaxHeight resolve against.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(62.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box {
            // With matchHeightConstraintsFirst set, width follows height, so a 62dp-tall cover is
            // about 110.4dp wide (62 × 130 / 73). The faint primary tint shows through wherever no
            // image is drawn.
            AsyncImage(
                model = course.cover,
                contentDescription = null,
                modifier =
                    Modifier.fillMaxHeight()
                        .aspectRatio(130f / 73f, true)
                        .clip(RoundedCornerShape(6.dp))
                        .background(
                            color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
                        )
            )
            // A null state or empty text shows no badge. Box stacks its children at top-start, so
            // the badge sits over the image's top-left corner. Its rounded corners match the
            // image's 6dp radius.
            course.state?.let { state ->
                if (state.text.isNotEmpty()) {
                    // Both colours go through toInt() into Color(Int), which reads a packed ARGB
                    // value, so a zero alpha byte makes the colour fully transparent.
                    Text(
                        text = state.text,
                        modifier =
                            Modifier.clip(
                                RoundedCornerShape(
                                    topStart = 6.dp,
                                    topEnd = 0.dp,
                                    bottomStart = 0.dp,
                                    bottomEnd = 6.dp
                                )
                            )
                                .background(color = Color(state.background.toInt()))
                                .padding(horizontal = 5.dp),
                        color = Color(state.color.toInt()),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 14.sp
                    )
                }
            }
        }
        // weight(1f) gives the column all width left after the image. SpaceBetween pins the name
        // to the top and the tag/price row to the bottom.
        Column(
            modifier =
                Modifier.weight(1f)
                    .fillMaxHeight()
                    .padding(start = 10.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = course.name,
                color = Color(0xff333333),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                lineHeight = 21.sp
            )
            Row(verticalAlignment = Alignment.Bottom) {
                if (course.type.isNotEmpty()) {
                    BorderTag(course.type)
                }
                // The weighted spacer keeps the price at the right edge even when no type tag is
                // shown.
                Spacer(Modifier.weight(1f))
                // The price is hidden when showPrice is false or the price string is empty.
                if (showPrice && course.price.isNotEmpty()) {
                    PriceText(price = course.price, fontSize = 15.sp)
                }
            }
        }
    }
}
