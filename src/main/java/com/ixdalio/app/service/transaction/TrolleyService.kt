/*
 * Wraps the cart and training-payment HTTP endpoints as suspend calls, each sending a POST through
 * the inherited request helper and decoding the response body into its declared return type.
 * Request bodies are JSON strings built from maps of the plan and course identifiers. Every call
 * catches any Exception, including decoding failures, and rethrows it through
 * toBaseResponseException with the same "SPS" argument, so callers deal with a single exception
 * path. No state is kept between calls.
 */
package com.ixdalio.app.service.transaction

import com.ixdalio.app.service.BaseService
import com.ixdalio.app.service.course.model.ResultDialog
import com.ixdalio.app.service.transaction.model.TrolleyPlanItem
import com.ixdalio.kit.network.toBaseResponseException
import io.ktor.client.call.body
import io.ktor.http.HttpMethod
import org.json.JSONObject

class TrolleyService : BaseService() {
    suspend fun trolleyList(): List<TrolleyPlanItem> {
        return try {
            // Listing sends no body, and the response is decoded straight into the item list.
            val response = request("cart/list", HttpMethod.Post)
            response.body()
        } catch (e:Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }
    suspend fun addToTrolley(planId: String?, courseId: String?): ResultDialog {
        return try {
            val data = mapOf("courseId" to courseId, "planId" to planId)
            val response = request("cart/add", HttpMethod.Post, body=JSONObject(data).toString())
            response.body()
        } catch (e:Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }
    suspend fun removeFromTrolley(planId: String?, courseId: String?) {
        try {
            val data = mapOf("courseId" to courseId, "planId" to planId)
            val response = request("cart/remove", HttpMethod.Post, body=JSONObject(data).toString())
            // The explicit Unit type argument is needed because nothing constrains the inferred
            // type here; the body is still read, so a failed read goes through the catch.
            response.body<Unit>()
        } catch (e:Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }
    suspend fun trolleySettle(planId: String?, courseIds: List<String>?): String? {
        return try {
            // Unlike the single-course calls, this sends a list of course IDs under the plural
            // courseIds key, together with the plan ID.
            val data = mapOf("courseIds" to courseIds , "planId" to planId)
            val response = request("cart/settle", HttpMethod.Post, body=JSONObject(data).toString())
            response.body()
        } catch (e:Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }
    suspend fun planSettle(planId: String?): String? {
        return try {
            val data = mapOf("planId" to planId)
            val response = request("payment/training/new", HttpMethod.Post, body=JSONObject(data).toString())
            response.body()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }
    /**
     * Shares its body layout with intelligentCourseSettle and differs only in the endpoint;
     * duplicate is sent as a JSON boolean.
     */
    suspend fun courseSettle(planId: String?, courseId: String?, duplicate: Boolean): ResultDialog? {
        return try {
            val data = mapOf("planId" to planId, "courseId" to courseId, "duplicate" to duplicate)
            val response = request("payment/training/selectCourse", HttpMethod.Post, body = JSONObject(data).toString())
            response.body()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    suspend fun intelligentCourseSettle(planId: String?, courseId: String?, duplicate: Boolean): ResultDialog? {
        return try {
            val data = mapOf("planId" to planId, "courseId" to courseId, "duplicate" to duplicate)
            val response = request("payment/training/selectIntelligentCourse", HttpMethod.Post, body = JSONObject(data).toString())
            response.body()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }
}
