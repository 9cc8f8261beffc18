/*
 * Renders a "recent learning" block for one course: a heading, then a rounded cover card whose
 * image fills the card and is overlaid at the bottom by a translucent dark strip with the title,
 * the summary and a button. Only the button invokes onClick. The card itself has no click
 * handling. The caller's modifier applies only to the outer column.
 */
package com.ixdalio.app.rong.ui.learning.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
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
import com.ixdalio.app.service.course.model.ResourceItem
import com.ixdalio.tool.layout.AppElevatedButton

@Composable
fun LearningLatest(
    course: ResourceItem,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            color = Color(color = 0xFF333333),
            text = "最近学习",
            fontSize = 18.sp,
            lineHeight = 25.sp,
            fontWeight = FontWeight.Medium,
        )
        // The aspect ratio is width divided by height, so a 360dp-wide card is about 202dp tall.
        // Clipping here rounds every child drawn inside the box.
        Box(
            modifier = Modifier
                .padding(top = 15.dp)
                .fillMaxWidth()
                .aspectRatio(1.7783505f)
                .clip(RoundedCornerShape(size = 10.dp))
        ) {
            // A null content description makes accessibility services skip the image. The faint
            // primary-colour background gives the card a visible fill wherever the cover is not
            // drawn.
            AsyncImage(
                model = course.cover,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape = RoundedCornerShape(size = 10.dp))
                    .background(color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f))
            )
            // Aligning to BottomStart overlays the strip on the image. Only the bottom corners are
            // rounded, to match the card. The background comes before the padding, so the dark
            // tint also covers the padded area.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .clip(shape = RoundedCornerShape(bottomEnd = 10.dp, bottomStart = 10.dp))
                    .background(color = Color.Black.copy(alpha = 0.2f))
                    .padding(horizontal = 12.dp, vertical = 10.dp)
            ) {
                // weight(1f) lets the text take only the width the button leaves. Long titles are
                // then cut off with an ellipsis instead of pushing the button out of the strip.
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top,
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        color = Color.White,
                        text = course.title,
                        overflow = TextOverflow.Ellipsis,
                        fontSize = 16.sp,
                        lineHeight = 22.5.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1
                    )
                    Text(
                        color = Color.White,
                        text = course.summary,
                        overflow = TextOverflow.Ellipsis,
                        fontSize = 12.sp,
                        lineHeight = 16.5.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        modifier = Modifier.padding(top = 4.dp)
                    )
                }
                // The text style starts from the current LocalTextStyle and overrides only the
                // size, weight and line height.
                AppElevatedButton(
                    "继续学习",
                    onClick,
                    Modifier.padding(start = 20.dp),
                    textStyle = LocalTextStyle.current.copy(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 22.5.sp
                    )
                )
            }
        }
    }
}
