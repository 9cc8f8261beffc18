/*
 * Actions for the user screen: load user info, carrying a from string, or log out.
 */
package com.ixdalio.app.rong.ui.user

sealed interface UserAction {
    data class InitUserInfo(val from: String) : UserAction

    data object OnLogout : UserAction
}
