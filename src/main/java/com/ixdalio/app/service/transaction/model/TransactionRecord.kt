/*
 * Serializable record of an order's amount, number, state, pay mode and time, all strings; empty
 * defaults let decoding accept missing keys.
 */
package com.ixdalio.app.service.transaction.model

import kotlinx.serialization.Serializable

@Serializable
data class TransactionRecord(
    val amount: String = "",
    val orderNumber: String = "",
    val orderState: String = "",
    val payMode: String = "",
    val time: String = ""
)
