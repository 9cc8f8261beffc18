/*
 * Sends a GET to a full URL supplied by the caller, such as one taken from a scanned code, and
 * reports the outcome through two callbacks that do nothing by default.
 */
package com.ixdalio.rx.network.scan

import com.ixdalio.rx.network.BaseResp
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.callback.RxCallback
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

object ApiScan {
  /**
   * The response body is ignored on success, and failure receives the code and message from
   * RxCallback.
   */
  fun scanLogin(url: String, success: () -> Unit = {}, failure: (Int, String?) -> Unit = { _, _ -> }) {
    Network.createApi(Api::class.java).scanLogin(url).enqueue(object : RxCallback<BaseResp>() {
      override fun onResponse(model: BaseResp) {
        success()
      }

      override fun onFailure(errorCode: Int, message: String) {
        failure(errorCode, message)
      }
    })
  }

  interface Api {
    @GET
    fun scanLogin(@Url url: String): Call<BaseResp>
  }
}
