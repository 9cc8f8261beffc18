/*
 * Holds the third-party isBind flag, which defaults to false when absent.
 */
package com.ixdalio.rx.network.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ThirdLoginModel(
    @Json(name = "isBind")
    val isBind: Boolean = false
)
