/*
 * Wraps four invoice endpoints as suspend calls: fetch one invoice, page through orders not yet
 * invoiced, save an invoice and page through issued invoices. Each call builds a JSON body, posts
 * it through the inherited request helper and deserializes the response into the function's return
 * type. Any exception is rethrown after conversion by toBaseResponseException with the same tag.
 */
package com.ixdalio.app.service.transaction

import com.ixdalio.app.service.BaseService
import com.ixdalio.app.service.DataList
import com.ixdalio.app.service.transaction.model.InvoiceInfo
import com.ixdalio.app.service.transaction.model.InvoiceListItem
import com.ixdalio.app.service.transaction.model.InvoiceParams
import com.ixdalio.app.service.transaction.model.OrderInfo
import com.ixdalio.kit.network.toBaseResponseException
import io.ktor.client.call.body
import io.ktor.http.HttpMethod
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONObject

class InvoiceService : BaseService() {

    /**
     * 某条发票信息
     */
    suspend fun invoiceInfo(invoiceId: String = ""): InvoiceInfo {
        val params = mapOf("id" to invoiceId)
        // With the default empty invoiceId the request is still sent, with a body of {"id":""}.
        val body = JSONObject(params).toString()
        return try {
            request("invoice/info", HttpMethod.Post, body = body).call.body()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * 获取未开发票订单列表
     */
    suspend fun getOrderList(curPage: Int, pageSize: Int): DataList<OrderInfo> {
        // Both paging values are sent as JSON numbers without any range check, so curPage 1 and
        // pageSize 20 are passed through unchanged.
        val params = mapOf("curPage" to curPage, "pageSize" to pageSize)
        val body = JSONObject(params).toString()
        return try {
            request("invoice/unissuedList", HttpMethod.Post, body = body).call.body()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * 保存发票
     */
    suspend fun saveInvoice(params: InvoiceParams) {
        // encodeDefaults puts properties that still hold their default values into the body;
        // without it kotlinx.serialization leaves them out.
        val body = Json { encodeDefaults = true }.encodeToString(params)
        try {
            request("invoice/save", HttpMethod.Post, body = body).call.body<Unit>()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * 获取已开发票列表
     */
    suspend fun getInvoiceList(curPage: Int, pageSize: Int): DataList<InvoiceListItem> {
        val params = mapOf("curPage" to curPage, "pageSize" to pageSize)
        val body = JSONObject(params).toString()
        return try {
            request("invoice/issuedList", HttpMethod.Post, body = body).call.body()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }
}
