/*
 * Response body whose nullable room entity is read from the JSON key cre.
 */
package com.ixdalio.app.livekit.cloudlivekit.entity

import com.squareup.moshi.Json

data class RoomResp(
    @Json(name = "cre")
    var roomEntity: RoomEntity?
) : BaseResp()
