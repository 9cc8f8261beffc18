/*
 * Renders one course row: a fixed-height cover on the left with an optional corner tag overlaid,
 * and a text column on the right with the title on top and a footer row at the bottom. The footer
 * depends on the paid flag: paid courses show learning progress, and unpaid ones show the price
 * and an add-to-cart button. Cart taps go back to the caller through onTrolleyClick with the same
 * course item.
 */
package com.ixdalio.course.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.app.course.R
import com.ixdalio.app.service.course.model.ResourceItem
import com.ixdalio.tool.layout.BorderTag
import com.ixdalio.tool.layout.PriceText

@Composable
fun CourseListItem(course: ResourceItem, modifier: Modifier = Modifier, onTrolleyClick: (ResourceItem) -> Unit = {}) {
    // The fixed 62dp height sets the cover size and lets the right column push its footer to the
    // bottom edge.
    Row(modifier = modifier.fillMaxWidth().height(62.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Box(contentAlignment = Alignment.TopStart) {
            // The cover fills the row height, and its width comes from the ratio with height
            // matched first, so 62dp of height gives about 110dp of width. The rounded clip and
            // tinted background are passed into CourseCover through its modifier.
            CourseCover(
                coverUrl = course.cover, modifier = Modifier.fillMaxHeight().aspectRatio(1.7808219f, matchHeightConstraintsFirst = true).clip(RoundedCornerShape(6.dp)).background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)), courseName = course.title
            )
            val tag = course.tag
            // No tag is drawn when it is absent or its text is empty. Its colors are integers
            // passed to Color as packed ARGB, and only the top-start and bottom-end corners are
            // rounded.
            if (tag != null && tag.text.isNotEmpty()) Text(
                tag.text, Modifier.clip(RoundedCornerShape(topStart = 6.dp, topEnd = 0.dp, bottomEnd = 6.dp, bottomStart = 0.dp)).background(Color(tag.background.toInt())).padding(horizontal = 5.dp), Color(tag.color.toInt()), fontSize = 10.sp, fontWeight = FontWeight.Medium, lineHeight = 14.sp
            )
        }
        // Weight 1 gives the column all the width left after the cover, and SpaceBetween pins the
        // title to the top and the footer row to the bottom.
        Column(Modifier.weight(1f).fillMaxHeight().padding(start = 10.dp), Arrangement.SpaceBetween, Alignment.Start) {
            Text(course.title, color = Color(0xFF333333), fontSize = 15.sp, fontWeight = FontWeight.Normal, lineHeight = 21.sp, overflow = TextOverflow.Ellipsis, maxLines = 2)
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Bottom) {
                if (course.year.isNotEmpty()) BorderTag(course.year, color = Color(0xFF333333), borderColor = Color(0xFF999999))
                if (course.hour.isNotEmpty()) BorderTag(course.hour, Modifier.padding(start = 6.dp))
                // The weighted spacer pushes the progress or price to the far end of the row.
                Spacer(Modifier.weight(1f))
                if (course.paid) {
                    // A paid course with null progress shows nothing on the right.
                    if (course.progress != null) Text("已学 ${course.progress}%", color = Color(0xFF999999), fontSize = 12.sp, fontWeight = FontWeight.Normal, lineHeight = 18.sp)
                } else {
                    if (course.price.isNotEmpty()) PriceText(course.price, fontSize = 15.sp)
                    // Padding after clickable and background insets the icon inside the 22dp
                    // tappable circle.
                    if (course.showAddToCart) Image(painterResource(R.drawable.ic_add_trolley), null, Modifier.size(22.dp).clip(RoundedCornerShape(50)).background(Color(0xFFEEEEEE)).clickable { onTrolleyClick.invoke(course) }.padding(4.dp))
                }
            }
        }
    }
}
