/*
 * Moshi-parsed name and value pair; a field missing from the JSON becomes an empty string.
 */
package com.ixdalio.rx.network.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigModel(
    @Json(name = "name") val name: String = "",
    @Json(name = "configValue") val configValue: String = ""
)
