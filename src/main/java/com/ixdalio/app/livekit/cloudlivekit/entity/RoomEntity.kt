/*
 * Holds one room's data as Moshi reads it from JSON, with each property bound by @Json to a key of
 * the same name except roomOnlineNumber, which reads "roomOnlinenumber".
 */
package com.ixdalio.app.livekit.cloudlivekit.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this adapter at compile time, so the class is parsed without reflection; since
 * only roomVideoUrl is nullable and no property has a default, a missing or null key for any other
 * property fails parsing.
 */
@JsonClass(generateAdapter = true)
//房间信息实体bean相关
data class RoomEntity(
    @Json(name = "roomNumber")
    var roomNumber: String,
    @Json(name = "roomLiveUrl")
    var roomLiveUrl: String,
    @Json(name = "roomName")
    var roomName: String,
    @Json(name = "roomVideoUrl")
    var roomVideoUrl: String?,
    @Json(name = "roomOpenVideo")
    var roomOpenVideo: Int,
    @Json(name = "roomStatus")
    var roomStatus: Int,
    @Json(name = "roomPrompt")
    var roomPrompt: String,
    @Json(name = "roomOpenHint")
    var roomOpenHint: Int,
    @Json(name = "roomStartTime")
    var roomStartTime: Int,
    @Json(name = "roomOnlinenumber")
    var roomOnlineNumber: Int,
    @Json(name = "roomDescribe")
    var roomDescribe: String,
    @Json(name = "userSign")
    var userSign: String,
    @Json(name = "roomBackgroundImg")
    var roomBackgroundImg: String,
    @Json(name = "roomOpenBackground")
    var roomOpenBackground: Int,
    @Json(name = "roomOpenCountdown")
    var roomOpenCountdown: Int,
    @Json(name = "roomTeacherId")
    var roomTeacherId: Int
)
