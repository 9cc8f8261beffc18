/*
 * Maps payment-mode strings in serialized data to enum constants; each constant's SerialName, not
 * its Kotlin name, is the wire value.
 */
package com.ixdalio.app.service.transaction.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PayMode{
    @SerialName("wxapp")                 WeChatAppPay,
    @SerialName("aliapp")                AlipayAppPay,

    @SerialName("balancepay")            BalancePay,          //余额支付

    @SerialName("actcardpay")            ActCardPay,
    @SerialName("unionbusinesspay")      UnionBusinessPay,     //银联商务

    /**
     * Unknown is written and read as the empty string.
     */
    @SerialName("")   Unknown
}
