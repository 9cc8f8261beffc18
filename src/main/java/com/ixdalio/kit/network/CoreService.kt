/*
 * Provides a base for service classes that send HTTP calls through a shared client and decode the
 * reply into a type the caller picks. Subclasses supply config(), which request hands to
 * Network.getClient on every call. request builds and runs the request. The get and post helpers
 * call request, decode the body into the reified T, and turn any failure other than cancellation
 * into a BaseResponseException tagged with the helper's status code. GET sends its map as query
 * parameters, while the post overloads send a joined form string, multipart parts, a raw string or
 * an empty string.
 */
package com.ixdalio.kit.network

import com.ixdalio.kit.network.core.Network
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.content.PartData
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

abstract class CoreService {

    /**
     * Read on every request call, so the client is looked up with the current configuration each
     * time.
     */
    abstract fun config(): NetworkConfig

    @Throws(BaseResponseException::class)
    protected suspend fun request(
        url: String,
        method: HttpMethod,
        queryParameters: Map<String, Any?> = emptyMap(),
        body: String? = "",
        bodyPart: List<PartData> = listOf()
    ): HttpResponse {
        val client = Network.getClient(config())
        val requestBuilder = HttpRequestBuilder()
        requestBuilder.url(url)
        requestBuilder.method = method
        // Only GET and POST are shaped here: GET turns the map into query parameters and ignores
        // any body, POST sets a body and ignores the map, and any other method is sent with
        // neither.
        if (method == HttpMethod.Get) {
            queryParameters.forEach {
                // Ktor's parameter skips null values, so mapOf("page" to 2, "q" to null) yields
                // only ?page=2.
                requestBuilder.parameter(it.key, it.value)
            }
        } else if (method == HttpMethod.Post) {
            // Multipart parts take precedence over a plain string body
            if (bodyPart.isNotEmpty()) {
                requestBuilder.setBody(MultiPartFormDataContent(bodyPart))
            } else {
                requestBuilder.setBody(body)
            }
        }
        // The call suspends until the response arrives; its body is read later by the helpers.
        return HttpStatement(requestBuilder, client).execute()
    }

    @Throws(BaseResponseException::class, IOException::class)
    protected suspend inline fun <reified T> get(
        api: String,
        queryParameters: Map<String, Any?> = emptyMap()
    ): T {
        try {
            // The reified T lets body<T>() decode with the client's installed content handling.
            return request(api, HttpMethod.Get, queryParameters)
                .call
                .body<T>()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw e.toBaseResponseException("SGQ")
        }
    }

    @Throws(BaseResponseException::class, IOException::class)
    protected suspend inline fun <reified T> post(
        api: String,
        bodyParameters: Map<String, Any?> = emptyMap()
    ): T {
        try {
            // Entries are joined as key=value pairs with a null value written as empty text, e.g.
            // mapOf("a" to 1, "b" to null) gives "a=1&b=".
            val bodyString: String = bodyParameters.entries.joinToString("&") {
                "${it.key}=${it.value ?: ""}"
            }
            return request(api, HttpMethod.Post, body = bodyString)
                .call
                .body<T>()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPK")
        }
    }

    @Throws(BaseResponseException::class, IOException::class)
    protected suspend inline fun <reified T> post(
        api: String,
        bodyPart: List<PartData> = listOf()
    ): T {
        try {
            // A non-empty list goes out as multipart form content; an empty list falls back to
            // request's default body of "".
            return request(api, HttpMethod.Post, bodyPart = bodyPart)
                .call
                .body<T>()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPF")
        }
    }

    @Throws(BaseResponseException::class, IOException::class)
    protected suspend inline fun <reified T> post(
        api: String,
        bodyString: String = ""
    ): T {
        try {
            return request(api, HttpMethod.Post, body = bodyString)
                .call
                .body<T>()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    @Throws(BaseResponseException::class, IOException::class)
    protected suspend inline fun <reified T> post(api: String): T {
        try {
            // With no body arguments, request sends the POST with an empty string body.
            return request(api, HttpMethod.Post)
                .call
                .body<T>()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }
}
