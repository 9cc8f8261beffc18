/*
 * Serializable payment-option entry; any missing field decodes to its default: empty strings,
 * false, or PayMode.Unknown.
 */
package com.ixdalio.app.service.transaction.model

import kotlinx.serialization.Serializable

@Serializable
data class PayModeInfo(
    val balance: String = "",
    val enough: Boolean = false,
    val logo: String = "",
    val title: String = "",
    val value: PayMode = PayMode.Unknown
)
