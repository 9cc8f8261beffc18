/*
 * Pairs an invoice form field with its separately held, editable value.
 */
package com.ixdalio.transaction.invoice.info

import com.ixdalio.app.service.transaction.model.InvoiceForm

data class InvoiceFormWrapper (
    val form: InvoiceForm,
    val value: String
)
