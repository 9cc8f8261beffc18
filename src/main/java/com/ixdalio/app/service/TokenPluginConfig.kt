/*
 * Header name and value for TokenPlugin, with the name defaulting to Authorization.
 */
package com.ixdalio.app.service

import io.ktor.http.HttpHeaders

data class TokenPluginConfig(
    val headerName: String = HttpHeaders.Authorization,
    var headerValue: String = "",
)
