package com.ixdalio.transaction.invoice.home

import com.ixdalio.app.service.transaction.model.OrderInfo

/**
 * Pairs an order with its selection state and its amount parsed as a Double, using 0.0 when the
 * amount cannot be parsed.
 */
internal data class InvoiceOrderInfoWrapper(val info: OrderInfo, val checked: Boolean = false, val price: Double = info.amount.toDoubleOrNull() ?: 0.0)
