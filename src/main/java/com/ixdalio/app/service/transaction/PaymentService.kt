/*
 * Posts payment calls for training orders through the inherited request helper. payOrder encodes
 * OrderParams with kotlinx Json and decodes the reply as a nullable PayInfo. refreshState posts
 * only the order number and decodes the reply as Unit. Both methods turn any exception into a
 * BaseResponseException tagged "SPS".
 */
package com.ixdalio.app.service.transaction

import com.ixdalio.app.service.BaseService
import com.ixdalio.app.service.transaction.model.OrderParams
import com.ixdalio.app.service.transaction.model.PayInfo
import com.ixdalio.kit.network.BaseResponseException
import com.ixdalio.kit.network.toBaseResponseException
import io.ktor.client.call.body
import io.ktor.http.HttpMethod
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONObject
import java.io.IOException

class PaymentService : BaseService() {

    @Throws(BaseResponseException::class, IOException::class)
    suspend fun payOrder(params: OrderParams): PayInfo? {
        return try {
            val json = Json.encodeToString(params)
            val result = request(
                "payment/training/pay",
                HttpMethod.Post,
                body = json
            ).body<PayInfo?>()
            result
        } catch (e: Exception) {
            // Encoding, network and decoding errors all land here, so callers only need to handle
            // the converted exception.
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * 刷新支付状态
     */
    @Throws(BaseResponseException::class, IOException::class)
    suspend fun refreshState(orderId: String) {
        return try {
            // org.json builds a one-field body, so an orderId of "A1" is sent as
            // {"orderNumber":"A1"}.
            val json = JSONObject(mapOf("orderNumber" to orderId)).toString()
            request(
                "payment/training/refreshState",
                HttpMethod.Post,
                body = json
            ).body<Unit>()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }
}
