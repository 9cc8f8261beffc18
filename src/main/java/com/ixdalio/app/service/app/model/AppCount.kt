/*
 * Serializable balance and cart counts, stored as strings that default to empty when absent.
 */
package com.ixdalio.app.service.app.model

import kotlinx.serialization.Serializable

@Serializable
data class AppCount(
    val balance: String = "",
    val cart: String = ""
)
