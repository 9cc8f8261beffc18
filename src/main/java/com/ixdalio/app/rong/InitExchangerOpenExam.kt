/*
 * Opens the exam URL in the web screen, passing false as the second argument.
 */
package com.ixdalio.app.rong

import cafe.adriel.voyager.navigator.Navigator

import com.ixdalio.app.rong.navigator.openWebScreen

suspend fun Navigator.openExamScreen(examUrl: String) {
    openWebScreen(examUrl, false)
}
