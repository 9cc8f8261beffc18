/*
 * Wraps three wallet endpoints of the e-account API as suspend calls: two paged record lists and a
 * card recharge. Each builds a JSON body from its arguments with JSONObject, posts it through the
 * inherited request helper and decodes the response with Ktor's body() into the declared return
 * type. Any exception thrown while building, sending or decoding is rethrown through
 * toBaseResponseException with the "SPS" tag.
 */
package com.ixdalio.app.service.transaction

import com.ixdalio.app.service.BaseService
import com.ixdalio.app.service.DataList
import com.ixdalio.app.service.transaction.model.RechargeRecord
import com.ixdalio.app.service.transaction.model.TransactionRecord
import com.ixdalio.kit.network.BaseResponseException
import com.ixdalio.kit.network.toBaseResponseException
import io.ktor.client.call.body
import io.ktor.http.HttpMethod
import org.json.JSONObject
import java.io.IOException

class WalletService : BaseService() {
    /**
     * curPage and pageSize go out unchanged with no range check, so the server decides what an
     * out-of-range page returns.
     */
    suspend fun getTransactionList(curPage: Int, pageSize: Int): DataList<TransactionRecord> {
        return try {
            val body = JSONObject(
                mapOf(
                    "curPage" to curPage,
                    "pageSize" to pageSize,
                )
            ).toString()
            request("e-account/transactionRecords", HttpMethod.Post, body = body).body()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    suspend fun getRechargeList(curPage: Int, pageSize: Int): DataList<RechargeRecord> {
        return try {
            val body = JSONObject(
                mapOf(
                    "curPage" to curPage,
                    "pageSize" to pageSize,
                )
            ).toString()
            request("e-account/rechargeRecords", HttpMethod.Post, body = body).body()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    @Throws(BaseResponseException::class, IOException::class)
    suspend fun recharge(cardNumber: String, cardPassword: String) {
        return try {
            val body = JSONObject(
                mapOf(
                    "cardNumber" to cardNumber,
                    "cardPassword" to cardPassword,
                )
            ).toString()
            // body() infers Unit from the function's return type, so no response content reaches
            // the caller.
            request("e-account/recharge", HttpMethod.Post, body = body).body()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }
}
