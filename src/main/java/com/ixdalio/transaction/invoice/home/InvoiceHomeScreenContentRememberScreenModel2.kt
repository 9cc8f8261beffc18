/*
 * Function object that ignores its string argument and returns the ScreenModelStore object.
 */
package com.ixdalio.transaction.invoice.home

import cafe.adriel.voyager.core.model.ScreenModelStore

object InvoiceHomeScreenContentRememberScreenModel2 : (String) -> ScreenModelStore {
  override fun invoke(it: String) = ScreenModelStore
}
