/*
 * Adds a token header to every outgoing request, taken from the shared, privately settable
 * tokenPluginConfig. The hook reads that global when each request is sent, so
 * updateTokenPluginConfig affects later requests without reinstalling the plugin.
 */
package com.ixdalio.app.service

import android.util.Log
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.createClientPlugin

var tokenPluginConfig: TokenPluginConfig = TokenPluginConfig()
    private set

val TokenPlugin: ClientPlugin<TokenPluginConfig> = createClientPlugin(
    name = "TokenPlugin",
    createConfiguration = { tokenPluginConfig }
) {
    onRequest { request, _ ->
        val headerName = tokenPluginConfig.headerName
        val headerValue = tokenPluginConfig.headerValue
        // Until the first update, the header value is an empty string.
        request.headers.append(headerName, headerValue)
    }
}

fun updateTokenPluginConfig(token: String) {
    Log.d("TokenPlugin", "updateTokenPluginConfig")
    tokenPluginConfig = TokenPluginConfig(
        headerValue = token
    )
}
