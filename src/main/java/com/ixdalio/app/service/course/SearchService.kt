/*
 * Calls two search endpoints by POSTing a JSON body built from a map and deserializing the reply
 * into each method's return type. Any failure is rethrown as a BaseResponseException with one
 * shared code.
 */
package com.ixdalio.app.service.course

import com.ixdalio.app.service.BaseService
import com.ixdalio.app.service.DataList
import com.ixdalio.app.service.course.model.ResourceItem
import com.ixdalio.app.service.course.model.SearchCategory
import com.ixdalio.kit.network.BaseResponseException
import com.ixdalio.kit.network.toBaseResponseException
import io.ktor.client.call.body
import io.ktor.http.HttpMethod
import org.json.JSONObject
import java.io.IOException

class SearchService: BaseService() {

    @Throws(BaseResponseException::class, IOException::class)
    suspend fun categoryList(hot: Boolean) : List<SearchCategory>{
        val map = mapOf("hot" to hot)
        val body = JSONObject(map).toString()

        try {
            // The type to deserialize into comes from the function's return type, so a reply of
            // the wrong shape fails here and is converted below.
            return request("search/moduleList", HttpMethod.Post, body = body).call
                .body()
        }catch (e: Exception){
            throw e.toBaseResponseException("SPS")
        }
    }

    suspend fun searchList(category: SearchCategory?, word: String?, curPage: Int = 1, pageSize: Int = 10): DataList<ResourceItem> {
        // A null category sends an empty moduleValue rather than leaving the key out.
        val map = mapOf("moduleValue" to (category?.value ?:""), "word" to word, "curPage" to curPage, "pageSize" to pageSize)
        val body = JSONObject(map).toString()

        try {
            return request("search/result", HttpMethod.Post, body = body).call
                .body()
        }catch (e: Exception){
            throw e.toBaseResponseException("SPS")
        }
    }

}
