/*
 * Order actions carrying their ids: cancel an order, or refund one course of an order.
 */
package com.ixdalio.transaction.order

import androidx.compose.runtime.Immutable

sealed interface OrderAction {
    @Immutable
    data class CancelOrder(val orderId: String) : OrderAction
    @Immutable
    data class OrderCourseRefund(val orderId: String, val courseId: String) : OrderAction
}
