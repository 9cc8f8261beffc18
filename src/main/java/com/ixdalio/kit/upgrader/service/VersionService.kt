package com.ixdalio.kit.upgrader.service

import com.ixdalio.app.service.BaseService
import com.ixdalio.kit.network.toBaseResponseException
import io.ktor.client.call.body
import io.ktor.http.HttpMethod

/**
 * Asks the app's server for the latest release; null when none is offered.
 */
class VersionService : BaseService() {

    suspend fun latest(): Version? = try {
        request("overall/version", HttpMethod.Post).body<Version?>()
    } catch (e: Exception) {
        throw e.toBaseResponseException("SPS")
    }
}
