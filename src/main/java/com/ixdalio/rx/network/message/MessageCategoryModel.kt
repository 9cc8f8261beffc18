package com.ixdalio.rx.network.message

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One row of the message centre: the category (name), its icon, latest message and unread count.
 */
@JsonClass(generateAdapter = true)
data class MessageCategoryModel(
    @Json(name = "title") val showTitle: String = "",
    @Json(name = "image_url") val iconResId: String = "",
    @Json(name = "content") val content: String = "",
    @Json(name = "create_time") val createTime: String = "",
    @Json(name = "new_count") val newCount: Int = 0,
    @Json(name = "name") val type: String = ""
)
