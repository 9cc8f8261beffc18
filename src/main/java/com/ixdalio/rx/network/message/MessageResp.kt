package com.ixdalio.rx.network.message

import com.ixdalio.rx.network.BaseResp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageCategoryResp(
    @Json(name = "list") val list: List<MessageCategoryModel> = emptyList()
) : BaseResp()

@JsonClass(generateAdapter = true)
data class MessageListResp(
    @Json(name = "list") val list: List<MessageModel> = emptyList()
) : BaseResp()

@JsonClass(generateAdapter = true)
data class MessageInfoResp(
    @Json(name = "info") val info: MessageModel = MessageModel()
) : BaseResp()
