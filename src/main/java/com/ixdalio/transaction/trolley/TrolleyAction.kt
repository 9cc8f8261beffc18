/*
 * Actions for the trolley model: load the list, remove a plan's course, request a settle order.
 */
package com.ixdalio.transaction.trolley

// 可处理的事件
sealed interface TrolleyAction {
    data object GetTrolleyList : TrolleyAction
    data class RemoveCourse(val planId: String, val courseId: String) : TrolleyAction
    data class GetSettleOrder(val planId: String, val courseIds: List<String>) : TrolleyAction
}
