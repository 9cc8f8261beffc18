/*
 * Intercepts every client response at the Receive phase, before body conversion, and turns an
 * encrypted body into plain text. It reads one line from the raw body channel, decrypts it with
 * AesUtil, logs the result as formatted JSON, and then passes on a new container with the same
 * expected type. That new container wraps a fresh UTF-8 channel of the plain text. Responses whose
 * body is not a ByteReadChannel pass through unchanged. The singleton holds no state, and prepare
 * ignores any configuration.
 */
package com.ixdalio.app.service

import android.util.Log
import com.ixdalio.kit.network.AesUtil
import com.ixdalio.kit.network.extension.formatJson
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.util.AttributeKey
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.toByteArray
import io.ktor.utils.io.readLine
import java.nio.charset.Charset

object SecretResponsePlugin: HttpClientPlugin<Unit, SecretResponsePlugin> {
    private const val TAG = "SecretResponsePlugin"

    override val key: AttributeKey<SecretResponsePlugin> = AttributeKey("SecretResponsePlugin")

    override fun prepare(block: Unit.() -> Unit): SecretResponsePlugin {
        return this
    }

    override fun install(plugin: SecretResponsePlugin, scope: HttpClient) {
        scope.responsePipeline.intercept(HttpResponsePipeline.Phases.Receive) { container ->

            val receivedResponse: ByteReadChannel = container.response as? ByteReadChannel
                ?: return@intercept

            // The encrypted body arrives as a single line; decrypt it and hand on the plain text
            val responseBody = receivedResponse.readLine()
            // A missing line and a null decrypt result both become an empty string, so later
            // stages receive an empty body.
            val bodyText = if(responseBody != null) {
                AesUtil.decrypt(responseBody) ?: ""
            } else {
                ""
            }

            Log.d(TAG, "install: bodyText = ${bodyText.formatJson()}")

            val response = HttpResponseContainer(
                expectedType = container.expectedType,
                response = ByteReadChannel(bodyText.toByteArray(Charset.forName("utf-8")))
            )

            // Later pipeline stages see this replacement container instead of the original
            // encrypted one.
            proceedWith(response)
        }
    }
}
