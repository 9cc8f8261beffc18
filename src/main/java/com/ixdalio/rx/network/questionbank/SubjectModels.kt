package com.ixdalio.rx.network.questionbank

import com.ixdalio.rx.network.BaseResp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A node of the subject category tree. isMiddleSub and hasThirdSub are set when the tree is
 * flattened for the grid (dealSubjectData).
 */
@JsonClass(generateAdapter = true)
data class CategoryListModel(
    @Json(name = "id") val id: String = "",
    @Json(name = "name") val name: String = "",
    @Json(name = "list") val subList: List<CategoryListModel> = arrayListOf()
) {
    @Transient
    var isMiddleSub: Boolean = false

    @Transient
    var hasThirdSub: Boolean = false
}

@JsonClass(generateAdapter = true)
data class SubjectListModel(
    @Json(name = "id") val id: String = "",
    @Json(name = "name") val name: String = ""
) : Serializable

@JsonClass(generateAdapter = true)
data class SubjectListResp(@Json(name = "data") val list: List<SubjectListModel>? = arrayListOf()) : BaseResp()

/**
 * The subject the user chose last, its category and the other subjects of that category.
 */
@JsonClass(generateAdapter = true)
data class UserSubjectModel(
    @Json(name = "id") val id: String = "",
    @Json(name = "name") val name: String = "",
    @Json(name = "categoryId") val categoryId: String = "",
    @Json(name = "brotherList") val brotherList: List<SubjectListModel> = arrayListOf()
)

@JsonClass(generateAdapter = true)
data class UserSubjectResp(@Json(name = "data") val userSubjectModel: UserSubjectModel = UserSubjectModel()) : BaseResp()

/**
 * A chapter (or section) of a subject with its sections, and the user's state in it.
 */
@JsonClass(generateAdapter = true)
data class SectionModel(
    @Json(name = "id") val id: String = "",
    @Json(name = "name") val name: String = "",
    @Json(name = "numberInfo") val numberInfo: String = "",
    @Json(name = "isEmphasis") val isEmphasis: Boolean = false,
    @Json(name = "status") val status: PaperStatus = PaperStatus.None,
    @Json(name = "list") val list: List<SectionModel> = arrayListOf()
)

@JsonClass(generateAdapter = true)
data class SubjectInfoResp(@Json(name = "data") val data: SubjectInfoModel? = SubjectInfoModel()) : BaseResp()

/**
 * A category found by a search, with its matching subjects.
 */
@JsonClass(generateAdapter = true)
data class SearchResultModel(
    @Json(name = "id") val id: String = "",
    @Json(name = "name") val name: String = "",
    @Json(name = "list") val list: List<SubjectListModel> = arrayListOf()
)

@JsonClass(generateAdapter = true)
data class SearchResultResp(@Json(name = "data") val data: List<SearchResultModel>? = arrayListOf()) : BaseResp()

@JsonClass(generateAdapter = true)
data class SearchListResp(@Json(name = "data") val data: SearchListModel? = SearchListModel()) : BaseResp()

@JsonClass(generateAdapter = true)
data class DescriptionModel(
    @Json(name = "name") val name: String = "",
    @Json(name = "desc") val desc: String = ""
) : Serializable

/**
 * Favourite questions: the count per type and the chapters that hold them.
 */
@JsonClass(generateAdapter = true)
data class FavorListModel(
    @Json(name = "countList") val countList: List<FavorCountModel> = arrayListOf(),
    @Json(name = "list") val list: List<SectionModel> = arrayListOf()
)

@JsonClass(generateAdapter = true)
data class FavorCountModel(
    @Json(name = "type") val type: QuestionType = QuestionType.None,
    @Json(name = "count") val count: Int = 0
)

@JsonClass(generateAdapter = true)
data class FavorListResp(@Json(name = "data") val data: FavorListModel? = FavorListModel()) : BaseResp()

@JsonClass(generateAdapter = true)
data class ShareUrlModel(
    @Json(name = "url") val url: String = "",
    @Json(name = "title") val title: String = "",
    @Json(name = "description") val description: String = ""
)

@JsonClass(generateAdapter = true)
data class ShareUrlResp(@Json(name = "data") val data: ShareUrlModel? = ShareUrlModel()) : BaseResp()

@JsonClass(generateAdapter = true)
data class AnalyzeResp(@Json(name = "data") val data: List<QuestionModel>? = arrayListOf()) : BaseResp()

/**
 * The questions of one type in a paper report.
 */
@JsonClass(generateAdapter = true)
data class QuestionListModel(
    @Json(name = "type") val type: QuestionType = QuestionType.None,
    @Json(name = "totalNumbers") val totalNumbers: Int = 0,
    @Json(name = "questions") val questions: MutableList<QuestionModel> = arrayListOf()
)

@JsonClass(generateAdapter = true)
data class UserModel(
    @Json(name = "id") val id: String = "",
    @Json(name = "name") val name: String = "",
    @Json(name = "avatar") val avatar: String = ""
)

@JsonClass(generateAdapter = true)
data class HistoryModel(
    @Json(name = "id") val id: String = "",
    @Json(name = "examinationId") val examinationId: String = "",
    @Json(name = "examinationName") val name: String = "",
    @Json(name = "totalQuestionNumbers") val count: Int = 0,
    @Json(name = "examBeginTime") val time: String = "",
    @Json(name = "status") val status: PaperStatus = PaperStatus.None,
    @Json(name = "type") val type: PaperType = PaperType.Mock
)

/**
 * Wrong answers counted by type, over all history and over this week.
 */
@JsonClass(generateAdapter = true)
data class WrongListModel(
    @Json(name = "totalWrongNumber") val count: Int = 0,
    @Json(name = "historyNumber") val historyNumber: Int = 0,
    @Json(name = "newWrongNumber") val newWrongNumber: Int = 0,
    @Json(name = "radioWrongNumber") val single: Int = 0,
    @Json(name = "multipleWrongNumber") val multiple: Int = 0,
    @Json(name = "radioNewWrongNumber") val weekSingle: Int = 0,
    @Json(name = "multipleNewWrongNumber") val weekMultiple: Int = 0,
    @Json(name = "judgementNewWrongNumber") val judgeNewWrongNumber: Int = 0,
    @Json(name = "judgementWrongNumber") val judgeWrongNumber: Int = 0
)

/**
 * The user's subjects of the last chosen category, kept for the subject dropdown.
 */
object ApiSubjectCache {
    private val subjects = ArrayList<SubjectListModel>()

    fun subjectList(): List<SubjectListModel> = ArrayList(subjects)

    fun subjectList(list: List<SubjectListModel>) {
        subjects.clear()
        subjects.addAll(list)
    }
}
