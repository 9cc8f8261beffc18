package com.ixdalio.app.rong

import cafe.adriel.voyager.navigator.Navigator

import com.ixdalio.app.rong.ui.user.account.login.LoginScreen

suspend fun initExchangerPushLogin(navigator: Navigator) {
    // push keeps the current screen on the stack beneath the login screen.
    navigator.push(LoginScreen())
}
