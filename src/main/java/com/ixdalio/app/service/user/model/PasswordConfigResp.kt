/*
 * Password rules response: an optional regular config item and a tip, empty by default.
 */
package com.ixdalio.app.service.user.model

import com.ixdalio.app.service.app.model.RegularConfigItem
import kotlinx.serialization.Serializable

@Serializable
data class PasswordConfigResp(
    val regular: RegularConfigItem? = null,
    val tip: String = ""
)
