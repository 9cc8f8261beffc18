/*
 * Actions for the recharge flow; the only one starts a recharge.
 */
package com.ixdalio.transaction.wallet

sealed interface RechargeAction {

    data object Recharge : RechargeAction

}
