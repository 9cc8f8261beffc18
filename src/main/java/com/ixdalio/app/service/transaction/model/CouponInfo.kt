/*
 * Carries one coupon's details for kotlinx serialization; since every property has a default, a
 * payload missing any key still decodes.
 */
package com.ixdalio.app.service.transaction.model

import com.ixdalio.app.service.course.model.ResultDialogAction
import kotlinx.serialization.Serializable

/**
 * Amount, count and both deadlines are kept as unparsed strings.
 */
@Serializable
data class CouponInfo(
    val amount: String = "",
    val buttons: List<ResultDialogAction> = emptyList(),
    val count: String = "",
    val id: String = "",
    val limitedMessage: String = "",
    val receiveDeadline: String = "",
    val title: String = "",
    val unavailableMessage: String = "",
    val useDeadline: String = ""
)
