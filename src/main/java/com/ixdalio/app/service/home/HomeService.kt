/*
 * Both calls POST through the inherited request helper, decode the reply as a list of Component,
 * and rethrow any caught Exception after toBaseResponseException converts it.
 */
package com.ixdalio.app.service.home

import com.ixdalio.app.service.BaseService
import com.ixdalio.app.service.home.model.Component
import com.ixdalio.kit.network.toBaseResponseException
import io.ktor.http.HttpMethod
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.typeOf

class HomeService : BaseService() {

    suspend fun getHomeData(): List<Component> {
        return try {
            val response = request("app/home", HttpMethod.Post)
            // typeOf keeps the full generic type, so the body is decoded as Component items rather
            // than an untyped List.
            response.call.bodyNullable(TypeInfo(List::class, typeOf<List<Component>>())) as List<Component>
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }

    }

    suspend fun refreshData(url:String,data: String): List<Component> {
        return try {
            // The url replaces getHomeData's fixed path, and data is sent as the request body.
            val response = request(url, HttpMethod.Post, body = data)
            response.call.bodyNullable(TypeInfo(List::class, typeOf<List<Component>>())) as List<Component>
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }

    }
}
