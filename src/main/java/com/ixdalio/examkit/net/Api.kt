package com.ixdalio.examkit.net

import android.os.Handler
import android.os.Looper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The config set by the host (Network.setNetworkConfig); null until then, and every call needs it.
 */
var networkConfig: NetworkConfig? = null

interface OnResponseListener {
    fun onFailure(status: Int, message: String)

    fun onError(message: String?)
}

interface OnResponseModelListener<T> : OnResponseListener {
    fun onSuccess(model: T?)
}

interface OnResponseBaseListener : OnResponseListener {
    fun onSuccess()
}

private interface ExamApi {
    @GET("exam_status")
    fun examStatus(@Query("login_name") loginName: String, @Query("exam_id") examId: String): Call<ExamStatusModel>

    @GET("paper_info")
    fun paperInfo(@Query("login_name") loginName: String, @Query("exam_id") examId: String, @Query("type") type: Int): Call<PaperInfoModel>

    @FormUrlEncoded
    @POST("answer_question")
    fun answerQuestion(
        @Field("login_name") loginName: String, @Field("paper_id") paperId: String, @Field("question_id") questionId: String,
        @Field("answer") answer: String, @Field("type") type: Int, @Field("mark") mark: Int
    ): Call<BaseModel>

    @FormUrlEncoded
    @POST("submit_paper")
    fun submitPaper(@Field("login_name") loginName: String, @Field("paper_id") paperId: String, @Field("type") type: Int): Call<SubmitModel>
}

private fun api(): ExamApi {
    val config = networkConfig ?: throw IllegalStateException("exam kit: no network config")
    return config.load(ExamApi::class.java, config.baseUrl)
}

private val mainHandler = Handler(Looper.getMainLooper())

/**
 * Hands a status-0 body on; any other status to onFailure, a transport error to onError; always on
 * the main thread, since the listeners show dialogs and pages.
 */
private fun <M : BaseModel> Call<M>.deliver(listener: OnResponseListener, success: (M) -> Unit) {
    enqueue(object : Callback<M> {
        override fun onResponse(call: Call<M>, response: Response<M>) {
            val body = response.body()
            mainHandler.post {
                when {
                    body == null -> listener.onFailure(response.code(), response.message())
                    body.status != 0 -> listener.onFailure(body.status, body.message ?: "")
                    else -> success(body)
                }
            }
        }

        override fun onFailure(call: Call<M>, t: Throwable) {
            mainHandler.post { listener.onError(t.message) }
        }
    })
}

/** Whether the user may start, continue or no longer take the exam (see EXAM_STATUS_ACTION_*). */
fun apiExamStatus(loginName: String, examId: String, listener: OnResponseModelListener<ExamStatusModel>) {
    api().examStatus(loginName, examId).deliver(listener) { listener.onSuccess(it) }
}

/** The paper of an exam (type 0) or a practice (type 1), with the user's saved answers. */
fun apiPaperInfo(loginName: String, examId: String, examType: Int, listener: OnResponseModelListener<PaperInfoModel.PaperModel>) {
    api().paperInfo(loginName, examId, examType).deliver(listener) { listener.onSuccess(it.paper) }
}

fun apiAnswerQuestion(
    loginName: String, paperId: String, questionId: String, answer: String, examType: Int, mark: Int,
    listener: OnResponseBaseListener
) {
    api().answerQuestion(loginName, paperId, questionId, answer, examType, mark).deliver(listener) { listener.onSuccess() }
}

/** Submits a paper; result "no" is a failure, otherwise the server's result text goes to onSuccess. */
fun apiSubmitPaper(loginName: String, paperId: String, examType: Int, listener: OnResponseModelListener<String>) {
    api().submitPaper(loginName, paperId, examType).deliver(listener) {
        if (it.result == "no") listener.onFailure(it.status, it.message ?: "") else listener.onSuccess(it.message)
    }
}
