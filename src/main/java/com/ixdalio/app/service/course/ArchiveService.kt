/*
 * Wraps the learning-archive endpoints: each suspend method optionally builds a JSON body, sends a
 * POST through the inherited request helper, and decodes the reply with Ktor's body<T>(). Any
 * exception from sending or decoding is passed through toBaseResponseException("SPS") and
 * rethrown. The declaration flow chains the methods: a year from getApplyYearList feeds
 * getApplySeriesList, that year and a series feed getApplyCourseList, and the chosen courses go to
 * applyArchive.
 */
package com.ixdalio.app.service.course

import com.ixdalio.app.service.BaseService
import com.ixdalio.app.service.course.model.ApplyArchiveCourseInfo
import com.ixdalio.app.service.course.model.ApplyArchiveParam
import com.ixdalio.app.service.course.model.ArchiveInfo
import com.ixdalio.app.service.course.model.ArchiveList
import com.ixdalio.app.service.course.model.TitleValue
import com.ixdalio.app.service.course.model.ViewCertificate
import com.ixdalio.kit.network.toBaseResponseException
import io.ktor.client.call.body
import io.ktor.http.HttpMethod
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONObject

/**
 * Declares no fields of its own, so each call depends only on its arguments and what BaseService
 * provides.
 */
class ArchiveService : BaseService() {

    // 获取学习档案列表
    suspend fun getArchiveList(): ArchiveList {
        return try {
            request("archive/timeline", HttpMethod.Post).call.body<ArchiveList>()
        }catch (e: Exception) {
            // The try also covers body<T>(), so a response that fails to decode into the expected
            // type is converted here too.
            throw e.toBaseResponseException("SPS")
        }
    }

    // 档案证书
    suspend fun viewCertificate(archiveId: String): ViewCertificate {
        val parameters = mapOf("id" to archiveId)
        // A one-entry map becomes a flat object, e.g. archiveId "42" gives {"id":"42"}.
        val body = JSONObject(parameters).toString()
        return try {
            request("archive/viewCert", HttpMethod.Post, body = body).call.body<ViewCertificate>()
        }catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    // 学习档案信息
    suspend fun archiveInfo(archiveId: String): ArchiveInfo {
        val parameters = mapOf("id" to archiveId)
        val body = JSONObject(parameters).toString()
        return try {
            request("archive/viewArchive", HttpMethod.Post, body = body).call.body<ArchiveInfo>()
        }catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    // 数据补正
    suspend fun updateOrganization(archiveId: String) {
        val parameters = mapOf("id" to archiveId)
        val body = JSONObject(parameters).toString()
        return try {
            // Decoding to Unit discards any payload; the method only signals success or throws.
            request("archive/updateOrganization", HttpMethod.Post, body = body).call.body<Unit>()
        }catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * 获取能申报的年份
     */
    suspend fun getApplyYearList(): List<TitleValue> {
        return try {
            request("archive/yearList", HttpMethod.Post).call.body<List<TitleValue>>()
        }catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * 获取能申报的分类
     */
    suspend fun getApplySeriesList(year: TitleValue): List<TitleValue> {
        // Only the value of the TitleValue is sent; its title stays on the client.
        val parameters = mapOf("year" to year.value)
        val body = JSONObject(parameters).toString()
        return try {
            request("archive/seriesList", HttpMethod.Post, body = body).call.body<List<TitleValue>>()
        }catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * 获取申报课程列表
     */
    suspend fun getApplyCourseList(
        year: TitleValue,
        series: TitleValue
    ): List<ApplyArchiveCourseInfo> {
        // With year value "2023" and series value "A", the body is {"year":"2023","series":"A"},
        // in whatever key order JSONObject produces.
        val parameters = mapOf("year" to year.value, "series" to series.value)
        val body = JSONObject(parameters).toString()
        return try {
            request("archive/undeclaredCourseList", HttpMethod.Post, body = body).call.body<List<ApplyArchiveCourseInfo>>()
        }catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * 申报
     */
    suspend fun applyArchive(
        year: TitleValue,
        series: TitleValue,
        courseList: List<ApplyArchiveCourseInfo>
    ) {
        val archiveParam = ApplyArchiveParam(courseList, year.value, series.value)
        // kotlinx serialization is used here because the body nests the course list, which
        // requires ApplyArchiveParam and ApplyArchiveCourseInfo to be serializable.
        val body = Json.encodeToString(archiveParam)
        return try {
            request("archive/declare", HttpMethod.Post, body = body).call.body<Unit>()
        }catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }
}
