/*
 * Serializable recharge entry; amount, mode and time stay strings, empty when absent.
 */
package com.ixdalio.app.service.transaction.model

import kotlinx.serialization.Serializable

@Serializable
data class RechargeRecord(
    val amount: String = "",
    val mode: String = "",
    val time: String = ""
)
