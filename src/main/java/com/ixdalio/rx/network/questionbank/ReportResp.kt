/*
 * Wraps a ReportModel under the JSON key "data", defaulting to an empty ReportModel when that key
 * is absent.
 */
package com.ixdalio.rx.network.questionbank

import com.ixdalio.rx.network.BaseResp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
	generateAdapter =
		true
)
data class ReportResp(
	@Json(name = "data") val report: ReportModel = ReportModel()
): BaseResp()
