package com.ixdalio.app.livekit.cloudlivekit.network

import com.ixdalio.app.livekit.cloudlivekit.entity.BaseResp
import com.ixdalio.app.livekit.cloudlivekit.entity.NoticeResp
import com.ixdalio.app.livekit.cloudlivekit.entity.PaperResp
import com.ixdalio.app.livekit.cloudlivekit.entity.ResultEntity
import com.ixdalio.app.livekit.cloudlivekit.entity.RoomResp
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The live-classroom server's calls: each posts its parameters as a JSON object and answers with
 * {code, message, …}, code 200 meaning success.
 */
interface Api {
    @POST("roomDetails")
    fun roomDetails(@Body params: Map<String, @JvmSuppressWildcards Any?>): Call<RoomResp>

    @POST("getNoticeList")
    fun getNoticeList(@Body params: Map<String, @JvmSuppressWildcards Any?>): Call<NoticeResp>

    @POST("paperList")
    fun paperList(@Body params: Map<String, @JvmSuppressWildcards Any?>): Call<PaperResp>

    @POST("submitPaper")
    fun submitPaper(@Body params: Map<String, @JvmSuppressWildcards Any?>): Call<ResultEntity>

    @POST("signIn")
    fun signIn(@Body params: Map<String, @JvmSuppressWildcards Any?>): Call<BaseResp>

    @POST("joinRoom")
    fun joinRoom(@Body params: Map<String, @JvmSuppressWildcards Any?>): Call<BaseResp>

    @POST("leaveRoom")
    fun leaveRoom(@Body params: Map<String, @JvmSuppressWildcards Any?>): Call<BaseResp>

    @POST("sendChatMessage")
    fun sendChatMessage(@Body params: Map<String, @JvmSuppressWildcards Any?>): Call<BaseResp>

    @POST("roomAction")
    fun roomAction(@Body params: Map<String, @JvmSuppressWildcards Any?>): Call<BaseResp>
}
