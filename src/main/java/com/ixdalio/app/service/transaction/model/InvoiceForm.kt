/*
 * Immutable record pairing a string value with its key, alternate key, label, hint, editable,
 * matchable and required flags, and an optional RegularConfigItem.
 */
package com.ixdalio.app.service.transaction.model

import com.ixdalio.app.service.app.model.RegularConfigItem
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization decodes input that lacks a field into an
 * empty string, false or null instead of failing.
 */
@Serializable
data class InvoiceForm(
    val alternateKey: String = "",
    val editable: Boolean = false,
    val hint: String = "",
    val key: String = "",
    val label: String = "",
    val matchable: Boolean = false,
    val regular: RegularConfigItem? = null,
    val required: Boolean = false,
    val value: String = ""
)
