/*
 * Fetches training-plan data from the server: plan details, paged lists of courses already in a
 * plan or still optional, a suggested course list, filter conditions and categories. Every call
 * follows one path: the arguments go into a map, which org.json's JSONObject turns into a JSON
 * string. The inherited request sends that string as a POST body to a relative path, and Ktor's
 * body decodes the reply into the model type. Any exception on that path is passed through
 * toBaseResponseException with the tag "SPS" and rethrown. The class holds no state of its own, so
 * its calls need no order.
 */
package com.ixdalio.app.service.course

import com.ixdalio.app.service.BaseService
import com.ixdalio.app.service.DataList
import com.ixdalio.app.service.course.model.CourseCategory
import com.ixdalio.app.service.course.model.CourseInfo
import com.ixdalio.app.service.course.model.PlanCourseFilterInfo
import com.ixdalio.app.service.course.model.PlanInfo
import com.ixdalio.kit.network.toBaseResponseException
import io.ktor.client.call.body
import io.ktor.http.HttpMethod
import org.json.JSONObject

class PlanService : BaseService() {

    suspend fun getPlanInfo(
        planId: String
    ) = try {
        // The plan is sent under the key "id" here and in the course lists, but under "planId" for
        // filter conditions and categories.
        val data = mapOf("id" to planId)
        val body = JSONObject(data).toString()
        request("training/detail", HttpMethod.Post, body = body).body<PlanInfo>()
    } catch (e: Exception) {
        throw e.toBaseResponseException("SPS")
    }

    suspend fun getSelectedCourseList(
        planId: String,
        categoryId: String = "",
        courseType: String = "",
        studyState: String = "",
        curPage: Int = 1,
        pageSize: Int = 10
    ) = try {
        // Every key is always present in the JSON, and filters left at their defaults are sent as
        // empty strings rather than dropped.
        val data = mapOf(
            "id" to planId,
            "categoryId" to categoryId,
            "courseType" to courseType,
            "studyState" to studyState,
            "curPage" to curPage,
            "pageSize" to pageSize,
        )
        val body = JSONObject(data).toString()
        request("training/course/list", HttpMethod.Post, body = body).body<DataList<CourseInfo>>()
    } catch (e: Exception) {
        throw e.toBaseResponseException("SPS")
    }

    suspend fun getUnselectedCourseList(
        planId: String,
        categoryId: String = "",
        courseType: String = "",
        studyState: String = "",
        hourRangeStart: String = "",
        hourRangeEnd: String = "",
        name: String = "",
        curPage: Int = 1,
        pageSize: Int = 10
    ) = try {
        val data = mapOf(
            "id" to planId,
            "categoryId" to categoryId,
            "courseType" to courseType,
            "studyState" to studyState,
            "hourRange" to arrayOf(hourRangeStart, hourRangeEnd),
            "name" to name,
            "curPage" to curPage,
            "pageSize" to pageSize,
        )
        val body = JSONObject(data).toString()
        request("training/course/optional/list", HttpMethod.Post, body = body).body<DataList<CourseInfo>>()
    } catch (e: Exception) {
        throw e.toBaseResponseException("SPS")
    }

    suspend fun getIntelligentCourseList(
        planId: String,
        hour: String,
        categoryId: String
    ) = try {
        val data = mapOf(
            "id" to planId,
            "hour" to hour,
            "categoryId" to categoryId,
        )
        val body = JSONObject(data).toString()
        // Unlike the two course lists, this reply is decoded as a plain list with no DataList
        // paging wrapper.
        request("training/course/intelligent/list", HttpMethod.Post, body = body).body<List<CourseInfo>>()
    } catch (e: Exception) {
        throw e.toBaseResponseException("SPS")
    }

    /**
     * The selected and unselected filter calls differ only in the flag they pass: 1 here and 0
     * below.
     */
    suspend fun getSelectedFilterInfo(
        planId: String
    ) = getFilterInfo(planId, 1)

    suspend fun getUnselectedFilterInfo(
        planId: String
    ) = getFilterInfo(planId, 0)

    private suspend fun getFilterInfo(
        planId: String,
        selected: Int
    ) = try {
        val data = mapOf("planId" to planId, "selected" to selected)
        val body = JSONObject(data).toString()
        request(
            "training/course/filterCondition",
            HttpMethod.Post,
            body = body
        ).body<PlanCourseFilterInfo>()
    } catch (e: Exception) {
        throw e.toBaseResponseException("SPS")
    }

    suspend fun getPlanCourseCategory(
        planId: String
    ) = try {
        val data = mapOf("planId" to planId)
        val body = JSONObject(data).toString()
        request("training/course/categories", HttpMethod.Post, body = body)
            .body<List<CourseCategory>>()
    } catch (e: Exception) {
        throw e.toBaseResponseException("SPS")
    }
}
