/*
 * Wraps the training plan HTTP endpoints in one class: a private Retrofit interface declares the
 * requests, and public methods fill in fixed arguments and choose how results reach the caller.
 * Coroutine-based calls (plan list, play status, evaluation info and save) return the parsed body
 * directly, so a failure reaches the caller as an exception. Callback-based calls enqueue a
 * Retrofit Call with an RxCallback that passes the response's data to the listener's onSuccess and
 * only the message to onError, dropping the error code. Three of the suspend wrappers take the
 * login name from a new PlanModuleKotlin instead of a parameter.
 */
package com.ixdalio.planmodulekotlin.network

import android.util.Log
import com.ixdalio.planmodulekotlin.PlanModuleKotlin
import com.ixdalio.planmodulekotlin.entities.ClassifyEntity
import com.ixdalio.planmodulekotlin.entities.ClassifyModel
import com.ixdalio.planmodulekotlin.entities.CourseDetailEntity
import com.ixdalio.planmodulekotlin.entities.CourseDetailModel
import com.ixdalio.planmodulekotlin.entities.LiveInfoEntity
import com.ixdalio.planmodulekotlin.entities.LiveInfoModel
import com.ixdalio.planmodulekotlin.entities.LiveRecordInfoEntity
import com.ixdalio.planmodulekotlin.entities.LiveRecordInfoModel
import com.ixdalio.planmodulekotlin.entities.LiveUrlModel
import com.ixdalio.planmodulekotlin.entities.PlanInfoEntity
import com.ixdalio.planmodulekotlin.entities.PlanInfoModel
import com.ixdalio.planmodulekotlin.entities.PlanListModel
import com.ixdalio.rx.network.BaseModel
import com.ixdalio.rx.network.BaseResp
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.callback.RxCallback
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

class ApiPlan {

    /**
     * A getter, not a stored value: Network.load runs on every access to api, with the training
     * base path as its second argument.
     */
    private val api: Api
        get() = Network.load(Api::class.java, "https://api.example/training/")


    /**
     * GET declarations with the Cache-Control header ask that a cached reply up to 3600 seconds
     * old be accepted; evaluation_info, course_categories, unselected_courses and
     * course/play_status send no such header.
     */
    private interface Api {
        @GET("plan_list")
        @Headers("Cache-Control: public, max-age=3600")
        suspend fun planList(
            @Query("login_name") loginName: String,
            @Query("status") status: Int
        ): PlanListModel

        // Declarations returning Call are run with enqueue by the wrappers below, so their results
        // arrive on callbacks rather than as return values.
        @GET("plan_info")
        @Headers("Cache-Control: public, max-age=3600")
        fun planInfo(
            @Query("login_name") loginName: String,
            @Query("plan_id") planId: String
        ): Call<PlanInfoModel>

        @GET("course_info")
        @Headers("Cache-Control: public, max-age=3600")
        fun courseInfo(
            @Query("login_name") loginName: String,
            @Query("plan_id") planId: String,
            @Query("course_id") courseId: String
        ): Call<CourseDetailModel>

        // Field names go out exactly as written, mixing camelCase startTime and endTime with
        // snake_case fields; studyLocation is the last parameter here.
        @FormUrlEncoded
        @POST("save_progress")
        fun saveProgress(
            @Field("login_name") loginName: String,
            @Field("plan_id") planId: String,
            @Field("course_id") courseId: String,
            @Field("chapter_id") chapterId: String,
            @Field("startTime") startTime: String,
            @Field("endTime") endTime: String,
            @Field("study_location") studyLocation: String
        ): Call<BaseModel>

        // As a suspend declaration it returns the parsed body, which evaluationInfo hands back
        // unchanged.
        @GET("evaluation_info")
        suspend fun evaluationInfo(
            @Query("login_name") loginName: String,
            @Query("plan_id") planId: String
        ): EvaluateInfoResp

        // The parameter named studyLocation is sent as learnDuration, planId is sent as
        // trainplanId, and sectionId comes from the wrapper's chapterId.
        @FormUrlEncoded
        @POST("saveLiveRecordProgress")
        fun saveLiveRecordProgress(
            @Field("login_name") loginName: String,
            @Field("trainplanId") planId: String,
            @Field("courseId") courseId: String,
            @Field("sectionId") sectionId: String,
            @Field("recordId") recordId: String,
            @Field("startTime") startTime: String,
            @Field("endTime") endTime: String,
            @Field("learnDuration") studyLocation: String
        ): Call<BaseModel>

        @GET("getStudentLiveRecordInfo")
        @Headers("Cache-Control: public, max-age=3600")
        fun getStudentLiveRecordInfo(
            @Query("login_name") loginName: String,
            @Query("courseId") courseId: String,
            @Query("trainplanId") planId: String,
            @Query("sectionId") sectionId: String,
            @Query("recordId") recordId: String
        ): Call<LiveRecordInfoModel>

        @GET("liveCourseInfo")
        @Headers("Cache-Control: public, max-age=3600")
        fun liveInfo(
            @Query("login_name") loginName: String,
            @Query("courseId") courseId: String,
            @Query("trainplanId") planId: String
        ): Call<LiveInfoModel>

        @GET("getStudentLiveUrl")
        @Headers("Cache-Control: public, max-age=3600")
        fun getStudentLiveUrl(
            @Query("login_name") loginName: String,
            @Query("courseId") courseId: String,
            @Query("trainplanId") planId: String,
            @Query("sectionId") sectionId: String
        ): Call<LiveUrlModel>

        @GET("course_categories")
        fun unselectedCourseCategories(
            @Query("login_name") loginName: String,
            @Query("plan_id") plan_id: String,
            @Query("category_id") category_id: String?
        ): Call<ClassifyModel>

        // Retrofit leaves null @Query values out of the URL, so a null category_id, required,
        // fee_sort or hour_sort adds no filter or sort.
        @GET("unselected_courses")
        fun unselectedCourses(
            @Query("login_name") loginName: String,
            @Query("plan_id") plan_id: String,
            @Query("category_id") category_id: String?,
            @Query("required") required: Boolean?/*true or false or null*/,
            @Query("fee_sort") fee_sort: String?,
            @Query("hour_sort") hour_sort: String?,
            @Query("page_offset") page_offset: Int/*offset*/,
            @Query("page_size") page_size: Int/*size*/
        ): Call<PlanInfoModel>

        @GET("course/play_status")
        suspend fun checkCoursePlayStatus(
            @Query("login_name") loginName: String,
            @Query("plan_id") planId: String,
            @Query("section_id") sectionId: String,
        ): BaseResp

        // evaluations carries the JSON text built by saveEvaluation as a single form field, not a
        // structured body.
        @FormUrlEncoded
        @POST("save_evaluation")
        suspend fun saveEvaluation(
            @Field("login_name") loginName: String,
            @Field("plan_id") planId: String,
            @Field("evaluations") evaluations: String
        ): BaseResp
    }

    /**
     * status is fixed at 0, so callers cannot ask for another status through this wrapper.
     */
    suspend fun planList(loginName: String) = api.planList(loginName, 0)

    /**
     * The expression body only returns enqueue's result; the plan arrives later on the listener as
     * model.data, or the failure message arrives on onError.
     */
    fun planInfo(loginName: String, planId: String, listener: Network.OnResponseModelListener<PlanInfoEntity>) =
        api.planInfo(loginName, planId).enqueue(object : RxCallback<PlanInfoModel>() {
            override fun onResponse(model: PlanInfoModel) {
                listener.onSuccess(model.data)
            }

            override fun onFailure(errorCode: Int, message: String) {
                listener.onError(message)
            }
        })

    /**
     * courseId comes before trainPlanId, matching the interface, which sends them as courseId and
     * trainplanId.
     */
    fun getLiveInfo(
        loginName: String,
        courseId: String,
        trainPlanId: String,
        listener: Network.OnResponseModelListener<LiveInfoEntity>
    ) {
        api.liveInfo(loginName, courseId, trainPlanId).enqueue(object : RxCallback<LiveInfoModel>() {
            override fun onResponse(model: LiveInfoModel) {
                listener.onSuccess(model.data)
            }

            override fun onFailure(errorCode: Int, message: String) {
                listener.onError(message)
            }
        })
    }

    /**
     * The listener is typed String and receives LiveUrlModel.data unchanged.
     */
    fun getStudentLiveUrl(
        loginName: String,
        courseId: String,
        trainPlanId: String,
        sectionId: String,
        listener: Network.OnResponseModelListener<String>
    ) {
        api.getStudentLiveUrl(loginName, courseId, trainPlanId, sectionId).enqueue(object : RxCallback<LiveUrlModel>() {
            override fun onResponse(model: LiveUrlModel) {
                listener.onSuccess(model.data)
            }

            override fun onFailure(errorCode: Int, message: String) {
                listener.onError(message)
            }
        })
    }

    fun getStudentLiveRecordInfo(
        loginName: String,
        courseId: String,
        trainPlanId: String,
        sectionId: String,
        recordId: String,
        listener: Network.OnResponseModelListener<LiveRecordInfoEntity>
    ) {
        api.getStudentLiveRecordInfo(loginName, courseId, trainPlanId, sectionId, recordId)
            .enqueue(object : RxCallback<LiveRecordInfoModel>() {
                override fun onResponse(model: LiveRecordInfoModel) {
                    listener.onSuccess(model.data)
                }

                override fun onFailure(errorCode: Int, message: String) {
                    listener.onError(message)
                }
            })
    }

    fun courseInfo(loginName: String, planId: String, courseId: String, listener: Network.OnResponseModelListener<CourseDetailEntity>) =
        api.courseInfo(loginName, planId, courseId).enqueue(object : RxCallback<CourseDetailModel>() {
            override fun onResponse(model: CourseDetailModel) {
                listener.onSuccess(model.data)
            }

            override fun onFailure(errorCode: Int, message: String) {
                listener.onError(message)
            }
        })

    /**
     * The wrapper takes studyLocation before the two times, while both interface methods take it
     * last, so the arguments are reordered below. Both branches call onSuccess with no payload.
     */
    fun saveProgress(
        loginName: String, planId: String, courseId: String,
        chapterId: String, studyLocation: String, startTime: String, endTime: String, recordId: String, listener: Network.OnResponseBaseListener
    ) {
        // An empty recordId selects save_progress. Any non-empty recordId selects
        // saveLiveRecordProgress, where chapterId is sent as sectionId and studyLocation as
        // learnDuration.
        if (recordId.isEmpty()) api.saveProgress(loginName, planId, courseId, chapterId, startTime, endTime, studyLocation).enqueue(
            object : RxCallback<BaseModel>() {
                override fun onResponse(model: BaseModel) {
                    listener.onSuccess()
                }

                override fun onFailure(errorCode: Int, message: String) {
                    listener.onError(message)
                }
            })
        else api.saveLiveRecordProgress(
            loginName, planId, courseId, chapterId, recordId, startTime, endTime,studyLocation
        ).enqueue(
            object : RxCallback<BaseModel>() {
                override fun onResponse(model: BaseModel) {
                    listener.onSuccess()
                }

                override fun onFailure(errorCode: Int, message: String) {
                    listener.onError(message)
                }
            })
    }

    fun unselectedCourses(
        loginName: String,
        planId: String,
        category_id: String?,
        required: Boolean?/*true or false or null*/,
        fee_sort: String?,
        hour_sort: String?,
        pageOffset: Int/*offset*/,
        listener: Network.OnResponseModelListener<PlanInfoEntity>
    ) {
        // page_size is fixed at 10 and pageOffset is passed through unchanged; for example,
        // pageOffset=0 with only nulls for the filters sends login_name, plan_id, page_offset=0
        // and page_size=10.
        api.unselectedCourses(loginName, planId, category_id, required, fee_sort, hour_sort, pageOffset, 10)
            .enqueue(object : RxCallback<PlanInfoModel>() {
                override fun onResponse(model: PlanInfoModel) {
                    listener.onSuccess(model.data)
                }

                override fun onFailure(errorCode: Int, message: String) {
                    listener.onError(message)
                }
            })
    }

    fun unselectedCoursesCategory(
        loginName: String,
        planId: String,
        category_id: String?,
        listener: Network.OnResponseListListener<ClassifyEntity>
    ) {

        // Forwards model.categories, not model.data, to a list listener.
        api.unselectedCourseCategories(loginName, planId, category_id).enqueue(object : RxCallback<ClassifyModel>() {
            override fun onResponse(model: ClassifyModel) {
                listener.onSuccess(model.categories)
            }

            override fun onFailure(errorCode: Int, message: String) {
                listener.onError(message)
            }
        })
    }

    suspend fun checkCoursePlayStatus(planId: String, sectionId: String): BaseResp {
        // The login name comes from a newly constructed PlanModuleKotlin on each call rather than
        // from the caller.
        return api.checkCoursePlayStatus(PlanModuleKotlin().loginName, planId, sectionId)
    }


    suspend fun evaluationInfo(planId:String):EvaluateInfoResp{
        // Returns the whole EvaluateInfoResp; a failed request throws out of this suspend call
        // instead of reaching a listener.
        return api.evaluationInfo(PlanModuleKotlin().loginName,planId)
    }

    suspend fun saveEvaluation(planId:String,categoryList: List<EvaluateQuestionCategoryModel>):BaseResp{
        // The category list is serialized to one JSON string, logged under the tag ApiPlan, and
        // posted as the evaluations form field.
        val result = Network.modelListToJson(categoryList,EvaluateQuestionCategoryModel::class.java)
        Log.d("ApiPlan", "saveEvaluation: result = $result")
        return api.saveEvaluation(PlanModuleKotlin().loginName,planId,result)
    }

}
