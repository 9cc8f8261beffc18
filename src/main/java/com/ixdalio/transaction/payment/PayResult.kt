/*
 * Common outcome of any payment: success, user cancel, or failure carrying a code and message.
 */
package com.ixdalio.transaction.payment

import java.io.Serializable

sealed interface PayResult {
    data object PaySuccess : PayResult, Serializable
    data class PayFail(val errorCode: String, val errorMsg: String) : PayResult, Serializable
    data object PayCancel : PayResult, Serializable
}
