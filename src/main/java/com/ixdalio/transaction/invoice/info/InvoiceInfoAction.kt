/*
 * Requests the invoice screen model handles: load info by id, or save.
 */
package com.ixdalio.transaction.invoice.info

sealed interface InvoiceInfoAction {

    data class GetInfo(val invoiceId: String = "") : InvoiceInfoAction

    data object SaveInfo : InvoiceInfoAction

}
