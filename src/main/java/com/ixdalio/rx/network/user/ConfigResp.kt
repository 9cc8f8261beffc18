/*
 * Response whose data key lists ConfigModel entries; if data is absent the list is empty, but an
 * explicit null stays null.
 */
package com.ixdalio.rx.network.user

import com.ixdalio.rx.network.BaseResp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigResp(
    @Json(name = "data") val data: List<ConfigModel>? = ArrayList()
) : BaseResp()
