/*
 * Opens the given URL on the navigator's web screen, leaving openWebScreen's other arguments at
 * their defaults.
 */
package com.ixdalio.app.rong

import cafe.adriel.voyager.navigator.Navigator

import com.ixdalio.app.rong.navigator.openWebScreen

suspend fun initExchangerOpenWebScreen(navigator: Navigator, url: String) {
    navigator.openWebScreen(url)
}
