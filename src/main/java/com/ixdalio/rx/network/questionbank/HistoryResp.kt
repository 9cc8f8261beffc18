/*
 * Response body that maps the JSON "data" array to historyList, or to an empty list when the key
 * is absent.
 */
package com.ixdalio.rx.network.questionbank

import com.ixdalio.rx.network.BaseResp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HistoryResp(
    @Json(name = "data") val historyList: List<HistoryModel> = mutableListOf()
) : BaseResp()
