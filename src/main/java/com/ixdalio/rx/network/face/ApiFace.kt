/*
 * Wraps the face-verification and third-party account endpoints under one fixed base URL. Most
 * calls are suspend functions that read the current login name from the network config at call
 * time and return the decoded response. The two third-account calls instead enqueue a Retrofit
 * Call and report to a listener: the user info on success, or "code message" on failure. Course
 * and exam checks share one form endpoint and differ only by type and the fields they fill.
 */
package com.ixdalio.rx.network.face

import android.text.TextUtils
import com.ixdalio.rx.network.BaseResp
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.Util
import com.ixdalio.rx.network.callback.RxCallback
import com.ixdalio.rx.network.user.UserModel
import java.util.Locale
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

object ApiFace {

    /**
     * Every endpoint in Api is resolved against this base, so paths there are relative.
     */
    private const val SPECIAL_URL = "https://api.example/gpuserVerify/"

    /**
     * Builds the Api through Network.createApi on each call instead of holding a field.
     */
    private fun faceApi(): Api {
        return Network.createApi(Api::class.java, SPECIAL_URL)
    }

    suspend fun updateScanStatus(token: String): BaseResp {
        // Invoked per call, so a login change takes effect on the next request.
        val loginName = Network.networkConfig.loginName.invoke()
        return faceApi().updateAppScanResult(loginName, token)
    }

    suspend fun faceForScan(token: String, faceImage: String): BaseResp {
        val loginName = Network.networkConfig.loginName.invoke()
        return faceApi().getUserFaceResult(loginName, token, faceImage)
    }

    suspend fun faceForLoginOrRegister(loginName: String, faceImage: String): BaseResp {
        // Takes the login name from the caller, as no user may be signed in yet during login or
        // registration.
        return faceApi().userFaceMatch(loginName, faceImage)
    }

    /**
     * Callback form: the listener gets only userInfo from the model, and failures are flattened to
     * one string such as "404 Not Found".
     */
    fun thirdAccountCheck(thirdCode: String, resource: String, listener: Network.OnResponseModelListener<UserModel.UserInfoModel>) {
        Network.load(Api::class.java, SPECIAL_URL).thirdAccountCheck(thirdCode, resource).enqueue(object : RxCallback<UserModel>() {
            override fun onResponse(model: UserModel) {
                listener.onSuccess(model.userInfo)
            }

            override fun onFailure(errorCode: Int, message: String) {
                listener.onError("$errorCode $message")
            }
        })
    }

    fun bindThirdAccount(loginName: String, password: String, openId: String, resource: String, listener: Network.OnResponseModelListener<UserModel.UserInfoModel>) {
        var pwd: String? = password
        // A password that is already 32 hex characters is taken as a hash and sent as is. Any
        // other non-empty password is hashed with Util.md5 and uppercased. An empty password is
        // sent unchanged.
        if (pwd?.matches(Regex("[0-9a-fA-F]{32}")) != true && !TextUtils.isEmpty(pwd)) {
            pwd = Util.md5(pwd)
            pwd = pwd.uppercase(Locale.ENGLISH)
        }

        // pwd starts as the non-null password and is only reassigned to a String, so the assertion
        // cannot fail.
        Network.load(Api::class.java, SPECIAL_URL).bindThirdAccount(loginName, pwd!!, openId, resource).enqueue(object : RxCallback<UserModel>() {
            override fun onResponse(model: UserModel) {
                listener.onSuccess(model.userInfo)
            }

            override fun onFailure(errorCode: Int, message: String) {
                listener.onError("$errorCode $message")
            }
        })
    }

    suspend fun getCourseFaceTimes(trainPlanId: String, courseId: String, sectionId: String): CourseFaceTimesResp {
        val loginName = Network.networkConfig.loginName.invoke()
        return faceApi().getCourseTakeTimes(loginName, trainPlanId, courseId, sectionId)
    }

    suspend fun faceForCourse(trainPlanId: String, courseId: String, courseName: String, sectionId: String, sectionName: String, time: Int, faceImage: String): BaseResp {
        val loginName = Network.networkConfig.loginName.invoke()
        // type "0" marks a course check; exam fields keep their defaults.
        return faceApi().getUserAppFaceResult(
                loginName, trainPlanId, courseId, courseName, sectionId, sectionName, time,
                type = "0", faceImage = faceImage)
    }

    suspend fun faceForExam(examId: String, examName: String, faceImage: String): BaseResp {
        val loginName = Network.networkConfig.loginName.invoke()
        // type "1" marks an exam check; the course fields, and time set to 0, fall back to
        // defaults.
        return faceApi().getUserAppFaceResult(loginName, examId = examId, examName = examName, type = "1", faceImage = faceImage)
    }

    /**
     * Retrofit interface. The suspend methods return decoded bodies, and the two Call methods are
     * enqueued by the listener-based wrappers.
     */
    private interface Api {

        @GET("getCourseTakeTimes")
        suspend fun getCourseTakeTimes(
                @Query("login_name") loginName: String,
                @Query("trainplanId") trainPlanId: String,
                @Query("courseId") courseId: String,
                @Query("sectionId") sectionId: String
        ): CourseFaceTimesResp

        @FormUrlEncoded
        @POST("updateAppScanResult")
        suspend fun updateAppScanResult(
                @Field("login_name") loginName: String,
                @Field("token") token: String
        ): BaseResp

        @FormUrlEncoded
        @POST("getUserFaceResult")
        suspend fun getUserFaceResult(
                @Field("login_name") loginName: String,
                @Field("token") token: String,
                @Field("faceImage") faceImage: String
        ): BaseResp

        @FormUrlEncoded
        @POST("userfaceMatch")
        suspend fun userFaceMatch(
                @Field("login_name") loginName: String,
                @Field("faceImage") faceImage: String
        ): BaseResp

        @GET("thirdAccountCheck")
        fun thirdAccountCheck(@Query("thirdCode") thirdCode: String, @Query("resource") resource: String): Call<UserModel>

        /**
         * Sends the name under loginName, unlike the login_name key used by the other endpoints.
         */
        @FormUrlEncoded
        @POST("bindThirdAccount")
        fun bindThirdAccount(
                @Field("loginName") loginName: String,
                @Field("password") pwd: String,
                @Field("openId") openId: String,
                @Field("resource") resource: String
        ): Call<UserModel>

        /**
         * Kotlin fills the defaults before Retrofit sees the call, so unused fields are still
         * posted as empty strings or 0.
         */
        @FormUrlEncoded
        @POST("getUserAppFaceResult")
        suspend fun getUserAppFaceResult(
                @Field("login_name") loginName: String,
                @Field("trainplanId") trainPlanId: String = "",
                @Field("courseId") courseId: String = "",
                @Field("courseName") courseName: String = "",
                @Field("sectionId") sectionId: String = "",
                @Field("sectionName") sectionName: String = "",
                @Field("time") time: Int = 0,
                @Field("examId") examId: String = "",
                @Field("examName") examName: String = "",
                @Field("type") type: String,
                @Field("faceImage") faceImage: String
        ): BaseResp

    }


}
