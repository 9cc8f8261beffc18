/*
 * Asks the screen model for the account balance by dispatching GetBalance.
 */
package com.ixdalio.transaction.wallet

internal suspend fun loadBalance(screenModel: AccountScreenModel) {
    // dispatch action
    screenModel.dispatch(AccountAction.GetBalance)
}
