package com.ixdalio.rx.network

import com.squareup.moshi.JsonClass

/**
 * Moshi base of the responses {data|list, message, status}; status 0 is success.
 */
@JsonClass(generateAdapter = true)
open class BaseResp {
    var status: Int = 0
    var message: String = ""
}
