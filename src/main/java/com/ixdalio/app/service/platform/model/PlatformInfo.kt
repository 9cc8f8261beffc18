/*
 * Carries one platform's activation flag, id, name, optional user and two URLs as a
 * kotlinx.serialization value.
 */
package com.ixdalio.app.service.platform.model

import com.ixdalio.app.service.user.model.UserInfo
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding fills in any key the input leaves out.
 */
@Serializable
data class PlatformInfo(
    val activate: Boolean = false,
    val id: String = "",
    val name: String = "",
    val userInfo: UserInfo? = null,
    val registerUrl: String = "",
    val forgotPasswordUrl: String = ""
)
