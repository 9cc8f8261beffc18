/*
 * Draws one downloaded plan as a fixed-height row. On the left is a cover image with overlay
 * badges, and on the right are the plan name and file size. The composable holds no state and
 * reads only fields of the PlanEntityItem it is given, so it redraws whenever a new plan is passed
 * in.
 */
package com.ixdalio.course.download.plan.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.SmartDisplay
import androidx.compose.material3.Icon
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

import com.ixdalio.course.download.database.PlanEntityItem
import com.ixdalio.course.layout.CourseCover
import com.ixdalio.tool.format.formatFileSize

/**
 * The caller's modifier comes first in the chain, and the full width and 62dp height are added
 * after it.
 */
@Composable
fun DownLoadPlanItem(
    modifier: Modifier = Modifier,
    plan: PlanEntityItem
) {
    // The fixed 62dp height drives the whole layout: the cover and the text column both fill it,
    // so the cover's width follows from this value.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(62.dp),
        verticalAlignment = Alignment.Top
    ) {
        //图片
        Box(contentAlignment = Alignment.TopStart) {
            // matchHeightConstraintsFirst makes the width follow the 62dp height, so 62 × 130 / 73
            // gives a cover about 110dp wide. The faint primary-colour background shows behind the
            // clipped cover area.
            CourseCover(
                coverUrl = plan.cover,
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(ratio = 130f / 73, matchHeightConstraintsFirst = true)
                    .clip(RoundedCornerShape(6.dp))
                    .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)),
                courseName = plan.name,
            )
            // The badge is skipped for an empty tag, so no empty grey box is drawn in the cover's
            // top-left corner.
            if (plan.tag.isNotEmpty()) {
                // Only the top-start and bottom-end corners are rounded, so the badge's outer
                // corner matches the cover's 6dp corner.
                Text(
                    text = plan.tag,
                    modifier =  Modifier
                        .clip(RoundedCornerShape(topStart = 6.dp, bottomEnd = 6.dp))
                        .background(Color.Gray)
                        .padding(horizontal = 5.dp),
                    color = Color.White,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 14.sp
                )
            }
            // The course-count badge is aligned to the bottom-end corner, overriding the Box's
            // TopStart default, so it sits opposite the tag badge.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .clip(RoundedCornerShape(topStart = 6.dp, bottomEnd = 6.dp))
                    .background(Color.Gray)
                    .padding(horizontal = 5.dp),
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    imageVector = Icons.Outlined.SmartDisplay,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .size(14.dp),
                    tint = Color.White,
                )
                Text(
                    text = plan.courseCount.toString(),
                    color = Color.White,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 14.sp
                )
            }

        }
        // weight(1f) gives the column all the width left after the cover, and SpaceBetween pushes
        // the name to the top and the size to the bottom edge.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(start = 10.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // Two lines at 21sp plus the 18sp size line total 60sp, which fits the 62dp row at
            // default font scale. Longer names end with an ellipsis.
            Text(
                text = plan.name,
                color = Color(0xFF333333),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 21.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // formatFileSize turns the raw fileSize into the shown text.
            Text(
                text = plan.fileSize.formatFileSize(),
                color = Color(0xFF999999),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 18.sp,
            )

        }
    }

}
