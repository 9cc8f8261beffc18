/*
 * Draws the bottom action bar of a course detail screen as a single row: optional price and hour
 * labels at the start, a flexible gap, then buy buttons at the end. `CourseInfo.showAddToCart`
 * picks between a joined cart-and-buy pair and a single rounded button. Every buy-style button
 * calls `onBuyClick`, so the caller cannot tell which label was tapped. Each button gets its fill
 * and shape from its modifier, with a transparent container color so the modifier background shows
 * through.
 */
package com.ixdalio.course.info.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.app.service.course.model.CourseInfo
import com.ixdalio.tool.layout.AppButton
import com.ixdalio.tool.layout.BorderTag
import com.ixdalio.tool.layout.PriceText

/**
 * Holds no state of its own; it reads only `courseInfo` and forwards the two click callbacks.
 */
@Composable
fun CourseInfoBottomBar(
    courseInfo: CourseInfo,
    onBuyClick: () -> Unit,
    onTrolleyClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.padding(horizontal = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An empty string hides the label entirely instead of drawing an empty `PriceText`.
        if (courseInfo.price.isNotEmpty()) {
            PriceText(courseInfo.price)
        }
        if (courseInfo.hour.isNotEmpty()) {
            BorderTag(courseInfo.hour)
        }
        // `weight(1f)` takes all remaining width, so the buttons stay at the end even when both
        // labels are hidden.
        Spacer(Modifier.weight(1f))
        // The pair looks like one pill. The first button rounds only its start corners and the
        // second only its end corners, and no gap sits between them; adding spacing would split
        // the shape.
        if (courseInfo.showAddToCart) {
            // Padding comes before background, so the 7dp margins stay unfilled. The filled area
            // is 40dp high, and the slot is 7 + 40 + 7 = 54dp.
            AppButton(
                onClick = onTrolleyClick,
                text = "加入购物车",
                textStyle = LocalTextStyle.current.copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp,
                ),
                contentPadding = PaddingValues(horizontal = 11.dp, vertical = 10.dp),
                modifier = Modifier
                    .padding(vertical = 7.dp)
                    .background(
                        color = Color(0XFFFF9200),
                        shape = RoundedCornerShape(
                            topStart = 40.dp,
                            bottomStart = 40.dp
                        )
                    )
                    .height(40.dp),
                colors = ButtonDefaults.elevatedButtonColors(
                    containerColor = Color.Transparent,
                    contentColor = Color.White
                )
            )
            // This uses the same styling as the cart button, except for 18dp horizontal content
            // padding instead of 11dp, which makes it wider.
            AppButton(
                onClick = onBuyClick,
                text = "立即购买",
                textStyle = LocalTextStyle.current.copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp,
                ),
                contentPadding = PaddingValues(horizontal = 18.dp, vertical = 10.dp),
                modifier = Modifier
                    .padding(vertical = 7.dp)
                    .background(
                        color = Color(0XFFFF5900),
                        shape = RoundedCornerShape(topEnd = 40.dp, bottomEnd = 40.dp)
                    )
                    .height(40.dp),
                colors = ButtonDefaults.elevatedButtonColors(
                    containerColor = Color.Transparent,
                    contentColor = Color.White
                )
            )
        } else {
            // `RoundedCornerShape(50)` means 50 percent of the shorter side, a 20dp radius at 40dp
            // height, giving a full pill. `linearGradient` without offsets runs diagonally across
            // the filled area.
            AppButton(
                onClick = onBuyClick,
                text = "立即选课",
                textStyle = LocalTextStyle.current.copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp,
                ),
                contentPadding = PaddingValues(horizontal = 11.dp, vertical = 10.dp),
                modifier = Modifier
                    .padding(vertical = 7.dp)
                    .background(
                        brush = Brush.linearGradient(listOf(Color(0XFFFF9200), Color(0XFFFF5900))),
                        shape = RoundedCornerShape(50)
                    )
                    .height(40.dp),
                colors = ButtonDefaults.elevatedButtonColors(
                    containerColor = Color.Transparent,
                    contentColor = Color.White
                ),
            )
        }
    }
}
