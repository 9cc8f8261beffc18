/*
 * Holds one invoice owner option for kotlinx serialization; every field has a default, so input
 * missing any field still decodes.
 */
package com.ixdalio.app.service.transaction.model

import kotlinx.serialization.Serializable

@Serializable
data class InvoiceOwner(
    val enable: Boolean = false,
    val formList: List<InvoiceForm> = emptyList(),
    val selected: Boolean = false,
    val text: String = "",
    val value: Int = 1
)
