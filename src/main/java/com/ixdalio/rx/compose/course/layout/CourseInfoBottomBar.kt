/*
 * Draws a bottom action bar: a divider above a 45 dp row of text buttons. The row holds a grey
 * consult button and, only when isShowBuy is true, an orange buy button with white text. Both
 * click lambdas are passed straight to their buttons.
 */
package com.ixdalio.rx.compose.course.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun CourseInfoBottomBar(
    onServiceClick: () -> Unit,
    onBuyClick: () -> Unit,
    modifier: Modifier = Modifier,
    isShowBuy: Boolean,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Divider()

        // The caller's modifier goes on this row, not on the outer column, so any size or padding
        // it adds affects only the buttons and leaves the divider outside.
        Row(
            modifier = modifier
                .height(45.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Weights split the row between weighted children. With the buy button shown, this
            // button gets 3/7 of the width and the buy button 4/7; with it hidden, this button
            // takes the full width.
            TextButton(
                onClick = onServiceClick,
                modifier = Modifier
                    .weight(3f)
                    .fillMaxHeight(),
                colors = ButtonDefaults.textButtonColors(
                    contentColor = Color(0xFF666666)
                )
            ) {
                Text("咨询")
            }
            if (isShowBuy) {
                TextButton(
                    onClick = onBuyClick,
                    modifier = Modifier
                        .background(Color(0xFFFF6100))
                        .weight(4f)
                        .fillMaxHeight(),
                ) {
                    Text("购买课程", color = Color.White)
                }
            }

        }
    }
}
