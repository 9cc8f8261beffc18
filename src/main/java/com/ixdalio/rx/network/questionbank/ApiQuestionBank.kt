/*
 * Wraps a Retrofit interface for a question-bank backend in callback-style functions, so screens
 * can fetch practice, exam and wrong-answer papers, submit answers and scores, manage favourites,
 * subjects, search, feedback, rankings and exam history without touching Retrofit types. Each
 * wrapper gets an Api instance from questionBankApi(), fills in the request, enqueues it and maps
 * the outcome onto its two lambdas. A missing body goes through the callback's own onFailure and
 * is reported as Network.CODE_UNKNOWN with a fixed message. A body whose isSuccess is false is
 * reported as Network.CODE_SERVICES_ERROR with the server message; otherwise success receives the
 * payload, with a null payload replaced by a default model or an empty list. The object keeps no
 * mutable state, so no setup call is needed and the wrappers can be called in any order.
 */
package com.ixdalio.rx.network.questionbank

import android.util.Log

import com.ixdalio.rx.network.BaseResp
import com.ixdalio.rx.network.Network

import org.json.JSONArray

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The object holds only the page-size constant. Every function returns Unit as soon as the request
 * is enqueued, so results reach the caller only through the success and failure lambdas. Both
 * lambdas default to doing nothing, so a caller that leaves them out silently drops the outcome.
 */
object ApiQuestionBank {

    /**
     * Default page size for paperInfo requests. It is used by the wrappers' pageSize parameters
     * and by Api.paperInfo's own default. examList and examHistory do not use it; they page by 10
     * instead.
     */
    const val PAGE_SIZE: Int = 100

    /**
     * Builds the Retrofit Api bound to the question-bank base path by delegating to
     * Network.createApi. It is called once per wrapper invocation, so each request uses whatever
     * createApi returns at that moment rather than an instance stored in this object.
     */
    private fun questionBankApi(): Api {
        // The base path ends with a slash, so the relative paths in the Api annotations, such as
        // "paperInfo", are appended to it rather than replacing its last segment.
        return Network.createApi(Api::class.java, "https://api.example/questionBank/")
    }

    /**
     * 获取章节练习题
     * @param success                返回*PaperInfoModel*
     */
    fun chapterPaperInfo(
        subjectId: String,
        sectionId: String,
        type: QuestionType,
        pageOffset: Int = -1,
        pageSize: Int = PAGE_SIZE,
        success: (PaperInfoModel) -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        // Chapter practice sends no examId and no source, so Api.paperInfo's defaults fill them
        // in: an empty examId, source as QuestionSource.None.value and showUserAnswer as false. A
        // negative pageOffset, including the default -1, becomes an empty pageOffset value instead
        // of a number. For example, -1 is sent as "" and 3 is sent as "3". Only this wrapper has
        // that mapping; the other paperInfo wrappers always send the decimal string.
        questionBankApi().paperInfo(
            subjectId = subjectId,
            sectionId = sectionId,
            questionType = type.value,
            pageOffset = if (pageOffset < 0) "" else pageOffset.toString(),
            pageSize = pageSize
        ).enqueue(object : retrofit2.Callback<PaperInfoResp> {

            // Retrofit calls this for any HTTP reply, including error statuses, so the checks
            // below must separate a usable body from a service-level failure.
            override fun onResponse(call: Call<PaperInfoResp>?, response: Response<PaperInfoResp>?) {

                // For a non-2xx status Retrofit leaves body() null and puts the payload in
                // errorBody(). A null response also yields null here, so both cases take the
                // unknown-error path below.
                val resp = response?.body()
                if (resp == null) {

                    // Calls this callback's own onFailure with a null throwable, so a missing body
                    // is reported with exactly the same code and message as a network failure.
                    // onFailure never reads its throwable, so passing null changes nothing.
                    onFailure(call, null)
                    return
                }

                // isSuccess is read from the parsed body, so a reply that arrived with an HTTP
                // success status can still be reported as a failure here.
                if (!resp.isSuccess) {

                    // The service message is passed through unchanged, so the caller shows or logs
                    // whatever text the server supplied.
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }

                // A successful reply without paperInfo still counts as success. The caller gets a
                // freshly constructed PaperInfoModel instead of null, so success handlers never
                // need a null check but must cope with a default model.
                success(resp.paperInfo ?: PaperInfoModel())
            }

            // Runs for transport errors and for the forwarded missing-body case. The throwable is
            // discarded, so callers cannot tell a timeout from a bad HTTP status: both arrive as
            // Network.CODE_UNKNOWN with this fixed message.
            override fun onFailure(call: Call<PaperInfoResp>?, t: Throwable?) {

                failure(Network.CODE_UNKNOWN, "无法获取章节习题")
            }
        })
    }


    /**
     * 获取收藏题
     */
    fun collectPaperInfo(
        subjectId: String,
        sectionId: String,
        type: QuestionType,
        pageOffset: Int = 0,
        pageSize: Int = PAGE_SIZE,
        success: (PaperInfoModel) -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {

        // Favourites are requested through the same paperInfo endpoint as chapter practice. They
        // are distinguished only by the source value taken from QuestionSource.Collect.
        val source = QuestionSource.Collect
        // Unlike chapterPaperInfo, pageOffset defaults to 0 and is always sent as its decimal
        // string, so a negative offset goes out literally: -1 becomes "-1". examId and
        // showUserAnswer fall back to Api.paperInfo's defaults.
        questionBankApi().paperInfo(
            subjectId = subjectId,
            sectionId = sectionId,
            questionSource = source.value,
            questionType = type.value,
            pageOffset = pageOffset.toString(),
            pageSize = pageSize
        ).enqueue(object : retrofit2.Callback<PaperInfoResp> {

            override fun onResponse(call: Call<PaperInfoResp>?, response: Response<PaperInfoResp>?) {
                // The elvis with run is the same missing-body guard as in chapterPaperInfo.
                // Because run is inline, the return inside its lambda returns from onResponse
                // itself, so nothing below runs after onFailure has reported the error.
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                success(resp.paperInfo ?: PaperInfoModel())
            }

            // Only this message differs from the chapter version; the code and the handling of the
            // throwable are the same.
            override fun onFailure(call: Call<PaperInfoResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "无法获取收藏习题")
            }
        })
    }

    /**
     * 获取错题
     */
    fun wrongPaperInfo(
        subjectId: String,
        source: QuestionSource,
        showUserAnswer: Boolean,
        pageOffset: Int = 0,
        pageSize: Int = PAGE_SIZE,
        success: (PaperInfoModel) -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        // Wrong-answer papers are selected by the caller's source, and showUserAnswer asks for
        // earlier answers to be included. sectionId and questionType are left to Api.paperInfo's
        // defaults, so sectionId goes out empty and questionType as QuestionType.All.value.
        questionBankApi().paperInfo(
            subjectId = subjectId,
            questionSource = source.value,
            showUserAnswer = showUserAnswer,
            pageOffset = pageOffset.toString(),
            pageSize = pageSize
        ).enqueue(object : retrofit2.Callback<PaperInfoResp> {

            override fun onResponse(call: Call<PaperInfoResp>?, response: Response<PaperInfoResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                success(resp.paperInfo ?: PaperInfoModel())
            }

            override fun onFailure(call: Call<PaperInfoResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "无法获取错题库错题")
            }
        })
    }

    /**
     * 获取考试卷
     */
    fun examPaperInfo(
        subjectId: String,
        examId: String,
        success: (PaperInfoModel) -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        // Exam papers pass only subjectId and examId; every other query comes from Api.paperInfo's
        // defaults. So source is QuestionSource.None.value, showUserAnswer is false, questionType
        // is QuestionType.All.value, pageOffset is empty and pageSize is PAGE_SIZE, i.e. 100.
        questionBankApi().paperInfo(
            subjectId = subjectId,
            examId = examId
        ).enqueue(object : retrofit2.Callback<PaperInfoResp> {

            override fun onResponse(call: Call<PaperInfoResp>?, response: Response<PaperInfoResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    // Same missing-body guard written on one line. The semicolon lets the
                    // onFailure call and the non-local return share it.
                    onFailure(call, null);return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                success(resp.paperInfo ?: PaperInfoModel())
            }

            override fun onFailure(call: Call<PaperInfoResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "无法获取考试习题")
            }
        })
    }

    /**
     * 获取解析
     */
    fun examAnalysis(
        subjectId: String, recordId: String,
        type: ExamAnalysisType,
        success: (List<QuestionModel>) -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        // The ExamAnalysisType value goes out as the type query, next to the subject and record
        // ids; all three are query parameters of a GET.
        questionBankApi().analysis(
            subjectId = subjectId,
            recordId = recordId,
            type = type.value
        ).enqueue(object : retrofit2.Callback<AnalyzeResp> {

            override fun onResponse(call: Call<AnalyzeResp>?, response: Response<AnalyzeResp>?) {

                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                // When isSuccess is false the error is reported even if data is present, so the
                // list is never delivered together with an error.
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                // A null data field becomes an empty list, so the caller cannot tell a missing
                // field from an analysis with no questions.
                success(resp.data ?: emptyList())
            }

            override fun onFailure(call: Call<AnalyzeResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "无法获取解析")
            }
        })
    }


    /**
     * Submits chapter-practice answers to the shared answer endpoint, together with sectionId,
     * questionType and unansweredIndex. recordId and source are left as empty form fields by
     * Api.answerQuestion's defaults. Only isSuccess and message from the reply affect what the
     * caller sees.
     */
    fun chapterAnswerQuestion(
        userId: String, subjectId: String, sectionId: String,
        unansweredIndex: Int,
        questionType: QuestionType,
        answer: List<UserAnswerQuestionModel>,
        success: () -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {

        // An empty answers list is sent as an empty string rather than as a serialized empty list,
        // so the answer field carries no JSON when there is nothing to submit.
        questionBankApi().answerQuestion(
            userId = userId,
            subjectId = subjectId,
            sectionId = sectionId,
            unansweredIndex = unansweredIndex,
            questionType = questionType.value,
            answer = if (answer.isNotEmpty())
                Network.modelListToJson(
                    answer,
                    UserAnswerQuestionModel::class.java
                ).also {
                    // The serialized JSON is logged before sending. All three answer wrappers use
                    // this same tag, so the tag alone does not show whether a log line came from a
                    // chapter, wrong-answer or exam submission.
                    Log.d("wrongAnswerQuestion", "answer=${it}")
                } else ""
        ).enqueue(object : retrofit2.Callback<BaseResp> {

            override fun onResponse(call: Call<BaseResp>?, response: Response<BaseResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                // success carries no value, so the caller learns only that the service accepted
                // the submission.
                success()
            }

            override fun onFailure(call: Call<BaseResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "无法提交章节练习题答案")
            }
        })
    }

    /**
     * 提交答案（错题库的题）
     */
    fun wrongAnswerQuestion(
        userId: String, subjectId: String,
        source: QuestionSource,
        answer: List<UserAnswerQuestionModel>,
        success: () -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        // Wrong-answer submissions identify their pool by source only. sectionId, recordId and
        // questionType go out empty and unansweredIndex goes out as 0 through the interface
        // defaults.
        questionBankApi().answerQuestion(
            userId = userId,
            subjectId = subjectId,
            source = source.value,
            answer = if (answer.isNotEmpty())
                Network.modelListToJson(
                    answer,
                    UserAnswerQuestionModel::class.java
                ).also {
                    // Logs the JSON under the same tag as the chapter and exam wrappers. An empty
                    // list skips both the serialization and this log line.
                    Log.d("wrongAnswerQuestion", "answer=${it}")
                } else ""
        ).enqueue(object : retrofit2.Callback<BaseResp> {

            override fun onResponse(call: Call<BaseResp>?, response: Response<BaseResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                success()
            }

            override fun onFailure(call: Call<BaseResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "提交错题错误")
            }
        })
    }

    /**
     * Exam answers are tied to a recordId and send neither sectionId nor source. Across the three
     * answer wrappers, the form bodies differ only in which optional fields are filled.
     */
    fun examAnswerQuestion(
        userId: String, subjectId: String, recordId: String,
        answer: List<UserAnswerQuestionModel>,
        success: () -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {

        questionBankApi().answerQuestion(
            userId = userId,
            subjectId = subjectId,
            recordId = recordId,
            answer = if (answer.isNotEmpty())
                Network.modelListToJson(
                    answer,
                    UserAnswerQuestionModel::class.java
                ).also {
                    // Same logging as the other answer wrappers. The log runs inside also, so it
                    // sees the exact string that becomes the answer field.
                    Log.d("wrongAnswerQuestion", "answer=${it}")
                } else ""
        ).enqueue(object : retrofit2.Callback<BaseResp> {

            override fun onResponse(call: Call<BaseResp>?, response: Response<BaseResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                success()
            }

            override fun onFailure(call: Call<BaseResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "提交答案错误")
            }
        })
    }

    /**
     * 提交评分
     * @param subjectId*        必填。科目id
     * @param recordId*         必填。考试卷id
     * @param subjectiveScore*  必填。主管题评分。
     * @param answer            必填。客观题答案。
     */
    fun submitPaper(
        userId: String, subjectId: String, recordId: String,
        subjectiveScore: List<SubjectiveScoreModel>,
        answer: List<UserAnswerQuestionModel>,
        success: () -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        // Both lists are serialized unconditionally, even when empty. The answer wrappers above
        // send "" for an empty list; here the server gets whatever modelListToJson produces for no
        // elements.
        val score = Network.modelListToJson(subjectiveScore, SubjectiveScoreModel::class.java)
        val answerJson = Network.modelListToJson(answer, UserAnswerQuestionModel::class.java)

        // The arguments are positional and must stay in the interface's order: userId, subjectId,
        // recordId, subjectiveScore, then answers. Swapping score and answerJson would still
        // compile, since both are Strings.
        questionBankApi().submitPaper(
            userId, subjectId, recordId, score, answerJson
        ).enqueue(object : retrofit2.Callback<BaseResp> {

            override fun onResponse(call: Call<BaseResp>?, response: Response<BaseResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                success()
            }

            override fun onFailure(call: Call<BaseResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "答案提交失败")
            }
        })
    }

    /**
     * 练习收藏
     * @param subjectId*        必填。科目id
     * @param sectionId*        必填。章节id
     * @param questionType*     必填。题型
     * @param questionId        必填。题目id
     */
    fun collectQuestionAdd(
        userId: String, subjectId: String, sectionId: String, questionType: QuestionType,
        questionId: String,
        success: () -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        // questionType.value is sent as a form field. The strings are positional and follow the
        // order declared in Api.collectQuestionAdd: userId, subjectId, sectionId, questionType,
        // questionId. All five are Strings, so the compiler would not catch a reordering.
        questionBankApi().collectQuestionAdd(
            userId, subjectId, sectionId, questionType.value, questionId
        ).enqueue(object : retrofit2.Callback<BaseResp> {

            override fun onResponse(call: Call<BaseResp>?, response: Response<BaseResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                success()
            }

            override fun onFailure(call: Call<BaseResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "收藏失败")
            }
        })
    }


    /**
     * 练习取消收藏
     * @param subjectId*        必填。科目id
     * @param questionId        必填。题目id
     */
    fun collectQuestionRemove(
        userId: String, subjectId: String, questionId: String,
        success: () -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        // Removal posts only the user, subject and question ids. Unlike collectQuestionAdd, it
        // sends no section or question type.
        questionBankApi().collectQuestionRemove(
            userId, subjectId, questionId
        ).enqueue(object : retrofit2.Callback<BaseResp> {

            override fun onResponse(call: Call<BaseResp>?, response: Response<BaseResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                success()
            }

            override fun onFailure(call: Call<BaseResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "取消收藏失败")
            }
        })
    }

    /**
     * 通知后台恢复练习，结果被忽略
     */
    fun onExerciseResume(userId: String, subjectId: String) {

        // Fire-and-forget request: both callback bodies are empty, so success, service errors and
        // network errors are all discarded and the caller learns nothing.
        questionBankApi().onExerciseResume(
            userId, subjectId
        ).enqueue(object : retrofit2.Callback<BaseResp> {

            override fun onResponse(call: Call<BaseResp>?, response: Response<BaseResp>?) {}

            override fun onFailure(call: Call<BaseResp>?, t: Throwable?) {}
        })
    }

    /**
     * Counterpart of onExerciseResume that posts the same two fields to the pause endpoint. Its
     * outcome is dropped in the same way.
     */
    fun onExercisePause(userId: String, subjectId: String) {

        questionBankApi().onExercisePause(
            userId, subjectId
        ).enqueue(object : retrofit2.Callback<BaseResp> {

            override fun onResponse(call: Call<BaseResp>?, response: Response<BaseResp>?) {}

            override fun onFailure(call: Call<BaseResp>?, t: Throwable?) {}
        })
    }


    /**
     * 获取笔试科目类型
     */
    fun subjectCategories(
        success: (List<CategoryListModel>) -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        // The categories request takes no parameters. A successful reply with a null
        // subjectCategory becomes an empty list.
        questionBankApi().subjectCategories().enqueue(object : retrofit2.Callback<SubjectCategoryResp> {

            override fun onResponse(call: Call<SubjectCategoryResp>?, response: Response<SubjectCategoryResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                success(resp.subjectCategory ?: emptyList())
            }

            override fun onFailure(call: Call<SubjectCategoryResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "无法获取笔试科目分类")
            }
        })
    }

    /**
     * 获取笔试科目
     */
    fun subjectList(
        categoryId: String,
        success: (List<SubjectListModel>) -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        // categoryId is sent as a query. The reply uses SubjectListResp, the same type
        // getFeedBackType reads, and a null list becomes empty.
        questionBankApi().subjectList(categoryId).enqueue(object : retrofit2.Callback<SubjectListResp> {

            override fun onResponse(call: Call<SubjectListResp>?, response: Response<SubjectListResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                success(resp.list ?: emptyList())
            }

            override fun onFailure(call: Call<SubjectListResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "无法获取笔试科目")
            }
        })
    }

    /**
     * 获取科目详情信息
     * @param subjectId 科目id
     */
    fun getSubjectInfo(
        subjectId: String, subjectType: String,
        success: (SubjectInfoModel) -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        // subjectType goes out as the type query. A null data field yields a default
        // SubjectInfoModel on success.
        questionBankApi().subjectInfo(subjectId, subjectType).enqueue(object : retrofit2.Callback<SubjectInfoResp> {

            override fun onResponse(call: Call<SubjectInfoResp>?, response: Response<SubjectInfoResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                success(resp.data ?: SubjectInfoModel())
            }

            override fun onFailure(call: Call<SubjectInfoResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "无法获取笔试科目信息")
            }
        })
    }

    /**
     * Sends no parameters of its own. A null userSubjectModel becomes a default UserSubjectModel.
     */
    fun userSubject(
        success: (UserSubjectModel) -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        questionBankApi().userSubject().enqueue(object : retrofit2.Callback<UserSubjectResp> {

            override fun onResponse(call: Call<UserSubjectResp>?, response: Response<UserSubjectResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                success(resp.userSubjectModel ?: UserSubjectModel())
            }

            override fun onFailure(call: Call<UserSubjectResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "无法获取笔试用户科目")
            }
        })
    }

    /**
     * Fetches the search history with no parameters of its own. A null data field is replaced with
     * a default SearchListModel.
     */
    fun searchList(
        success: (SearchListModel) -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        questionBankApi().searchList().enqueue(object : retrofit2.Callback<SearchListResp> {

            override fun onResponse(call: Call<SearchListResp>?, response: Response<SearchListResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                success(resp.data ?: SearchListModel())
            }

            override fun onFailure(call: Call<SearchListResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "无法获取笔试用户科目")
            }
        })
    }

    /**
     * On success the caller receives the server's message text rather than a payload, because the
     * reply is read only as BaseResp.
     */
    fun clearSearchHistory(
        userId: String,
        success: (String) -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        questionBankApi().clearSearchHistory(userId).enqueue(object : retrofit2.Callback<BaseResp> {

            override fun onResponse(call: Call<BaseResp>?, response: Response<BaseResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                // Passes the message even when it is empty, so callers that display it should
                // allow for blank text.
                success(resp.message)
            }

            override fun onFailure(call: Call<BaseResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "清除搜索历史失败")
            }
        })
    }

    /**
     * Same shape as clearSearchHistory: it posts userId and subjectId as form fields and hands
     * resp.message to success.
     */
    fun saveUserSubject(
        userId: String, subjectId: String,
        success: (String) -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ){
        questionBankApi().saveUserSubject(userId, subjectId).enqueue(object : retrofit2.Callback<BaseResp> {

            override fun onResponse(call: Call<BaseResp>?, response: Response<BaseResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                success(resp.message)
            }

            override fun onFailure(call: Call<BaseResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "保存笔试科目失败")
            }
        })
    }

    /**
     * word is sent as a query parameter, which Retrofit URL-encodes, so callers pass spaces or
     * non-ASCII characters without escaping them. A null data field becomes an empty list.
     */
    fun getSearchResult(
        word: String,
        success: (List<SearchResultModel>) -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        questionBankApi().searchResult(word).enqueue(object : retrofit2.Callback<SearchResultResp> {

            override fun onResponse(call: Call<SearchResultResp>?, response: Response<SearchResultResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                success(resp.data ?: emptyList())
            }

            override fun onFailure(call: Call<SearchResultResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "搜索结果出错")
            }
        })
    }

    /**
     * Feedback types come back in SubjectListResp, the same model as the subject list, so callers
     * read them as SubjectListModel items. A null list becomes empty.
     */
    fun getFeedBackType(
        subjectId: String,
        success: (List<SubjectListModel>) -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        questionBankApi().feedbackTypeList(subjectId).enqueue(object : retrofit2.Callback<SubjectListResp> {

            override fun onResponse(call: Call<SubjectListResp>?, response: Response<SubjectListResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                success(resp.list ?: emptyList())
            }

            override fun onFailure(call: Call<SubjectListResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "获取反馈类型列表出错")
            }
        })
    }

    /**
     * All five strings are posted as form fields in the interface's positional order: userId,
     * subjectId, questionId, type, content. On success the caller receives the server message.
     */
    fun feedback(
        userId: String,
        subjectId: String,
        questionId: String,
        type: String,
        content: String,
        success: (String) -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        questionBankApi().feedback(userId, subjectId, questionId, type, content).enqueue(object :
            retrofit2.Callback<BaseResp> {
            // The overrides are declared in a different order from the other wrappers; their order
            // in the object has no effect on which one Retrofit calls.
            override fun onFailure(call: Call<BaseResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "反馈出错")
            }

            override fun onResponse(call: Call<BaseResp>?, response: Response<BaseResp>?) {
                val resp = response?.body()
                if (resp == null) {

                    onFailure(call, null)
                    return
                }
                // This if/else gives the same three outcomes as the early-return form elsewhere. A
                // missing body goes to onFailure, isSuccess false gives a service error with the
                // message, and otherwise success receives the message.
                if (resp.isSuccess) {
                    success(resp.message)
                } else {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                }
            }
        })
    }

    /**
     * pageOffset is sent as the curPage query, and pageSize is left at the interface default of
     * 10. For example, pageOffset 2 sends curPage=2&pageSize=10. A null paperList becomes an empty
     * list.
     */
    fun getPaperList(
        subjectId: String,
        type: String,
        pageOffset: Int,
        success: (List<PaperListModel>) -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        questionBankApi().examList(subjectId, type, pageOffset).enqueue(object : retrofit2.Callback<PaperListResp> {

            override fun onResponse(call: Call<PaperListResp>?, response: Response<PaperListResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                success(resp.paperList ?: emptyList())
            }

            override fun onFailure(call: Call<PaperListResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "无法获取测试卷列表")
            }
        })
    }

    /**
     * evaluationReport takes only the subject id. A null report becomes a default ReportModel.
     */
    fun getReport(
        subjectId: String,
        success: (ReportModel) -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        questionBankApi().evaluationReport(subjectId).enqueue(object : retrofit2.Callback<ReportResp> {
            override fun onFailure(call: Call<ReportResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "获取测评报告错误")
            }

            override fun onResponse(call: Call<ReportResp>?, response: Response<ReportResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                success(resp.report ?: ReportModel())
            }
        })
    }

    /**
     * type is passed through unchanged as the leaderboard type query. A null leaderboard list
     * becomes empty.
     */
    fun getLeaderboard(
        subjectId: String,
        type: String,
        success: (List<LeaderboardModel>) -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        questionBankApi().leaderboard(subjectId, type).enqueue(object : retrofit2.Callback<LeaderBoardResp> {

            override fun onFailure(call: Call<LeaderBoardResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "获取排行榜失败")
            }

            override fun onResponse(call: Call<LeaderBoardResp>?, response: Response<LeaderBoardResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                success(resp.leaderboard ?: emptyList())
            }
        })
    }

    fun getExamHistory(
        subjectId: String,
        type: String,
        pageOffset: Int,
        success: (List<HistoryModel>) -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        // pageOffset maps to curPage, and the page size of 10 is passed explicitly here. It
        // matches the interface default, so examList and examHistory send the same page size.
        questionBankApi().examHistory(subjectId, type, pageOffset, 10).enqueue(object : retrofit2.Callback<HistoryResp> {

            override fun onFailure(call: Call<HistoryResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "获取考试历史失败")
            }

            override fun onResponse(call: Call<HistoryResp>?, response: Response<HistoryResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                success(resp.historyList ?: emptyList())
            }
        })
    }

    /**
     * 删除考试历史记录
     * @param ids*	删除的记录id
     */
    fun deleteExamHistory(
        userId: String,
        subjectId: String,
        ids: JSONArray = JSONArray(),
        success: (String) -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        // ids goes out as a form field. Unless a converter supplies its own string conversion,
        // Retrofit posts a non-String field as its toString() text. So an array holding "a" and
        // "b" is sent as ["a","b"], and the default empty array as [].
        questionBankApi().deleteExamHistory(userId, subjectId, ids).enqueue(object : retrofit2.Callback<BaseResp> {

            override fun onFailure(call: Call<BaseResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "获取考试历史失败")
            }

            override fun onResponse(call: Call<BaseResp>?, response: Response<BaseResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                success(resp.message)
            }
        })
    }

    /**
     * 获取错题
     */
    fun getWrongList(
        subjectId: String,
        success: (WrongListModel) -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        // A successful reply with a null wrongList yields a default WrongListModel.
        questionBankApi().wrongList(subjectId).enqueue(object : retrofit2.Callback<WrongListResp> {

            override fun onFailure(call: Call<WrongListResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "获取错题列表失败")
            }

            override fun onResponse(call: Call<WrongListResp>?, response: Response<WrongListResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                // Callers always receive a model on success, so an empty wrong-answer list appears
                // as a default model rather than as a failure.
                success(resp.wrongList ?: WrongListModel())
            }
        })
    }

    /**
     * 获取收藏
     */
    fun getFavorList(
        subjectId: String, subjectType: String,
        success: (FavorListModel) -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        // subjectType is sent as the type query of favorList. A null data field becomes a default
        // FavorListModel.
        questionBankApi().favorList(subjectId, subjectType).enqueue(object : retrofit2.Callback<FavorListResp> {

            override fun onFailure(call: Call<FavorListResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "获取收藏列表失败")
            }

            override fun onResponse(call: Call<FavorListResp>?, response: Response<FavorListResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                success(resp.data ?: FavorListModel())
            }
        })
    }

    /**
     * 获取考试报告
     */
    fun getPaperReport(
        subjectId: String, paperId: String,
        success: (PaperReportModel) -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        // The paperId argument is sent under the query name recordId, the same name that analysis
        // and getShareUrl use. A null paperReport becomes a default PaperReportModel.
        questionBankApi().paperReport(subjectId, paperId).enqueue(object : retrofit2.Callback<PaperReportResp> {

            override fun onFailure(call: Call<PaperReportResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "获取考试报告失败")
            }

            override fun onResponse(call: Call<PaperReportResp>?, response: Response<PaperReportResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                success(resp.paperReport ?: PaperReportModel())
            }
        })
    }

    /**
     * 获取分享地址
     */
    fun getShareUrl(
        subjectId: String, recordId: String,
        success: (ShareUrlModel) -> Unit = {},
        failure: (Int, String) -> Unit = { code: Int, msg: String -> }
    ) {
        // Sends subjectId and recordId as queries. A null data field becomes a default
        // ShareUrlModel.
        questionBankApi().getShareUrl(subjectId, recordId).enqueue(object : retrofit2.Callback<ShareUrlResp> {

            override fun onFailure(call: Call<ShareUrlResp>?, t: Throwable?) {
                failure(Network.CODE_UNKNOWN, "获取分享地址错误")
            }

            override fun onResponse(call: Call<ShareUrlResp>?, response: Response<ShareUrlResp>?) {
                val resp = response?.body() ?: kotlin.run {
                    onFailure(
                        call,
                        null
                    );return
                }
                if (!resp.isSuccess) {
                    failure(Network.CODE_SERVICES_ERROR, resp.message)
                    return
                }
                success(resp.data ?: ShareUrlModel())
            }
        })
    }

    /**
     * 问题库请求
     *
     */
    interface Api {

        /**
         * 获取练习题
         *
         * @param subjectId*	    答题科目id
         * @param examId*		    试卷id
         * @param sectionId*		章节id，不需要时传空
         * @param questionSource*	题目来源
         * @param showUserAnswer*   是否显示用户答案
         * @param questionType*	    题型
         * @param pageOffset*	    页码
         * @param pageSize*	        每页显示条数
         */
        @GET("paperInfo")
        fun paperInfo(
            @Query("subjectId") subjectId: String = "",
            @Query("examId") examId: String = "",
            @Query("sectionId") sectionId: String = "",
            @Query("source") questionSource: String = QuestionSource.None.value,
            @Query("showUserAnswer") showUserAnswer: Boolean = false,
            @Query("questionType") questionType: String = QuestionType.All.value,
            @Query("pageOffset") pageOffset: String = "",
            @Query("pageSize") pageSize: Int = PAGE_SIZE
        ): Call<PaperInfoResp>

        /**
         * 获取考试报告
         *
         * @param subjectId         //necessary    科目id
         * @param paperId           //necessary     考试卷id
         */
        @GET("paperReport")
        fun paperReport(
            @Query("subjectId") subjectId: String = "",
            @Query("recordId") paperId: String = ""
        ): Call<PaperReportResp>

        /**
         * 获取收藏题
         *
         * @param subjectId
         * @param subjectType
         */
        @GET("favorList")
        fun favorList(@Query("subjectId") subjectId: String = "", @Query("type") subjectType: String = ""): Call<FavorListResp>

        /**
         * 获取解析
         *
         * @param recordId*	考试卷id
         * @param subjectId*	科目id
         * @param type    ？类型
         *
         */
        @GET("analysis")
        fun analysis(
            @Query("subjectId") subjectId: String = "",
            @Query("recordId") recordId: String = "",
            @Query("type") type: String = ""
        ): Call<AnalyzeResp>

        /**
         * Both parameters default to empty strings. An omitted one is therefore still sent as an
         * empty value instead of being dropped, because Retrofit omits only null query values.
         */
        @GET("getShareUrl")
        fun getShareUrl(
            @Query("subjectId") subjectId: String = "",
            @Query("recordId") recordId: String = ""
        ): Call<ShareUrlResp>

        /**
         * 答题
         *
         * @param userId*	        用户id
         * @param subjectId*	    科目id
         * @param recordId*	        本次考试的卷子id
         * @param answer*	        答案，json数据
         */
        @FormUrlEncoded
        @POST("answer")
        fun answerQuestion(
            @Field("userId") userId: String = "",
            @Field("subjectId") subjectId: String = "",
            @Field("recordId") recordId: String = "",
            @Field("sectionId") sectionId: String = "",
            @Field("unansweredIndex") unansweredIndex: Int = 0,
            @Field("source") source: String = "",
            @Field("questionType") questionType: String = "",
            @Field("answer") answer: String = ""
        ): Call<BaseResp>

        /**
         * 提交主观题评分
         *
         * @param userId*	        用户id
         * @param subjectId*	    科目id
         * @param recordId*	        本次考试的卷子id
         * @param subjectiveScore*	主观题评分结果，json
         * @param answers	        答题结果，answer也是json，格式与调用answer接口的格式一致
         */
        @FormUrlEncoded
        @POST("submitPaper")
        fun submitPaper(
            @Field("userId") userId: String = "",
            @Field("subjectId") subjectId: String = "",
            @Field("recordId") recordId: String = "",
            @Field("subjectiveScore") subjectiveScore: String = "",
            @Field("answer") answers: String = ""
        ): Call<BaseResp>

        /**
         * 收藏笔试题
         *
         * @param userId*	        用户id
         * @param subjectId*	    科目id
         * @param sectionId*	    章节id
         * @param questionType*	    题型
         * @param questionId*	    题目id
         */
        @FormUrlEncoded
        @POST("favor")
        fun collectQuestionAdd(
            @Field("userId") userId: String = "",
            @Field("subjectId") subjectId: String = "",
            @Field("sectionId") sectionId: String = "",
            @Field("questionType") questionType: String = "",
            @Field("questionId") questionId: String = ""
        ): Call<BaseResp>

        /**
         * 取消收藏笔试题
         *
         * @param userId*	        用户id
         * @param subjectId*	    科目id
         * @param questionId*	    题目id
         */
        @FormUrlEncoded
        @POST("unfavor")
        fun collectQuestionRemove(
            @Field("userId") userId: String = "",
            @Field("subjectId") subjectId: String = "",
            @Field("questionId") questionId: String = ""
        ): Call<BaseResp>

        /**
         * 通知后台恢复练习
         * @param subjectId*		科目id
         * @param userId*			用户id
         */
        @FormUrlEncoded
        @POST("onResume")
        fun onExerciseResume(
            @Field("userId") userId: String = "",
            @Field("subjectId") subjectId: String = ""
        ): Call<BaseResp>

        /**
         * 通知后台暂停练习
         * @param subjectId*		科目id
         * @param userId*			用户id
         */
        @FormUrlEncoded
        @POST("onPause")
        fun onExercisePause(
            @Field("userId") userId: String = "",
            @Field("subjectId") subjectId: String = ""
        ): Call<BaseResp>

        /**
         * 获取考试科目分类
         */
        @GET("categories")
        fun subjectCategories(): Call<SubjectCategoryResp>

        /**
         * 获取考试科目列表
         *
         * @param categoryId*	    类型id
         */
        @GET("subjectList")
        fun subjectList(@Query("categoryId") categoryId: String = ""): Call<SubjectListResp>

        /**
         * 获取考试科目信息
         *
         * @param subjectId*	    科目id
         * @param subjectType*	    科目type
         */
        @GET("subjectInfo")
        fun subjectInfo(
            @Query("subjectId") subjectId: String = "",
            @Query("type") subjectType: String = ""
        ): Call<SubjectInfoResp>

        /**
         * 获取用户科目信息
         */
        @GET("userSubject")
        fun userSubject(): Call<UserSubjectResp>

        /**
         * 获取搜索列表
         */
        @GET("searchHistory")
        fun searchList(): Call<SearchListResp>

        /**
         * 清除搜索历史
         *
         * @param userId	用户id
         */
        @FormUrlEncoded
        @POST("clearSearchHistory")
        fun clearSearchHistory(@Field("userId") userId: String = ""): Call<BaseResp>

        /**
         * 保存用户笔试科目
         *
         * @param userId	用户id
         * @param subjectId	科目id
         */
        @FormUrlEncoded
        @POST("saveUserSubject")
        fun saveUserSubject(
            @Field("userId") userId: String = "",
            @Field("subjectId") subjectId: String = ""
        ): Call<BaseResp>

        /**
         * 搜索
         *
         * @param word	搜索词
         */
        @GET("search")
        fun searchResult(@Query("word") word: String = ""): Call<SearchResultResp>

        /**
         * 答题反馈的类型列表
         *
         * @param subjectId	科目id
         */

        @GET("feedbackType")
        fun feedbackTypeList(@Query("subjectId") subjectId: String = ""): Call<SubjectListResp>

        /**
         * 答题反馈
         *
         * @param userId	用户id
         * @param subjectId	科目id
         * @param questionId	题目id
         * @param type	    反馈类型
         * @param content	反馈内容，可为空
         */
        @FormUrlEncoded
        @POST("feedback")
        fun feedback(
            @Field("userId") userId: String = "",
            @Field("subjectId") subjectId: String = "",
            @Field("questionId") questionId: String = "", @Field("type") type: String = "",
            @Field("content") content: String = ""
        ): Call<BaseResp>

        /**
         * 获取考试试卷列表
         *
         * @param subjectId	科目id
         * @param type	类型
         * @param pageOffset	当前页
         * @param pageSize	每页大小
         */
        @GET("examList")
        fun examList(@Query("subjectId") subjectId: String = "", @Query("type") type: String = "",
                     @Query("curPage") pageOffset: Int = 1, @Query("pageSize") pageSize: Int = 10): Call<PaperListResp>

        /**
         * 考试评估
         *
         * @param subjectId	科目id
         */
        @GET("evaluationReport")
        fun evaluationReport(@Query("subjectId") subjectId: String = ""): Call<ReportResp>

        /**
         * 考试排行榜
         *
         * @param subjectId	科目id
         * @param type	排行类型
         */
        @GET("leaderboard")
        fun leaderboard(@Query("subjectId") subjectId: String = "", @Query("type") type: String = ""): Call<LeaderBoardResp>

        /**
         * 考试历史
         *
         * @param subjectId	科目id
         * @param type	类型
         * @param pageOffset	当前页
         * @param pageSize	每页大小
         */
        @GET("examHistory")
        fun examHistory(@Query("subjectId") subjectId: String = "", @Query("type") type: String = "",
                        @Query("curPage") pageOffset: Int = 1, @Query("pageSize") pageSize: Int = 10): Call<HistoryResp>

        /**
         * 删除考试历史
         *
         * @param userId	用户id
         * @param subjectId	科目id
         * @param ids	删除的记录
         */
        @FormUrlEncoded
        @POST("deleteExamHistory")
        fun deleteExamHistory(@Field("userId") userId: String = "", @Field("subjectId") subjectId: String = "",
                              @Field("ids") ids: JSONArray = JSONArray()): Call<BaseResp>

        /**
         * 获取错题
         *
         * @param subjectId*	科目id
         */
        @GET("wrongList")
        fun wrongList(@Query("subjectId") subjectId: String = ""): Call<WrongListResp>
    }
}
