/*
 * Response body whose JSON data key maps to wrongList, which falls back to WrongListModel() when
 * absent.
 */
package com.ixdalio.rx.network.questionbank

import com.ixdalio.rx.network.BaseResp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WrongListResp(@Json(name = "data") val wrongList: WrongListModel = WrongListModel()): BaseResp()
