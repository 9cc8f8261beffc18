/*
 * Two Compose overloads draw one course as a white, rounded, lightly shadowed card for a grid.
 * Each card has a cover image with corner badges, a title held at two lines, and a bottom row that
 * starts with an hour badge. The ResourceItem version adds a progress label, a price and an
 * add-to-cart button wired to onTrolleyClick. The CourseInfo version can show a second badge at
 * the top-right and hands the rest of its bottom row to an extendedInfo slot. Both pass their own
 * item back through onClick when the card is tapped, and neither keeps any state.
 */
package com.ixdalio.course.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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
import coil3.compose.AsyncImage
import com.ixdalio.app.course.R
import com.ixdalio.app.service.course.model.CourseInfo
import com.ixdalio.app.service.course.model.ResourceItem
import com.ixdalio.tool.layout.BorderTag
import com.ixdalio.tool.layout.PriceText
import com.ixdalio.tool.modifier.appShadow

/**
 * The cart icon has its own clickable, so a tap on it goes to onTrolleyClick instead of the card's
 * onClick. A tap anywhere else on the card goes to onClick.
 */
@Composable
fun CourseGridItem(
    course: ResourceItem,
    modifier: Modifier = Modifier,
    onTrolleyClick: (ResourceItem) -> Unit,
    onClick: (ResourceItem) -> Unit
) {
    Card(
        onClick = {
            onClick(course)
        },
        modifier = modifier
            .appShadow(
                color = Color(0x14000000)
            ),
        shape = RoundedCornerShape(6.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            Box {
                // aspectRatio sets height as width divided by the ratio, so a card 178 dp wide
                // gets a cover about 100 dp tall. The faint primary tint is drawn behind the cover
                // inside the same 6 dp clip.
                CourseCover(
                    coverUrl = course.cover,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.78082192f)
                        .clip(RoundedCornerShape(6.dp))
                        .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)),
                    courseName = course.title
                )
                // The tag is copied to a local so the null check can smart-cast it. A null tag or
                // empty tag text shows no badge.
                val tag = course.tag
                if (tag != null && tag.text.isNotEmpty()) {
                    // Inside the Box the badge sits at the default top-start. Rounding only its
                    // top-start and bottom-end corners makes it fit the cover's corner. Each
                    // colour goes through toInt and Color(Int), which reads the bits as packed
                    // ARGB, so a value whose alpha bits are zero draws transparent.
                    Text(
                        text = tag.text,
                        modifier = Modifier
                            .clip(RoundedCornerShape(topStart = 6.dp, bottomEnd = 6.dp))
                            .background(Color(tag.background.toInt()))
                            .padding(horizontal = 5.dp),
                        color = Color(tag.color.toInt()),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 14.sp,
                    )
                }
            }

            // Setting minLines and maxLines both to 2 gives every title the same height, so cards
            // in a grid row line up. Longer titles end in an ellipsis.
            Text(
                text = course.title,
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                color = Color(0xFF333333),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 22.5.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                minLines = 2,
            )

            // SpaceBetween puts the hour badge at the start and progress at the end. If the hour
            // is empty, the progress label is the only child and sits at the start.
            Row(
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .padding(bottom = 10.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom
            ) {
                if (course.hour.isNotEmpty()) {
                    BorderTag(course.hour)
                }
                // A null progress hides the label. Otherwise the value is shown with a percent
                // sign, so progress 40 gives "已学 40%".
                course.progress?.let {
                    Text(
                        text = "已学 $it%",
                        color = Color(0xFF999999),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 18.sp
                    )
                }
            }

            // When there is no price and no cart button, the whole row is skipped, so the card
            // gets no extra 10 dp bottom padding.
            if (course.price.isNotEmpty() || course.showAddToCart) {
                Row(
                    modifier = Modifier
                        .padding(horizontal = 10.dp)
                        .padding(bottom = 10.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Bottom
                ) {
                    if (course.price.isNotEmpty()) {
                        PriceText(course.price, fontSize = 15.sp)
                    }
                    if (course.showAddToCart) {
                        // Modifier order matters here. RoundedCornerShape(50) means 50 percent
                        // corners, which makes a circle. The clip, grey background and clickable
                        // cover the full 22 dp circle, and the 4 dp padding applied afterwards
                        // leaves the icon a 14 dp area.
                        Image(
                            painter = painterResource(R.drawable.ic_add_trolley),
                            contentDescription = null,
                            modifier = Modifier
                                .size(22.dp)
                                .clip(RoundedCornerShape(50))
                                .background(Color(0xFFEEEEEE))
                                .clickable {
                                    onTrolleyClick(course)
                                }
                                .padding(4.dp),
                        )
                    }
                }
            }
        }
    }
}

/**
 * This overload uses the same card layout for CourseInfo. The default extendedInfo shows the price
 * only when it is not empty; callers can pass any RowScope content instead.
 */
@Composable
fun CourseGridItem(
    course: CourseInfo,
    modifier: Modifier = Modifier,
    onClick: (CourseInfo) -> Unit,
    extendedInfo: @Composable RowScope.(CourseInfo) -> Unit = {
        if (it.price.isNotEmpty()) {
            PriceText(price = it.price, fontSize = 15.sp)
        }
    }
) {
    Card(
        onClick = {
            onClick(course)
        },
        modifier = modifier
            .appShadow(
                color = Color(0x14000000)
            ),
        shape = RoundedCornerShape(6.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            Box {
                // Coil's AsyncImage loads course.cover directly, with the same 6 dp clip and
                // tinted background as the other overload's cover.
                AsyncImage(
                    model = course.cover,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.78082192f)
                        .clip(RoundedCornerShape(6.dp))
                        .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)),
                )

                // The type badge takes the top-left corner with the same shape and colour handling
                // as the ResourceItem tag. It is skipped when type is null or its text is empty.
                course.type?.let { type ->
                    if (type.text.isNotEmpty()) {
                        Text(
                            text = type.text,
                            modifier = Modifier
                                .clip(RoundedCornerShape(topStart = 6.dp, bottomEnd = 6.dp))
                                .background(Color(type.background.toInt()))
                                .padding(horizontal = 5.dp),
                            color = Color(type.color.toInt()),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 14.sp,
                        )
                    }
                }

                // The exam badge is aligned TopEnd and mirrors the corner rounding, using topEnd
                // and bottomStart. It can appear together with the type badge.
                course.examTag?.let { examTag ->
                    if (examTag.text.isNotEmpty()) {
                        Text(
                            text = examTag.text,
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .clip(RoundedCornerShape(topEnd = 6.dp, bottomStart = 6.dp))
                                .background(Color(examTag.background.toInt()))
                                .padding(horizontal = 5.dp),
                            color = Color(examTag.color.toInt()),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 14.sp,
                        )
                    }
                }
            }

            Text(
                text = course.name,
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                color = Color(0xFF333333),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 22.5.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                minLines = 2,
            )

            Row(
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .padding(bottom = 10.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom
            ) {
                if (course.hour.isNotEmpty()) {
                    BorderTag(course.hour)
                }
                // Passing this as the receiver lets extendedInfo use RowScope modifiers such as
                // weight. Whatever it emits comes after the hour badge, and SpaceBetween pushes it
                // to the end. If it emits nothing and hour is empty, the row still keeps its 10 dp
                // bottom padding.
                extendedInfo.invoke(this, course)
            }
        }
    }
}
