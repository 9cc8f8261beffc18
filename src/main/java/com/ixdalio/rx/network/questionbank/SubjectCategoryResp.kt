/*
 * Response body whose "data" array maps to subjectCategory, defaulting to an empty list when
 * absent.
 */
package com.ixdalio.rx.network.questionbank

import com.ixdalio.rx.network.BaseResp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubjectCategoryResp(
    @Json(name = "data")
    val subjectCategory: List<CategoryListModel> = ArrayList(),
) : BaseResp()
