package com.ixdalio.examkit.net

import com.google.gson.annotations.SerializedName

/**
 * The exam server's envelope: status 0 is success, message tells why not. Models add their data.
 */
open class BaseModel {
    @SerializedName("status")
    var status = 0

    @SerializedName("message")
    var message: String? = null
}
