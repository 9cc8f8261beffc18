/*
 * Serializable settings holder where regularConfig may be absent (null) and urlConfig defaults to
 * UrlConfig().
 */
package com.ixdalio.app.service.app.model

import kotlinx.serialization.Serializable

@Serializable
data class AppConfig(
    val regularConfig: RegularConfig? = null,
    val urlConfig: UrlConfig = UrlConfig()
)
