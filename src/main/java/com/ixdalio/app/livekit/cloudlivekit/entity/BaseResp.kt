/*
 * Common response body with a message and a code that defaults to -1.
 */
package com.ixdalio.app.livekit.cloudlivekit.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class BaseResp {
    @Json(name = "message")
    var message:String = ""
    @Json(name = "code")
    var code:Int  = -1
}
