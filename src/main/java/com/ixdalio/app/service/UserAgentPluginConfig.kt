/*
 * Header pair for UserAgentPlugin, named User-Agent, with an empty default value.
 */
package com.ixdalio.app.service

import io.ktor.http.HttpHeaders

data class UserAgentPluginConfig(
    val headerName: String = HttpHeaders.UserAgent,
    var headerValue: String = "",
)
