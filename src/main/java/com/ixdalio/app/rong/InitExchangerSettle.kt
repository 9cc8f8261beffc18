/*
 * Pushes a settle screen built from the given string onto the navigator's stack.
 */
package com.ixdalio.app.rong

import cafe.adriel.voyager.navigator.Navigator

import com.ixdalio.transaction.trolley.SettleScreen

suspend fun Navigator.openSettleScreen(value: String) {
    push(SettleScreen(value))
}
