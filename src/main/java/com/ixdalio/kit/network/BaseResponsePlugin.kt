package com.ixdalio.kit.network

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.http.content.NullBody
import io.ktor.util.AttributeKey
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readRemaining
import kotlinx.io.readString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Unwraps the response envelope: when the status equals the success code, the data element is
 * handed on to the converters; otherwise the call fails with the status and message.
 */
class BaseResponsePlugin(val config: BaseResponseConfig) {

    class BaseResponseConfig {
        var keysForStatus = listOf("status")
        var successCode = "0"
        var keysForData = listOf("data")
        var keysForMessage = listOf("message")
    }

    companion object : HttpClientPlugin<BaseResponseConfig, BaseResponsePlugin> {

        override val key: AttributeKey<BaseResponsePlugin> = AttributeKey("BaseResponsePlugin")

        override fun prepare(block: BaseResponseConfig.() -> Unit): BaseResponsePlugin =
            BaseResponsePlugin(BaseResponseConfig().apply(block))

        override fun install(plugin: BaseResponsePlugin, scope: HttpClient) {
            scope.responsePipeline.intercept(HttpResponsePipeline.Phases.Receive) { container ->
                val channel = container.response as? ByteReadChannel ?: return@intercept
                val config = plugin.config
                val text = channel.readRemaining().readString()
                val element = try {
                    Json.parseToJsonElement(text)
                } catch (e: Exception) {
                    throw BaseResponseException(ErrorCode.jsonParse)
                }
                if (element !is JsonObject) {
                    throw BaseResponseException(ErrorCode.jsonNull)
                }
                val status = element.firstPrimitive(config.keysForStatus)
                if (status != config.successCode) {
                    throw BaseResponseException(
                        BaseErrorInfo(status, element.firstPrimitive(config.keysForMessage))
                    )
                }
                val data: JsonElement = config.keysForData.firstNotNullOfOrNull { element[it] } ?: JsonNull
                // No payload read as String is null (body<String?>()), not the text "null".
                if (container.expectedType.type == String::class && data is JsonNull) {
                    proceedWith(HttpResponseContainer(container.expectedType, NullBody))
                    return@intercept
                }
                // A text payload read as String is handed on without its JSON quotes.
                val body = if (container.expectedType.type == String::class && data is JsonPrimitive && data.isString) {
                    data.content
                } else {
                    data.toString()
                }
                proceedWith(HttpResponseContainer(container.expectedType, ByteReadChannel(body.toByteArray(Charsets.UTF_8))))
            }
        }

        private fun JsonObject.firstPrimitive(keys: List<String>): String {
            keys.forEach { key ->
                val v = this[key]
                if (v is JsonPrimitive && v !is JsonNull) return v.content.trim()
            }
            return ""
        }
    }
}
