/*
 * Wraps the platform and area endpoints as suspend calls. Each method builds an optional JSON
 * body, sends a POST through the inherited request helper and decodes the response into the
 * expected type. Any exception is rethrown after conversion by toBaseResponseException with the
 * same "SPS" tag. Two overloads share "platform/list": one sends no body, the other filters by
 * area and source. Province and city lookups share one private helper that differs only in the
 * area value sent.
 */
package com.ixdalio.app.service.platform

import com.ixdalio.app.service.BaseService
import com.ixdalio.app.service.course.model.TitleValue
import com.ixdalio.app.service.platform.model.AreaGroup
import com.ixdalio.app.service.platform.model.HotAreaResult
import com.ixdalio.app.service.platform.model.PlatformInfo
import com.ixdalio.app.service.platform.model.PlatformSource
import com.ixdalio.kit.network.toBaseResponseException
import io.ktor.client.call.body
import io.ktor.http.HttpMethod
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONObject

/**
 * 平台相关接口服务类
 */
class PlatformService : BaseService() {

    /**
     * 获取平台列表
     */
    suspend fun getPlatformList(): List<PlatformInfo> {
        return try {
            val response = request(
                url = "platform/list",
                method = HttpMethod.Post
            )

            response.body<List<PlatformInfo>>()
        } catch (it: Exception) {
            // Decoding failures from body() are caught here too, so callers only ever see the
            // converted exception.
            throw it.toBaseResponseException("SPS")
        }
    }

    suspend fun switchPlatform(platformInfo: PlatformInfo) {
        // The request body is a single-key JSON object holding just the platform id.
        val json = Json.encodeToString(mapOf("id" to platformInfo.id))
        try {
            val response = request(
                url = "platform/switch",
                method = HttpMethod.Post,
                body = json
            )

            // Nothing is returned; a completed call means the request and decoding both succeeded.
            response.body<Unit>()
        } catch (it: Exception) {
            throw it.toBaseResponseException("SPS")
        }
    }

    suspend fun getHotArea(): HotAreaResult {
        return try {
            val response = request(
                url = "overall/hotArea",
                method = HttpMethod.Post
            )

            response.body<HotAreaResult>()
        } catch (it: Exception) {
            throw it.toBaseResponseException("SPS")
        }
    }

    suspend fun getPlatformList(location: TitleValue, source: PlatformSource): List<PlatformInfo> {
        // This body is built with org.json rather than kotlinx, giving an object with the
        // areaValue and source keys; source is sent as its apiValue.
        val parameters = JSONObject(
            mapOf(
                "areaValue" to location.value,
                "source" to source.apiValue
            )
        ).toString()
        return try {
            val response = request(
                url = "platform/list",
                method = HttpMethod.Post,
                body = parameters
            )

            response.body<List<PlatformInfo>>()
        } catch (it: Exception) {
            throw it.toBaseResponseException("SPS")
        }
    }

    /**
     * 获取省列表
     */
    suspend fun getProvinceList(): List<AreaGroup> {
        // Passing null makes the helper send an empty areaValue instead of leaving the key out.
        return getAreaList(location = null)
    }

    /**
     * 获取城市列表
     * @param location 所在省
     */
    suspend fun getCityList(location: TitleValue): List<AreaGroup> {
        return getAreaList(location = location)
    }

    private suspend fun getAreaList(location: TitleValue?): List<AreaGroup> {
        // orEmpty keeps the areaValue key in the body and keeps the map's value type String when
        // location is null.
        val json = Json.encodeToString(
            mapOf(
                "areaValue" to location?.value.orEmpty()
            )
        )

        return try {
            val response = request(
                url = "overall/areaList",
                method = HttpMethod.Post,
                body = json
            )

            response.body<List<AreaGroup>>()
        } catch (it: Exception) {
            throw it.toBaseResponseException("SPS")
        }
    }
}
