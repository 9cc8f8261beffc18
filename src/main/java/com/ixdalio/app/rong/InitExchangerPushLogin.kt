/*
 * Pushes a new login screen on top of the navigator's current back stack.
 */
package com.ixdalio.app.rong

import cafe.adriel.voyager.navigator.Navigator

import com.ixdalio.app.rong.ui.user.account.login.LoginScreen

suspend fun Navigator.showLoginScreen() {
    push(LoginScreen())
}
