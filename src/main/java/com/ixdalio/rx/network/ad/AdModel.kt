/*
 * Ad entry read from JSON by Moshi; every field has a default, so missing keys leave empty strings
 * or a location of 0.
 */
package com.ixdalio.rx.network.ad

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdModel(
    @Json(name = "id")
    val id: String = "",
    @Json(name = "title")
    val title: String = "",
    @Json(name = "type")
    val type: String = "",
    @Json(name = "image_url")
    val imageUrl: String = "",
    @Json(name = "location")
    val location: Int = 0,
    @Json(name = "business_data")
    val businessData: String = ""
)
