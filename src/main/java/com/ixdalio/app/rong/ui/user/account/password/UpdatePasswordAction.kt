/*
 * Actions the change-password screen sends to its model's dispatch: submit the change, load the
 * password rule, or reset the state.
 */
package com.ixdalio.app.rong.ui.user.account.password

sealed interface UpdatePasswordAction {
    data object UpdatePassword : UpdatePasswordAction
    data object PasswordConfig : UpdatePasswordAction
    data object ResetState : UpdatePasswordAction
}
