/*
 * Loads the home page layout JSON and raw GET responses. tangramData enqueues an asynchronous
 * request carrying the device id, trims the body and AES-decrypts it, then passes the plain string
 * to the listener. Any exception while reading or decrypting is reported as code -1. The two get
 * overloads build the service with Network.loadNoEncrypt against a given base URL, run
 * synchronously and return the raw Response.
 */
package com.ixdalio.rx.network.tangram

import android.content.Context
import com.ixdalio.kit.network.AesUtil
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.Util
import com.ixdalio.rx.network.callback.RxCallback
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * <pre>
 *     desc   : 首页布局JSON数据
 * </pre>
 */
class TangramApi {

    companion object {

        /**
         * 获取Tangram JSON数据
         */
        @JvmStatic
        fun tangramData(context: Context, listener: Network.OnResponseStringListener) {
            Network.load(Api::class.java).apply {
                this.tangramData(Util.getDeviceId(context)).enqueue(object : RxCallback<ResponseBody>() {
                    override fun onResponse(model: ResponseBody) {
                        try {
                            // string() consumes the body, so it can be read only once, and the
                            // trim strips leading and trailing characters up to and including
                            // space, control characters among them.
                            val result = AesUtil.decrypt(model.string().trim { it <= ' ' })
                            // A null decrypt result throws here and is caught below, so it is also
                            // reported as -1.
                            listener.onSuccess(result!!)
                        } catch (e: Exception) {
                            listener.onFailure(-1, "解析异常")
                        }
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        listener.onFailure(errorCode, message)
                    }
                })
            }
        }

        @Throws(IOException::class)
        @JvmStatic
        fun get(url: String, baseUrl: String): Response<ResponseBody> {
            // execute() blocks until the response arrives, so callers need a background thread on
            // Android.
            return Network.loadNoEncrypt(Api::class.java, baseUrl).get(url).execute()
        }

        @Throws(IOException::class)
        @JvmStatic
        fun get(url: String, baseUrl: String, page_size: String, page_offset: String):
                Response<ResponseBody> {
            // Both paging values are added as page_size and page_offset query parameters on the
            // given URL.
            return Network.loadNoEncrypt(Api::class.java, baseUrl).get(url, page_size, page_offset)
                    .execute()
        }
    }

    interface Api {
        /**
         * 首页布局JSON数据
         */
        @GET("home/tangram_data")
        fun tangramData(@Query("deviceId") deviceId: String): Call<ResponseBody>

        @GET
        fun get(@Url url: String): Call<ResponseBody>

        @GET
        fun get(@Url url: String, @Query("page_size") page_size: String, @Query("page_offset") page_offset: String): Call<ResponseBody>
    }
}
