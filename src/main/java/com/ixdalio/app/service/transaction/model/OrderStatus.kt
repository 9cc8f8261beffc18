/*
 * Order states, each pairing a string code with a display description.
 */
package com.ixdalio.app.service.transaction.model

enum class OrderStatus(val value: String, val desc: String) {
    All("", "全部"),
    Unpaid("2", "待支付"),
    Paid("1", "已支付"),
    Refunded("3", "已退款"),
    Canceled("4", "已取消"),
}
