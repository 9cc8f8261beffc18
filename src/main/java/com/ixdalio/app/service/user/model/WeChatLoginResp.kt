/*
 * WeChat login result with a bind flag and data string, defaulting false/empty.
 */
package com.ixdalio.app.service.user.model

import kotlinx.serialization.Serializable

@Serializable
data class WeChatLoginResp(
    val bind: Boolean = false,
    val data: String = ""
)
