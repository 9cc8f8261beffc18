/*
 * Serializable pair of a medium string and a list of invoice types.
 */
package com.ixdalio.app.service.transaction.model

import kotlinx.serialization.Serializable

/**
 * The defaults let decoding succeed when either key is absent.
 */
@Serializable
data class InvoiceInfo(
    val medium: String = "",
    val typeList: List<InvoiceType> = emptyList()
)
