/*
 * Carries one order's details as a serializable data class.
 */
package com.ixdalio.app.service.transaction.model

import com.ixdalio.app.service.course.model.ResultDialogAction
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization fills fields missing from the input with
 * empty strings, empty lists or false; amount and time stay unparsed strings that may be blank.
 */
@Serializable
data class OrderInfo(
	val actions: List<ResultDialogAction> = emptyList(),
	val amount: String = "",
	val commodities: List<OrderCourseInfo> = emptyList(),
	val couponList: List<CouponInfo> = emptyList(),
	val disableInvoicingMessage: String = "",
	val enableInvoicing: Boolean = false,
	val logList: List<String> = emptyList(),
	val number: String = "", //订单号
	val payMode: String = "",
	val payModes: List<PayModeInfo> = emptyList(),
	val payed: Boolean = false,
	val showAmount: Boolean = false,
	val time: String = "",
	val title: String = "",
	val type: String = ""
)
