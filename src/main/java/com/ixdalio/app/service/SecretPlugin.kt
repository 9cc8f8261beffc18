package com.ixdalio.app.service

import android.util.Log
import com.ixdalio.kit.network.AesUtil
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent

/**
 * Client plugin that AES-encrypts request bodies declared as String via AesUtil and sends the
 * ciphertext as plain text. Returning null for any other body type leaves that body to other
 * transformers.
 */
val SecretRequestPlugin = createClientPlugin("SecretRequestPlugin", ::tokenPluginConfig) {
    transformRequestBody { request, content, bodyType ->
        if (bodyType?.type == String::class) {
            val body = content as String
            val aes = AesUtil.encrypt(body)
            Log.d("SecretRequestPlugin", "transformRequestBody: aes = $aes")
            val content = TextContent(text = aes, contentType = ContentType.Text.Plain)
            return@transformRequestBody content
        }
        return@transformRequestBody null
    }
}
