/*
 * Carries an order's payment inputs for kotlinx serialization.
 */
package com.ixdalio.app.service.transaction.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding tolerates missing keys.
 */
@Serializable
data class OrderParams(
    val orderNumber: String = "",
    val payMode: PayMode = PayMode.Unknown,
    val invoiceParams: InvoiceParams? = null,
    val cardNumber: String = "",
    val cardPassword: String = "",
    val couponId: String = "",
)
