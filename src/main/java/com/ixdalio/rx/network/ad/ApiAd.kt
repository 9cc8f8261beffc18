package com.ixdalio.rx.network.ad

import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.callback.RxCallback
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Ads: all of them (stored by the splash for AdsUtil), or those of one location.
 */
object ApiAd {

    interface Api {
        @GET("ads")
        fun ads(@Query("login_name") loginName: String): Call<AdsResp>

        @GET("ad_list")
        fun adList(@Query("location") location: String, @Query("subject_id") subjectId: String): Call<AdResp>
    }

    private val api: Api
        get() = Network.createApi(Api::class.java, "https://api.example/ad/")

    @JvmStatic
    fun getAllAds(success: (List<AdModel>) -> Unit, failed: (Int, String) -> Unit) {
        api.ads(Network.networkConfig.loginName()).enqueue(object : RxCallback<AdsResp>() {
            override fun onResponse(data: AdsResp) = success(data.ads)
            override fun onFailure(code: Int, message: String) = failed(code, message)
        })
    }

    @JvmStatic
    fun getAds(location: String, subjectId: String, success: (List<AdModel>) -> Unit, failed: (Int, String) -> Unit) {
        api.adList(location, subjectId).enqueue(object : RxCallback<AdResp>() {
            override fun onResponse(data: AdResp) = success(data.adList)
            override fun onFailure(code: Int, message: String) = failed(code, message)
        })
    }
}
