/*
 * Renders one archive entry as a card: a fixed-height top row that pairs a cover image carrying
 * optional corner badges with the title, hours and time, and below it an action row whose buttons
 * depend on flags in the ArchiveInfo. The composable keeps no state of its own. It reads
 * everything from info and reports clicks through the three callbacks, handing info back for view
 * and download. The action row shows a single resubmit button, a view/download pair, or nothing,
 * in that order of priority.
 */
package com.ixdalio.course.archive.list.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.ixdalio.app.service.course.model.ArchiveInfo
import com.ixdalio.tool.layout.AppElevatedButton
import com.ixdalio.tool.layout.AppOutlinedButton

/**
 * Unlike the other two callbacks, onResubmitClick gets no ArchiveInfo, so the caller must know
 * which item it belongs to. The modifier applies only to the outer Column.
 */
@Composable
fun ArchiveListItem(
    info: ArchiveInfo,
    onViewClick: (ArchiveInfo) -> Unit,
    onDownloadClick: (ArchiveInfo) -> Unit,
    onResubmitClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The fixed 75.dp height drives the image size: the image fills this height and takes its
        // width from the aspect ratio, so it is about 75 × 260 / 146 ≈ 133.6.dp wide.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(75.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                // With matchHeightConstraintsFirst, the width is derived from the row's height
                // rather than the other way round. The primary tint at 10% alpha is painted inside
                // the clipped rounded area behind the cropped image.
                AsyncImage(
                    model = info.cover,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .aspectRatio(260f / 146f, matchHeightConstraintsFirst = true)
                        .clip(RoundedCornerShape(6.dp))
                        .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)),
                    contentScale = ContentScale.Crop
                )

                // The tag is copied into a local so that the null check smart-casts for the reads
                // that follow.
                val tag = info.tag
                if (tag != null && tag.text.isNotEmpty()) {
                    // The badge sits at the image's top-start, and its rounded top-start corner
                    // matches the image's 6.dp corner. Color reads the Long as packed 0xAARRGGBB,
                    // so 0xFFFF0000 is opaque red, and any value below 0x01000000 has zero alpha
                    // and draws invisible.
                    Text(
                        modifier = Modifier
                            .clip(
                                RoundedCornerShape(
                                    topStart = 6.dp,
                                    bottomEnd = 6.dp,
                                )
                            )
                            .background(Color(tag.background.toLong()))
                            .padding(
                                horizontal = 5.dp
                            ),
                        text = tag.text,
                        color = Color(tag.color.toLong()),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 14.sp,
                    )
                }

                val state = info.state
                // This is the same rule as the tag, a non-null state with non-empty text, but the
                // badge is aligned to the top-end, with the corners mirrored.
                if (state != null && state.text.isNotEmpty()) {
                    Text(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .clip(
                                RoundedCornerShape(
                                    topEnd = 6.dp,
                                    bottomStart = 6.dp
                                )
                            )
                            .background(Color(state.background.toLong()))
                            .padding(
                                horizontal = 5.dp
                            ),
                        text = state.text,
                        color = Color(state.color.toLong()),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 14.sp,
                    )
                }
            }

            // weight(1f) gives this column all the row width left after the image and the 10.dp
            // start padding. SpaceBetween pins the title to the top and the two text rows to the
            // bottom of the 75.dp height.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(start = 10.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                // At most two lines of 21.sp each (42.sp) fit above the two 14.sp rows. Longer
                // names end in an ellipsis.
                Text(
                    text = info.name,
                    color = Color(0xFF333333),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 21.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // Both hour texts use weight 1f, so each gets half of the column width
                    // regardless of its text length.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = info.assessmentHour,
                        color = Color(0xFF999999),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 14.sp
                    )
                    Text(
                        modifier = Modifier.weight(1f),
                        text = info.obtainedHour,
                        color = Color(0xFF999999),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 14.sp
                    )
                }

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    Text(
                        text = info.time,
                        color = Color(0xFF999999),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 14.sp
                    )
                }
            }
        }

        // The action row sits 10.dp below the top row. It is empty when none of the three flags is
        // set.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // enableResubmit takes priority. When it is true, the view and download buttons are
            // not shown, whatever the viewable flags say.
            if (info.enableResubmit) {
                AppOutlinedButton(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(max = 26.dp),
                    onClick = onResubmitClick,
                    text = "重新提交",
                    textStyle = LocalTextStyle.current.copy(
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 16.5.sp
                    ),
                    border = ButtonDefaults.outlinedButtonBorder().copy(
                        width = 1.dp,
                        brush = SolidColor(MaterialTheme.colorScheme.primary)
                    ),
                    contentPadding = PaddingValues(0.dp)
                )
            } else if (info.archiveViewable || info.certificateViewable) {
                // The pair appears when either flag is true, but each button is enabled by its own
                // flag. For example, with archiveViewable false and certificateViewable true,
                // "查看档案" is shown disabled next to an active "下载证明". The 26.dp height cap and zero
                // content padding keep the 12.sp text inside the small button.
                AppOutlinedButton(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(max = 26.dp),
                    onClick = { onViewClick(info) },
                    enabled = info.archiveViewable,
                    text = "查看档案",
                    textStyle = LocalTextStyle.current.copy(
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 16.5.sp
                    ),
                    border = ButtonDefaults.outlinedButtonBorder().copy(
                        width = 1.dp,
                        brush = SolidColor(MaterialTheme.colorScheme.primary)
                    ),
                    contentPadding = PaddingValues(0.dp)
                )
                // The 10.dp gap is taken out first, and the two weighted buttons split the
                // remaining width equally.
                Spacer(modifier = Modifier.width(10.dp))
                // The download button is enabled only by certificateViewable. Its click passes the
                // same info to onDownloadClick.
                AppElevatedButton(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(max = 26.dp),
                    onClick = { onDownloadClick(info) },
                    enabled = info.certificateViewable,
                    text = "下载证明",
                    textStyle = LocalTextStyle.current.copy(
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 16.5.sp
                    ),
                    contentPadding = PaddingValues(0.dp)
                )
            }
        }
    }
}
