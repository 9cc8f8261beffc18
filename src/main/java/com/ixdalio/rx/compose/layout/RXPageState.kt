/*
 * Defines the states a page can be in: Empty has a default message, and Error must be given one.
 */
package com.ixdalio.rx.compose.layout

sealed class RXPageState {
    data object Loading : RXPageState()

    data object Complete : RXPageState()

    data class Empty(
        val message: String = "暂无数据",
    ) : RXPageState()

    data class Error(
        val message: String,
    ) : RXPageState()
}
