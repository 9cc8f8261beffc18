/*
 * Ktor client plugin that reads each response body as JSON, looks up a status value and, when that
 * status has a registered handler, runs the handler and hands the rest of the pipeline an empty
 * object instead of the real body. The companion object is the plugin. prepare builds an
 * ErrorCodeConfig and stores it on the companion, and install then reads that config on every
 * response. The callbacks the handlers fire live in ErrorCodeConfig's companion, so they are
 * shared by every config.
 */
package com.ixdalio.app.service

import android.util.Log
import com.ixdalio.kit.network.BaseResponseException
import com.ixdalio.kit.network.ErrorCode
import com.ixdalio.kit.network.jsonNull
import com.ixdalio.kit.network.jsonParse
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.util.AttributeKey
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readLine
import java.nio.charset.Charset
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

open class ErrorCodePlugin {

    var config: ErrorCodeConfig? = null

    /**
     * The companion is both the plugin factory and the instance that install receives, because
     * prepare returns itself.
     */
    companion object : ErrorCodePlugin(), HttpClientPlugin<ErrorCodeConfig, ErrorCodePlugin> {

        override val key: AttributeKey<ErrorCodePlugin> = AttributeKey("ErrorCodePlugin")

        override fun install(plugin: ErrorCodePlugin, scope: HttpClient) {
            scope.responsePipeline.intercept(HttpResponsePipeline.Phases.Receive) { response ->
                val config = plugin.config ?: return@intercept

                val channel = response.response as? ByteReadChannel ?: return@intercept
                // Only the first line of the body is parsed, and an absent line becomes an empty
                // string.
                val line = channel.readLine() ?: ""
                val json = Json { useAlternativeNames = true; ignoreUnknownKeys = true }
                val element: JsonElement = try {
                    json.parseToJsonElement(line)
                } catch (e: Exception) {
                    Log.d("ErrorCodePlugin", "install: ", e)
                    throw BaseResponseException(ErrorCode.jsonParse)
                }
                // Arrays, primitives and null are all rejected, since only an object can carry a
                // status key.
                if (element is JsonNull || element !is JsonObject) {
                    throw BaseResponseException(ErrorCode.jsonNull)
                }

                val tmp = element.jsonObject
                val status = parseElement(tmp, config.keysForStatus)
                // For example, {"status":"30001","message":"x"} runs onTokenExpired then
                // onRequireLogin, and downstream deserialization sees "{}"; an unmatched or
                // missing status (which parses to "") forwards the line unchanged.
                val content = if (config.codeMap.keys.contains(status)) {
                    val message = parseElement(tmp, listOf("message"))
                    config.codeMap[status]?.invoke(message)
                    "{}"
                } else {
                    line
                }
                // The original channel has already been consumed, so the chosen text is wrapped in
                // a fresh UTF-8 channel.
                val ret = HttpResponseContainer(response.expectedType, ByteReadChannel(content.toByteArray(Charset.forName("utf-8"))))
                proceedWith(ret)
            }
        }

        /**
         * Keys are tried in order, and the first present, non-null primitive wins, trimmed: keys
         * ["code","status"] on {"code":null,"status":" 10000 "} give "10000". Objects and arrays
         * are skipped, and "" is returned if nothing matches.
         */
        internal fun parseElement(jsonObject: JsonObject, keys: List<String>): String {
            keys.forEach { key ->
                val v = jsonObject[key] ?: return@forEach
                if (v is JsonNull) return@forEach
                if (v is JsonPrimitive) {
                    return try {
                        v.jsonPrimitive.content.trim()
                    } catch (e: Exception) {
                        ""
                    }
                }
            }
            return ""
        }

        override fun prepare(block: ErrorCodeConfig.() -> Unit): ErrorCodePlugin {
            val config = ErrorCodeConfig()
            config.block()
            this.config = config
            return this
        }

    }

    class ErrorCodeConfig {
        companion object {
            /**
             * Handlers read these at call time, so assigning them after install still takes
             * effect.
             */
            var onServiceError: ((String) -> Unit)? = null
            var onTokenExpired: (() -> Unit)? = null
            var onRequireLogin: (() -> Unit)? = null
        }
        /**
         *    10000 -> 接口异常错误
         *    30000 -> 账户未登录
         *    30001 -> Token过期
         *    30002 -> Token解析失败
         */
        var codeMap = mapOf<String, (String) -> Unit>("10000" to {
            onServiceError?.invoke(it)
        }, "30000" to {
            onRequireLogin?.invoke()
        }, "30001" to {
            onTokenExpired?.invoke()
            onRequireLogin?.invoke()
        }, "30002" to {
            onTokenExpired?.invoke()
            onRequireLogin?.invoke()
        })

        var keysForStatus = listOf("status")
    }
}
