/*
 * Carries one serializable invoice row, holding amount, order size and time as plain strings.
 */
package com.ixdalio.app.service.transaction.model

import com.ixdalio.app.service.course.model.LabelTag
import com.ixdalio.app.service.course.model.ResultDialogAction
import kotlinx.serialization.Serializable

/**
 * Defaults let kotlinx.serialization decode input missing any key, yielding blank strings, a null
 * tag and no actions.
 */
@Serializable
data class InvoiceListItem(
    val actions: List<ResultDialogAction> = emptyList(),
    val amount: String = "",
    val id: String = "",
    val orderNumber: String = "",
    val orderSize: String = "",
    val tag: LabelTag? = null,
    val time: String = "",
    val title: String = ""
)
