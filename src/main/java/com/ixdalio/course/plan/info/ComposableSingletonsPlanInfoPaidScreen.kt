/*
 * Holds two fixed composable lambdas with a RowScope receiver as shared singleton fields, so
 * callers can pass the same instance as row content instead of building new lambdas. @JvmField
 * exposes each as a plain Java field. One draws a small primary-coloured label followed by a
 * down-arrow icon; the other draws a larger label alone.
 */
package com.ixdalio.course.plan.info

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdalio.app.course.R

internal object ComposableSingletonsPlanInfoPaidScreen {
  @JvmField
  val planDetailsLabel: @Composable() (RowScope.() -> Unit) = @Composable {
    // 12sp text on a 16.5sp line height; the 10dp end padding spaces it from the arrow that
    // follows.
    Text(
        modifier = Modifier.padding(
        end = 10.dp),
        text = "计划详情",
        color = MaterialTheme.colorScheme.primary,
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 16.5.sp,
          )
    // The arrow is decorative, so contentDescription is null and accessibility services skip it.
    Image(
        modifier = Modifier.size(
        width = 12.5.dp,
        height = 7.dp),
        painter = painterResource(id = R.drawable.ic_arrow_down),
        contentDescription = null,
          )
  }

  @JvmField
  val goToExamLabel: @Composable() (RowScope.() -> Unit) = @Composable {
    // Keeps the same 10dp end padding even though no icon follows; the size is 14sp on a 20sp line
    // height.
    Text(
        modifier = Modifier.padding(
        end = 10.dp),
        text = "去考试",
        color = MaterialTheme.colorScheme.primary,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 20.sp,
          )
  }
}
