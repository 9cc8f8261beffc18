package com.ixdalio.rx.network.questionbank

import com.ixdalio.rx.network.BaseResp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One page of a paper's questions: the record (attempt) id, the total, the page's offset, where
 * the user stopped, and for exams the duration and remaining time in seconds.
 */
@JsonClass(generateAdapter = true)
data class PaperInfoModel(
    @Json(name = "recordId") val _recordId: String? = null,
    @Json(name = "totalSize") val _totalSize: Int? = null,
    @Json(name = "pageOffset") val _pageOffset: Int? = null,
    @Json(name = "lastQuestionId") val _lastQuestionId: String? = null,
    @Json(name = "lastQuestionNo") val _lastQuestionNumber: String? = null,
    @Json(name = "duration") val _examDuration: Int? = null,
    @Json(name = "remainingTime") val _examRemainingTime: Int? = null,
    @Json(name = "list") val _list: MutableList<QuestionModel>? = null
) {
    val recordId: String get() = _recordId ?: ""
    val totalSize: Int get() = _totalSize ?: list.size
    val pageOffset: Int get() = _pageOffset ?: 0
    val lastQuestionId: String get() = _lastQuestionId ?: ""
    val lastQuestionNumber: Int get() = _lastQuestionNumber?.toIntOrNull() ?: 0
    val examDuration: Int get() = _examDuration ?: 0
    val examRemainingTime: Int get() = _examRemainingTime ?: examDuration
    val list: List<QuestionModel> get() = _list ?: emptyList()
}

@JsonClass(generateAdapter = true)
data class PaperInfoResp(@Json(name = "data") val paperInfo: PaperInfoModel? = PaperInfoModel()) : BaseResp()
