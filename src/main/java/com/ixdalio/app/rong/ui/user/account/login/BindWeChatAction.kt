/*
 * Closed set of bind, unbind and message-dialog actions, so an exhaustive when over it needs no
 * else branch.
 */
package com.ixdalio.app.rong.ui.user.account.login

sealed interface BindWeChatAction {
    data object BindWeChat : BindWeChatAction
    data object UnbindWeChat : BindWeChatAction

    data class ShowDialog(val message: String) : BindWeChatAction
    data object HideDialog : BindWeChatAction
}
