/*
 * Draws one course row of an order list at a fixed 62dp height, with a cover image on the left and
 * a column of details filling the rest. A status badge can sit on the cover's top-left corner. The
 * column stacks the name, a row with the type tag and price, and an optional row of action labels.
 * Only an action whose type is a refund order calls back to the caller, and it passes the whole
 * course.
 */
package com.ixdalio.transaction.order.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.ixdalio.app.service.course.model.ResultDialogActionType
import com.ixdalio.app.service.transaction.model.OrderCourseInfo
import com.ixdalio.tool.layout.BorderTag
import com.ixdalio.tool.layout.PriceText

@Composable
fun OrderCourseItem(
    course: OrderCourseInfo,
    onRefundClick: (OrderCourseInfo)->Unit,
    modifier: Modifier = Modifier
){
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(62.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier,   contentAlignment = Alignment.TopStart) {
            // The row is 62dp tall and the height is applied first, so the width follows the
            // 130:73 ratio, for example 62 × 130 / 73 ≈ 110.4dp.
            AsyncImage(
                model = course.cover,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(130f / 73f, matchHeightConstraintsFirst = true)
                    .clip(RoundedCornerShape(6.dp))
                    .background(color =MaterialTheme.colorScheme.primary.copy(alpha = .1f) )
            )

            // No badge is drawn when the state is null or its text is empty. The Box's TopStart
            // alignment layers it over the image's corner.
            course.state?.let {
                if(it.text.isNotEmpty()){
                    // Only the top-start and bottom-end corners are rounded at 6dp, so the badge
                    // follows the image's rounded top-left corner.
                    Text(
                        text = it.text,
                        modifier = Modifier
                            .clip(
                                RoundedCornerShape(
                                    topStart = 6.dp,
                                    bottomEnd = 6.dp,
                                )
                            )
                            .background(color = Color(it.background.toInt()))
                            .padding(horizontal = 5.dp),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Medium,
                        color = Color(it.color.toInt()),
                        lineHeight = 14.sp,
                    )
                }
            }
        }

        // The weight takes all width left after the cover. SpaceBetween spreads the children over
        // the full height, so with no actions the name and the tag/price row sit at the top and
        // bottom edges.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(start = 10.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ){
            Text(
                text = course.name,
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                color = Color(0xFF333333),
                lineHeight = 21.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            Row(modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically){
                if(course.type.isNotEmpty()){
                    BorderTag(text = course.type)
                }
                // The weighted spacer keeps the price at the right edge, even when there is no
                // type tag.
                Spacer(modifier = Modifier.weight(1f))

                if(course.price.isNotEmpty()){
                    PriceText(
                        price = course.price,
                        fontSize = 15.sp,
                    )
                }
            }

            // The action row is left out entirely when the list is empty, not shown as an empty
            // row.
            if(course.actions.isNotEmpty()){
                Row(modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top){
                    course.actions.forEach { actioninfo ->
                        val title = actioninfo.title
                        val color = Color(actioninfo.color.toInt())
                        // Each action label after the first is 5dp from the label before it, and
                        // the Row's End arrangement packs the labels to the right.
                        val modifier1 = Modifier.padding(start = 5.dp)
                        // Only the refund action is handled here
                        val clickCallback = remember(actioninfo, onRefundClick,course) {
                            {
                                if(actioninfo.action == ResultDialogActionType.RefundOrder){
                                    onRefundClick(course)
                                }
                            }
                        }
                        // Every label is clickable, so an action that is not a refund still shows
                        // click feedback but does nothing.
                        Text(
                            text = title,
                            modifier = modifier1
                                .clickable(onClick = clickCallback),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            color = color,
                            lineHeight = 16.5.sp,
                        )
                    }
                }
            }
        }
    }
}
