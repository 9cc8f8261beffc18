/*
 * Wraps a PaperReportModel, read from the JSON key data, in a BaseResp, defaulting to an empty
 * model.
 */
package com.ixdalio.rx.network.questionbank

import com.ixdalio.rx.network.BaseResp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaperReportResp(@Json(name="data") val paperReport: PaperReportModel = PaperReportModel()) : BaseResp()
