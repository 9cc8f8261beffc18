/*
 * A notice with its author's nickname, its text and its creation time, mapped by Moshi.
 */
package com.ixdalio.app.livekit.cloudlivekit.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NoticeEntity(
    var nickName:String,
    var noticeContent:String,
    var noticeCreateTime:Long,
)
