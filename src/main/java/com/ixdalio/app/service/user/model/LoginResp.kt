/*
 * Login response holding a token and an optional, nullable verification type.
 */
package com.ixdalio.app.service.user.model

import kotlinx.serialization.Serializable

@Serializable
data class LoginResp(
    val token: String = "",
    val verificationType: VerificationType? = null
)
