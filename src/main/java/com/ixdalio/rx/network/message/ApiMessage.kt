/*
 * Wraps a message service's read, category, info and list endpoints as suspend functions and as
 * callback functions. Each suspend function builds the Retrofit Api from Network.createApi with
 * the message base URL and reads the login name from Network.networkConfig. It sends that name
 * with the request and turns any response whose status is not 0 into an Exception carrying the
 * server's message. The callback overloads reach the suspend ones through enqueue, which launches
 * the request and routes either its result or its exception to the caller's lambdas.
 */
package com.ixdalio.rx.network.message

import com.ixdalio.rx.network.BaseResp
import com.ixdalio.rx.network.Network
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

object ApiMessage {
    /**
     * Paths are relative to the base URL in messageApi; read is a form-encoded POST and the other
     * three are GETs with query parameters.
     */
    interface Api {
        @FormUrlEncoded
        @POST("read")
        suspend fun read(
            @Field("login_name") loginName: String,
            @Field("id") messageId: String,
            @Field("category") messageType: String
        ): BaseResp

        @GET("category")
        suspend fun category(@Query("login_name") loginName: String): MessageCategoryResp

        @GET("info")
        suspend fun info(
            @Query("login_name") loginName: String,
            @Query("id") id: String
        ): MessageInfoResp

        @GET("list")
        suspend fun list(
            @Query("login_name") loginName: String,
            @Query("category") category: String,
        ): MessageListResp
    }

    /**
     * Called again by every suspend function below; the relative paths in Api resolve against this
     * base URL, which Retrofit requires to end in a slash.
     */
    private fun messageApi(): Api = Network.createApi(
        Api::class.java,
        "https://api.example/message/"
    )

    suspend fun category(): List<MessageCategoryModel> {
        val api = messageApi()
        val loginName = Network.networkConfig.loginName()
        val resp = api.category(loginName)
        // Only status 0 counts as success; any other value, e.g. 1, throws with resp.message as
        // its text, and enqueue later hands that text to onFailure.
        if (resp.status != 0) {
            throw Exception(resp.message)
        }
        return resp.list
    }

    suspend fun list(category: String): List<MessageModel> {
        val api = messageApi()
        val loginName = Network.networkConfig.loginName()
        val resp = api.list(loginName, category)
        if (resp.status != 0) {
            throw Exception(resp.message)
        }
        return resp.list
    }

    suspend fun read(messageId: String, messageType: String) {
        val api = messageApi()
        val loginName = Network.networkConfig.loginName()
        // BaseResp is only checked for its status; read returns nothing on success.
        val resp = api.read(loginName, messageId, messageType)
        if (resp.status != 0) {
            throw Exception(resp.message)
        }
    }

    suspend fun info(id: String): MessageModel {
        val api = messageApi()
        val loginName = Network.networkConfig.loginName()
        val resp = api.info(loginName, id)
        if (resp.status != 0) {
            throw Exception(resp.message)
        }
        return resp.info
    }

    /*
     * Callback forms for the activity screens (rx.message): each runs the request above on the main
     * scope and answers on the main thread; a failure gives -1 and the exception's message.
     */
    fun category(onSuccess: (List<MessageCategoryModel>) -> Unit, onFailure: (Int, String?) -> Unit) =
        enqueue({ category() }, onSuccess, onFailure)

    fun list(category: String, onSuccess: (List<MessageModel>) -> Unit, onFailure: (Int, String?) -> Unit) =
        enqueue({ list(category) }, onSuccess, onFailure)

    /**
     * The success lambda drops the Unit that read returns and calls the no-argument onSuccess.
     */
    fun read(messageId: String, messageType: String, onSuccess: () -> Unit, onFailure: (Int, String?) -> Unit) =
        enqueue({ read(messageId, messageType) }, { onSuccess() }, onFailure)

    fun info(id: String, onSuccess: (MessageModel) -> Unit, onFailure: (Int, String?) -> Unit) =
        enqueue({ info(id) }, onSuccess, onFailure)

    /**
     * Starts a new main-scope coroutine for each call and returns at once, so results arrive only
     * through the two lambdas.
     */
    private fun <T> enqueue(request: suspend () -> T, onSuccess: (T) -> Unit, onFailure: (Int, String?) -> Unit) {
        MainScope().launch {
            val result = try {
                request()
            } catch (e: Exception) {
                // Every Exception from the request ends here with code -1, including the status
                // checks above; the early return keeps onSuccess from running.
                onFailure(-1, e.message)
                return@launch
            }
            // onSuccess runs outside the try, so an exception it throws is not passed to
            // onFailure.
            onSuccess(result)
        }
    }
}
