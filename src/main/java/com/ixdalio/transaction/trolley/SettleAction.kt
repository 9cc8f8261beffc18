/*
 * Closed set of settlement actions; a `when` over it can be exhaustive. Every action except
 * DismissPayDialog carries an orderId, and invoiceParams may be null.
 */
package com.ixdalio.transaction.trolley

import com.ixdalio.app.service.transaction.model.InvoiceParams

sealed interface SettleAction {
    data class GetOrderInfo(val orderId: String) : SettleAction
    data class PayOrder(val orderId: String, val invoiceParams: InvoiceParams?) : SettleAction
    data object DismissPayDialog : SettleAction
    data class RefreshPayStatus(val orderId: String) : SettleAction
}
