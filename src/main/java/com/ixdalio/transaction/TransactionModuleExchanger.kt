/*
 * Holds replaceable callbacks, defaulting to no-ops, for other modules to assign.
 */
package com.ixdalio.transaction

object TransactionModuleExchanger {
    var showToast: (String) -> Unit = {}

    var openMainLearning: () -> Unit = {}
}
