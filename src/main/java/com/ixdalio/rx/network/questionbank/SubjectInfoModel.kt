/*
 * Holds question types and sections; each list defaults to empty when its key is absent.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubjectInfoModel(
    @Json(name = "typeList") val typeList: List<QuestionType> = arrayListOf(),
    @Json(name = "list") val list: List<SectionModel> = arrayListOf(),
)
