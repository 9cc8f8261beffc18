/*
 * Invoice request parameters whose fields all default, so decoding input that lacks any field
 * still succeeds.
 */
package com.ixdalio.app.service.transaction.model

import kotlinx.serialization.Serializable

@Serializable
data class InvoiceParams(
    val orderNumbers: String = "",
    val formList: List<InvoiceForm> = emptyList(),
    val owner: Int = 0,
    val type: Int = 0
)
