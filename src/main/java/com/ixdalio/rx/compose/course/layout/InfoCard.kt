/*
 * Renders a course summary card: the name, a bottom-aligned row of price, play count, teacher and
 * an optional download status, and a validity line for paid courses. The isShowBuy flag picks
 * between two states: when false the price and download status appear and validity comes from
 * userExpiryDate, otherwise validity comes from expiryDate.
 */
package com.ixdalio.rx.compose.course.layout

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.rx.network.course.CourseInfoModel

@Composable
fun InfoCard(course: CourseInfoModel.CourseModel) {
    Column(modifier = Modifier
        .padding(8.dp)) {
        Text(text = course.name!!,color = Color.Black, fontSize = 20.sp)
        Row(verticalAlignment = Alignment.Bottom) {
            if (!course.isShowBuy) {
                // Only exactly 0.0 shows the free label; for example 19.9 renders as "¥19.9".
                val price = when (course.currentPrice) {
                    0.0 -> "免费"
                    else -> "¥${course.currentPrice}"
                }
                Text(text = price,color = Color(0xffff6000), fontSize = 25.sp)
                // The struck-through original price needs both prices positive, so free courses
                // never show it.
                if (course.currentPrice > 0 && course.originalPrice > 0) {
                    Text(
                        text = "¥${course.originalPrice}",
                        textDecoration = TextDecoration.LineThrough
                    )
                }
                InfoDivider()
            }
            Text(text = "${course.plays}次学习")
            if (course.teacher?.isNotBlank() == true) {
                InfoDivider()
                Text(text = "讲师:${course.teacher}")
            }
            Spacer(modifier = Modifier
                .size(1.dp)
                .weight(1f, false))
            if (!course.isShowBuy && course.type == "s_c_c") CourseDownloadStatus(course = course)
        }
        // Free courses get no validity line.
        if (course.currentPrice > 0) {
            val validDaysText = when {
                //购买
                course.isShowBuy -> when {
                    // An expiryDate of -1 means permanent; 30 renders as 30 days.
                    course.expiryDate == -1 -> "付款后永久有效"
                    else -> "付款后${course.expiryDate}天有效"
                }
                //已购
                else -> {
                    // Null or blank maps to -1 and reads as permanent; when(-1) then matches
                    // userExpiryDate against -1.
                    val userExpiryDate = if (course.userExpiryDate.isNullOrBlank()) -1 else course.userExpiryDate.toInt()
                    when (-1) {
                        userExpiryDate -> "课程永久有效"
                        else -> "课程有效期剩余${userExpiryDate}天"
                    }
                }
            }
            Text(text = validDaysText)
        }
    }
}
