/*
 * Shows the message of each ToastUiState.Show as a short Android toast on the held activity, and
 * ignores every other toast state.
 */
package com.ixdalio.app.rong

import android.widget.Toast

import com.ixdalio.app.rong.ui.app.ToastUiState

import kotlinx.coroutines.flow.FlowCollector

internal class MainActivityToastCollector(private val activity: MainActivity) : FlowCollector<ToastUiState> {

    override suspend fun emit(value: ToastUiState) {
        if (value is ToastUiState.Show) {
            Toast.makeText(activity, value.message, Toast.LENGTH_SHORT).show()
        }
    }
}
