package com.ixdalio.rx.network.message

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One message of a category (message/list, message/info); source and business_id tell where a
 * click leads (see MessageDispatcher).
 */
@JsonClass(generateAdapter = true)
data class MessageModel(
    @Json(name = "business_id") val businessId: String = "",
    @Json(name = "content") val content: String = "",
    @Json(name = "create_time") val createTime: String = "",
    @Json(name = "is_read") val isRead: Boolean = false,
    @Json(name = "id") val messageId: String = "",
    @Json(name = "source") val sourceType: String = "",
    @Json(name = "title") val title: String = ""
)
