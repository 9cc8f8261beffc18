/*
 * Draws a single-row bottom bar for a plan: optional price, year and hour labels on the left, and
 * a gradient pay button pushed to the right end that calls onBuyClick.
 */
package com.ixdalio.course.plan.info.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ixdalio.app.service.course.model.PlanInfo
import com.ixdalio.tool.layout.AppButton
import com.ixdalio.tool.layout.BorderTag
import com.ixdalio.tool.layout.PriceText

@Composable
fun PlanInfoBottomBar(
    planInfo: PlanInfo,
    onBuyClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, so the 15dp horizontal padding is added to whatever the
    // caller supplies.
    Row(
        modifier = modifier.padding(horizontal = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each label is omitted when its string is empty, so missing fields leave no gap in the
        // row.
        if (planInfo.price.isNotEmpty())
            PriceText(planInfo.price)
        if (planInfo.year.isNotEmpty())
            // The 6dp end padding separates the year tag from the hour tag, which keeps
            // BorderTag's defaults.
            BorderTag(
                planInfo.year,
                modifier = Modifier
                    .padding(end = 6.dp),
                color = Color(0xFF333333),
                borderColor = Color(0xFF999999)
            )
        if (planInfo.hour.isNotEmpty()) {
            BorderTag(planInfo.hour)
        }
        // With weight 1f the spacer takes all remaining width, pinning the button to the right.
        Spacer(
            modifier = Modifier
                .weight(1f)
        )
        // Padding precedes background, so the gradient pill is 40dp tall inside the 7dp vertical
        // margins; RoundedCornerShape(50) means 50 percent corners, and the transparent container
        // lets the gradient show.
        AppButton(
            planInfo.payButtonText,
            onBuyClick,
            Modifier
                .padding(vertical = 7.dp)
                .background(
                    Brush.linearGradient(
                        listOf(
                            Color(0xFFFF9200),
                            Color(0xFFFF5900)
                        )
                    ),
                    RoundedCornerShape(50)
                )
                .height(40.dp),
            colors = ButtonDefaults.elevatedButtonColors(
                containerColor = Color.Transparent,
                contentColor = Color.White,
            ),
        )
    }
}
