/*
 * Response carrying a list of strings under "data", empty when absent, alongside BaseResp's
 * fields.
 */
package com.ixdalio.rx.network.face

import com.ixdalio.rx.network.BaseResp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CourseFaceTimesResp(
        @param:Json(name = "data") val data: List<String> = ArrayList()
) : BaseResp()
