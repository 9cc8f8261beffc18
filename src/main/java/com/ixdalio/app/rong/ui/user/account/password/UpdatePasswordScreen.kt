package com.ixdalio.app.rong.ui.user.account.password

import com.ixdalio.app.service.app.model.RegularConfigItem

/**
 * 校验密码
 */
fun String.checkPassword(passwordRegular: RegularConfigItem?): String {
    return passwordRegular?.let {
        // contains() matches anywhere in the string, so the pattern is not implicitly anchored; an
        // empty result means the password is accepted or no rule is loaded.
        if (this.contains(Regex(it.value))) {
            ""
        } else {
            it.message
        }
    } ?: ""
}
