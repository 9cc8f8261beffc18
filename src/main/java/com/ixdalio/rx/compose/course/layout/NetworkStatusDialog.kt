/*
 * Asks whether to continue playback on a non-WiFi network, in a white dialog with 8dp corners and
 * two AppGreen buttons with white text. It keeps no state of its own, so the caller decides when
 * to show it and should stop showing it from its callbacks.
 */
package com.ixdalio.rx.compose.course.layout

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ixdalio.rx.compose.theme.AppGreen

@Composable
fun NetworkStatusDialog(onConfirmClick: () -> Unit, onCancelClick: () -> Unit) {
    // A back press or a tap outside calls onCancelClick, the same handler as the cancel button, so
    // both routes count as cancel.
    AlertDialog(
        onDismissRequest = onCancelClick,
        confirmButton = {
            ElevatedButton(onClick = onConfirmClick, colors = ButtonDefaults.elevatedButtonColors(
                containerColor = AppGreen, contentColor = Color.White
            )) {
                Text(text = "开始播放")
            }
        },
        dismissButton = {
            ElevatedButton(
                onClick = onCancelClick,
                colors = ButtonDefaults.elevatedButtonColors(
                    containerColor = AppGreen,
                    contentColor = Color.White
                ),
                modifier = Modifier.padding(end = 16.dp)
            ) {
                Text("取消")
            }
        },
        title = {
            Text(text = "提示")
        },
        text = {
            Text(text = "当前为非WiFi网络，是否继续播放？")
        },
        shape = RoundedCornerShape(8.dp),
        containerColor = Color.White
    )
}
