/*
 * Extends BaseModel with an optional message that Gson reads from the "info" field.
 */
package com.ixdalio.rx.network.message

import com.ixdalio.rx.network.BaseModel
import com.google.gson.annotations.SerializedName

class MessageInfoModel: BaseModel(){
    @SerializedName("info")
    var info: InfoModel? = null
}
