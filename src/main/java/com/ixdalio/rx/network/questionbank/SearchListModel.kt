/*
 * Holds history and hot search term lists, each defaulting to an empty list when the JSON omits
 * it.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
	generateAdapter =
		true
)
data class SearchListModel(
	@Json(name = "historyList") val historyList: List<String> = ArrayList<String>(),
	@Json(name = "hotList") val hotList: List<String> = ArrayList<String>()
) {
}
