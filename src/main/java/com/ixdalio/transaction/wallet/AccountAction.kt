/*
 * Actions the account screen model accepts through dispatch; only balance loading.
 */
package com.ixdalio.transaction.wallet

sealed interface AccountAction {

    data object GetBalance : AccountAction

}
