/*
 * Serializable value for one invoice type option, with its flags, texts, numeric value and owner
 * list.
 */
package com.ixdalio.app.service.transaction.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so kotlinx decoding accepts input that omits any key.
 */
@Serializable
data class InvoiceType(
    val enable: Boolean = false,
    val message: String = "",
    val ownerList: List<InvoiceOwner> = listOf(),
    val selected: Boolean = false,
    val text: String = "",
    val value: Int = 0
)
