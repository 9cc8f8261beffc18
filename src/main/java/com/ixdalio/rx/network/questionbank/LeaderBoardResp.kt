/*
 * Response body that maps the JSON "data" array to leaderboard, which defaults to an empty list.
 */
package com.ixdalio.rx.network.questionbank

import com.ixdalio.rx.network.BaseResp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LeaderBoardResp(
    @Json(name = "data") val leaderboard: List<LeaderboardModel> = mutableListOf()
) : BaseResp()
