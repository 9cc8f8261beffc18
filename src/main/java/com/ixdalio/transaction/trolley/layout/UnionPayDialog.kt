/*
 * Shows a payment dialog with a QR image built from payInfo.value, two buttons that open payInfo's
 * URI schemes and a cancel button, while a coroutine repeatedly calls onRefreshStatus. The polling
 * loop, the DisposableEffect and the cancel button all share one remembered Boolean flag: the
 * effect sets it and starts the loop, the loop reads it after each callback, and both dispose and
 * cancel clear it. The loop runs in a scope tied to this composition, so it does not outlive the
 * dialog.
 */
package com.ixdalio.transaction.trolley.layout

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdalio.app.service.transaction.model.PayInfo
import com.ixdalio.tool.layout.AppDialog
import com.ixdalio.tool.layout.AppElevatedButton
import com.ixdalio.tool.layout.AppOutlinedButton
import com.ixdalio.tool.string.toImageBitmap
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun UnionPayDialog(
    payInfo: PayInfo,
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit,
    onRefreshStatus: () -> Unit
) {
    // Remembered so the flag survives recomposition; it starts true, and the loop checks it only
    // after each callback has already run.
    val isRefresh = remember {
        mutableStateOf(true)
    }
    // Coroutines launched here are cancelled when UnionPayDialog leaves the composition.
    val scope = rememberCoroutineScope()

    // Polls the payment status every payInfo.interval seconds while isRefresh stays true
    suspend fun refreshStatus(
        onRefreshStatus: () -> Unit,
        payInfo: PayInfo,
        isRefresh: MutableState<Boolean>
    ){
        Log.d("TAG", "refreshStatus: ")
        // The callback runs before the flag check, so a pass that finds the flag false still makes
        // one call; with interval 3 the calls land near 0s, 3s and 6s.
        onRefreshStatus()
        if(!isRefresh.value) return
        // delay is cancellable, so job.cancel() in onDispose ends the loop here without another
        // callback.
        delay(payInfo.interval.toDuration(DurationUnit.SECONDS))
        refreshStatus(
            onRefreshStatus = onRefreshStatus,
            payInfo = payInfo,
            isRefresh = isRefresh
        )
    }

    // Keyed on payInfo: when payInfo changes, the old effect's onDispose runs first (flag false,
    // job cancelled), then this block starts a new loop for the new value.
    DisposableEffect(payInfo){
        // Needed because the previous dispose set this same state to false; without the reset, the
        // new loop would stop after its first callback.
        isRefresh.value = true
        val job = scope.launch {
            refreshStatus(onRefreshStatus, payInfo, isRefresh)
        }
        onDispose {
            isRefresh.value = false
            job.cancel()
        }
    }
    AppDialog(
        title = {
            Text(
                text = "微信扫一扫支付",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                ),
                modifier = Modifier
            )
        },
        content = {
            Image(
                bitmap = payInfo.value.toImageBitmap(),
                contentDescription = null,
                modifier = Modifier.size(200.dp)
            )
        },
        bottomButtons = {
            val handler = LocalUriHandler.current
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Both buttons use weight(1f), so they split the row width left after the 15dp
                    // spacer equally.
                    AppElevatedButton(
                        text = "打开微信",
                        onClick = {
                            handler.openUri(uri = payInfo.urlSchemeForW)
                        },
                        modifier = Modifier.weight(1f),
                        contentPadding = PaddingValues(0.dp)
                    )
                    Spacer(Modifier.width(15.dp))
                    AppElevatedButton(
                        text = "打开支付宝",
                        onClick = {
                            handler.openUri(payInfo.urlSchemeForA)
                        },
                        modifier = Modifier.weight(1f),
                        contentPadding = PaddingValues(0.dp),
                    )
                }
                // Clearing the flag first means a loop still waiting in delay makes one last
                // callback and then stops, even if the caller keeps the dialog shown.
                AppOutlinedButton(
                    text = "取消",
                    onClick = {
                        isRefresh.value = false
                        onDismissRequest()
                    },
                    modifier = Modifier.padding(top = 10.dp)
                )
            }

        },
        modifier = modifier
    )
}
