/*
 * Wraps screen content and replaces it with a full-screen error page once a service error message
 * arrives. A callback set on ErrorCodePlugin.ErrorCodeConfig writes that message into remembered
 * state. The recomposition that follows shows the message and a button that calls
 * AppActivityManager.exitApp() in place of content.
 */
@file:JvmName("ServiceErrorKt")

package com.ixdalio.app.rong.ui.app.layout

import android.util.Log

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixdalio.app.rong.tool.AppActivityManager
import com.ixdalio.app.service.ErrorCodePlugin
import com.ixdalio.tool.layout.AppElevatedButton

@Composable
fun ServiceError(modifier: Modifier = Modifier, content: @Composable () -> Unit) {

    val state = remember { mutableStateOf("") }
    // SideEffect runs after every successful composition, so the callback is reassigned each time
    // and points at this composition's state.
    SideEffect {
        ErrorCodePlugin.ErrorCodeConfig.onServiceError = {
            Log.d("ServiceError", "onServiceError: ${it}")
            state.value = it
        }
    }
    // An empty string means no error. Any non-empty message, even a single space, shows the error
    // page, and only a later empty message from the callback brings content back.
    if (state.value.isNotEmpty()) {
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = state.value, modifier = Modifier.padding(20.dp))
            AppElevatedButton("关闭", {
                AppActivityManager.exitApp()
            })
        }
    } else {
        content()
    }
}
