/*
 * Filters short messages and publishes them as toast state that falls back to idle after one
 * second. show first passes the text to exceptFilter, which drops it when any rule in exceptList
 * matches. Otherwise it starts a coroutine in viewModelScope that emits Show, waits one second,
 * then emits Idle. Observers only read uiState.
 */
package com.ixdalio.app.rong.ui.app

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ToastViewModel : ViewModel() {


    /**
     * Starts as Idle, so a new collector sees no toast until show emits.
     */
    private val _uiState = MutableStateFlow<ToastUiState>(ToastUiState.Idle)
    val uiState: StateFlow<ToastUiState> = _uiState.asStateFlow()

    /**
     * Rules are checked in order and the first match hides the text; e.g. "SPK12" is hidden by
     * StartsWith("SPK"), while "a:" passes because Equals needs the whole text to be ":".
     */
    private val exceptList = listOf<ExceptType>(
        ExceptType.Contains("Job was cancelled"),
        ExceptType.StartsWith("SGQ"),
        ExceptType.StartsWith("SPK"),
        ExceptType.StartsWith("SPF"),
        ExceptType.StartsWith("SPS"),
        ExceptType.StartsWith("SPS"),
        ExceptType.Equals(":"),
    )

    fun show(message: String) {
        exceptFilter(message) {
            viewModelScope.launch {
                Log.d(TAG, "show: $it")
                _uiState.emit(ToastUiState.Show(it))
                // Each call has its own timer, so with calls half a second apart the first timer's
                // Idle clears the second message early.
                delay(1.toDuration(DurationUnit.SECONDS))
                _uiState.emit(
                    ToastUiState.Idle
                )
            }
        }
    }

    //排除错误
    private fun exceptFilter(text: String, block: (String) -> Unit) {
        exceptList.forEach {
            if (when (it) {
                    is ExceptType.Contains -> text.contains(it.value)
                    is ExceptType.StartsWith -> text.startsWith(it.value)
                    is ExceptType.Equals -> text == it.value
                }
            ) {
                Log.d(TAG, "Hide: $text")
                // Because forEach is inline, this return leaves exceptFilter itself, so block
                // never runs for a hidden message.
                return
            }
        }
        block(text)
    }

    companion object {
        private const val TAG = "ToastViewModel"
    }
}
