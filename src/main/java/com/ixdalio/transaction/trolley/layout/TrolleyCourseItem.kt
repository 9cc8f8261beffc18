/*
 * Renders one trolley course row inside a swipe-to-delete container, with a checkbox, a cover
 * image, and a two-line title above an optional hour tag and price. The composable holds no state
 * of its own. The checked flag comes from the caller, and both checkbox toggles and swipe deletion
 * are reported back together with the course, so the caller can update its list. The modifier
 * argument applies to the inner row, not to the swipe container.
 */
package com.ixdalio.transaction.trolley.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import com.ixdalio.app.service.transaction.model.TrolleyCourseItem
import com.ixdalio.tool.layout.AppCheckbox
import com.ixdalio.tool.layout.AppSwipeDelete
import com.ixdalio.tool.layout.BorderTag
import com.ixdalio.tool.layout.PriceText

/**
 * 购物车课程项
 *
 * @param course 课程
 * @param checked 是否选中
 * @param onCheckedChange 选中状态改变
 * @param onDelete 删除
 * @param modifier Modifier
 */
@Composable
fun TrolleyCourseItem(
    course: TrolleyCourseItem,
    checked: Boolean,
    onCheckedChange: (TrolleyCourseItem, Boolean) -> Unit,
    onDelete: (TrolleyCourseItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // The deletion callback is wrapped so it passes this course, and whether the item is actually
    // removed is left to onDelete.
    AppSwipeDelete(
        onDelete = { onDelete(course) }
    ) {
        // The fixed 62dp height sets the image size: with fillMaxHeight and aspectRatio matching
        // height first, the cover is about 62 × 1.7808219 ≈ 110.4dp wide, and the weighted text
        // column takes the remaining width.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(62.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // checkbox
            AppCheckbox(
                checked = checked,
                onCheckedChange = { onCheckedChange(course, it) }
            )
            // image
            AsyncImage(
                model = course.cover,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1.7808219f, true)
                    .clip(RoundedCornerShape(6.dp))
                    .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f))
            )
            // content
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(start = 10.dp),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // title
                Text(
                    text = course.name,
                    color = Color(0xFF333333),
                    fontSize = 15.sp,
                    lineHeight = 21.sp,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // The parent column's SpaceBetween keeps the title at the top and pushes this row
                // to the bottom, and Bottom alignment lines up the lower edges of the tag and the
                // price.
                Row(
                    verticalAlignment = Alignment.Bottom
                ) {
                    // hour
                    if (course.hour.isNotEmpty()) {
                        // The hour string is shown with "学时" appended, so "2" becomes "2学时", and
                        // an empty hour skips the tag entirely.
                        BorderTag(text = course.hour + "学时")
                    }
                    // The weighted spacer keeps the price at the right end even when the hour tag
                    // is absent.
                    Spacer(modifier = Modifier.weight(1f))
                    // price
                    if (course.price.isNotEmpty()) {
                        // The price is passed on as the raw string, so its formatting is left to
                        // PriceText.
                        PriceText(course.price, fontSize = 15.sp)
                    }
                }
            }
        }
    }
}
