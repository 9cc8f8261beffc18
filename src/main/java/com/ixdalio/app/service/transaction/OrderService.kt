/*
 * Wraps four order endpoints under payment/training as suspend calls on the inherited request
 * helper. Each method packs its arguments into a map, serializes it with JSONObject and POSTs that
 * string as the body. Responses are decoded through Ktor's body() into the method's return type,
 * and any exception is rethrown after passing through toBaseResponseException.
 */
package com.ixdalio.app.service.transaction

import com.ixdalio.app.service.BaseService
import com.ixdalio.app.service.DataList
import com.ixdalio.app.service.transaction.model.OrderInfo
import com.ixdalio.app.service.transaction.model.OrderStatus
import com.ixdalio.kit.network.toBaseResponseException
import io.ktor.client.call.body
import io.ktor.http.HttpMethod
import org.json.JSONObject

class OrderService : BaseService() {

    /**
     * The caller's orderId is sent under the key orderNumber, and the decoded body is returned as
     * OrderInfo.
     */
    suspend fun orderInfo(orderId: String): OrderInfo {
        val map = mapOf(
            "orderNumber" to orderId
        )
        val json = JSONObject(map).toString()
        return try {
            val response = request(url = "payment/training/orderDetail", method = HttpMethod.Post, body = json)
            response.body()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * Paging values pass through unchanged, and the status is sent as its value under the key
     * state.
     */
    suspend fun getOrderList(curPage: Int, pageSize: Int, orderStatus: OrderStatus): DataList<OrderInfo> {
        val map = mapOf(
            "curPage" to curPage,
            "pageSize" to pageSize,
            "state" to orderStatus.value
        )
        val json = JSONObject(map).toString()
        return try {
            val response = request(url = "payment/training/orderList", HttpMethod.Post, body = json)
            response.body()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    suspend fun cancelOrder(orderId: String) {
        val map = mapOf(
            "orderNumber" to orderId,
        )
        val json = JSONObject(map).toString()
        try {
            val response =
                request(url = "payment/training/cancel", method = HttpMethod.Post, body = json)
            // The body is read as Unit, so nothing reaches the caller, and only an exception
            // signals failure.
            response.body<Unit>()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * courseId is sent under the key commodityId, next to the order number.
     */
    suspend fun orderCourseRefund(orderId: String, courseId: String) {
        val map = mapOf(
            "orderNumber" to orderId,
            "commodityId" to courseId
        )
        val json = JSONObject(map).toString()
        try {
            val response =
                request(url = "payment/training/refund", method = HttpMethod.Post, body = json)
            response.body<Unit>()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

}
