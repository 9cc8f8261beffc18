/*
 * Holds app-payment parameters read by kotlinx.serialization, where SerialName maps wire keys such
 * as appid and prepayid onto camel-case properties.
 */
package com.ixdalio.app.service.transaction.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing any key still decodes, leaving empty strings or a
 * zero timestamp.
 */
@Serializable
data class WeChatPayInfo(
    @SerialName("alipayAppPayStr")
    val aliPayInfo: String = "",
    val paymentId: String = "",
    @SerialName("appid")
    val appId: String = "",
    @SerialName("noncestr")
    val nonceStr: String = "",
    @SerialName("package")
    val packageValue: String = "",
    @SerialName("partnerid")
    val partnerId: String = "",
    @SerialName("prepayid")
    val prepayId: String = "",
    val sign: String = "",
    val timestamp: Long = 0L,
)
