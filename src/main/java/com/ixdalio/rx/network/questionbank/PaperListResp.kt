/*
 * Wraps a paper list under the data key, defaulting to an empty list when absent.
 */
package com.ixdalio.rx.network.questionbank

import com.ixdalio.rx.network.BaseResp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
        generateAdapter = true
)
data class PaperListResp(
        @Json(name = "data") val paperList: List<PaperListModel> = arrayListOf()
) : BaseResp()
