/*
 * Adds a User-Agent header to every outgoing request, taken from the shared userAgentPluginConfig.
 * The hook reads it again for each request, so calling updateUserAgentPluginConfig changes the
 * header on later requests.
 */
package com.ixdalio.app.service

import android.util.Log
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.createClientPlugin

var userAgentPluginConfig: UserAgentPluginConfig = UserAgentPluginConfig()
    private set

val UserAgentPlugin: ClientPlugin<UserAgentPluginConfig> = createClientPlugin(
    name = "UserAgentPlugin",
    createConfiguration = { userAgentPluginConfig }
) {
    onRequest { request, _ ->
        val headerName = userAgentPluginConfig.headerName
        val headerValue = userAgentPluginConfig.headerValue
        request.headers.append(headerName, headerValue)
    }
}

fun updateUserAgentPluginConfig(ua: String) {
    // Unlike the token update, this log writes the full value.
    Log.d("UserAgentPlugin", "updateUserAgentPluginConfig: $ua")
    // A new instance keeps headerName at its User-Agent default.
    userAgentPluginConfig = UserAgentPluginConfig(
        headerValue = ua
    )
}
