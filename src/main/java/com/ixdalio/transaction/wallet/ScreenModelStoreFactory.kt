/*
 * Acts as a function from a string key to Voyager's ScreenModelStore, ignoring the key and
 * returning the same store every time.
 */
package com.ixdalio.transaction.wallet

import cafe.adriel.voyager.core.model.ScreenModelStore

object ScreenModelStoreFactory : (String) -> ScreenModelStore {
    override fun invoke(it: String): ScreenModelStore = ScreenModelStore
}
