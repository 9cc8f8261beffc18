/*
 * Describes one paper in a list: the Json annotations map keys such as totalQuestionNum,
 * userJoinNumber and totalScore onto count, answeredCount and score, and every parameter has a
 * default used when its key is absent.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(
        generateAdapter = true
)
data class PaperListModel(
        @Json(name = "id") val id: String = "",
        @Json(name = "name") val name: String = "",
        @Json(name = "totalQuestionNum") val count: String = "",
        @Json(name = "duration") val duration: String = "",
        @Json(name = "userJoinNumber") val answeredCount: Int = 0,
        @Json(name = "totalScore") val score: Double = 0.0,
        @Json(name = "description") val description: List<DescriptionModel> = arrayListOf(),
        @Json(name = "status") val status: PaperStatus = PaperStatus.None
) : Serializable
