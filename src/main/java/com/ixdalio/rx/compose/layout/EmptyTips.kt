/*
 * Renders a full-screen placeholder chosen by page state: an image or icon with its message for
 * empty and error states, and a spinner with a fixed caption while loading.
 */
package com.ixdalio.rx.compose.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixdalio.qx.R

/**
 * Defaults to the empty state, so callers passing only a modifier get the no-data placeholder.
 */
@Composable
fun EmptyTips(modifier: Modifier = Modifier,pageState:RXPageState = RXPageState.Empty()) {
    // fillMaxSize is applied after the caller's modifier, so the column still claims all available
    // space and centers its children both ways.
    Column(modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally) {
        // Empty and Error are matched by type and carry a message; Loading is matched as a single
        // value; any other state leaves the column blank.
        when(pageState) {
            is RXPageState.Empty -> {
                Image(painter = painterResource(id = R.drawable.no_data), contentDescription = pageState.message)
                Text(text = pageState.message,modifier = Modifier.padding(top = 16.dp))
            }
            is RXPageState.Error -> {
                // The warning vector is tinted half-transparent red, a treatment the
                // drawable-based empty image does not get.
                Image(imageVector = Icons.Default.Warning,
                    contentDescription = pageState.message,
                    colorFilter = ColorFilter.tint(Color.Red.copy(0.5f)))
                Text(text = pageState.message,modifier = Modifier.padding(top = 16.dp))
            }
            RXPageState.Loading -> {
                CircularProgressIndicator()
                // The loading caption is a fixed literal rather than a message carried by the
                // state.
                Text(text = "正在加载",modifier = Modifier.padding(top = 16.dp))
            }
            else -> {}
        }

    }
}
