/*
 * Fetches app-wide counts, configuration and a pending dialog by POSTing to "overall/..." paths
 * through the inherited request helper and decoding each response body into a model. Every
 * exception is converted with toBaseResponseException and the tag "SPS" before it is rethrown.
 */
package com.ixdalio.app.service.app

import com.ixdalio.app.service.BaseService
import com.ixdalio.app.service.app.model.AppConfig
import com.ixdalio.app.service.app.model.AppCount
import com.ixdalio.app.service.course.model.ResultDialog
import com.ixdalio.kit.network.BaseResponseException
import com.ixdalio.kit.network.toBaseResponseException
import io.ktor.client.call.body
import io.ktor.http.HttpMethod
import java.io.IOException

class AppService: BaseService() {

    /**
     * The catch wraps both the request and the body decoding.
     */
    @Throws(BaseResponseException::class, IOException::class)
    suspend fun getCount(): AppCount = try {
        request("overall/count", HttpMethod.Post).body<AppCount>()
    } catch (e: Exception) {
        throw e.toBaseResponseException("SPS")
    }

    @Throws(BaseResponseException::class, IOException::class)
    suspend fun getConfig(): AppConfig = try {
        request("overall/config", HttpMethod.Post).body<AppConfig>()
    } catch (e: Exception) {
        throw e.toBaseResponseException("SPS")
    }

    @Throws(BaseResponseException::class, IOException::class)
    suspend fun checkDialog(): ResultDialog? = try {
        // The nullable type argument lets the decoded body be null.
        request("overall/check", HttpMethod.Post).body<ResultDialog?>()
    } catch (e: Exception) {
        throw e.toBaseResponseException("SPS")
    }
}
