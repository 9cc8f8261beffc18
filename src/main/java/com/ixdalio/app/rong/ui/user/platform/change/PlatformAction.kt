/*
 * Models three requests: load the platform list, fetch user info for a given PlatformInfo, or
 * switch to that platform.
 */
package com.ixdalio.app.rong.ui.user.platform.change

import com.ixdalio.app.service.platform.model.PlatformInfo

sealed interface PlatformAction {
    data object GetPlatformList : PlatformAction
    data class GetUserInfo(val platformInfo: PlatformInfo) : PlatformAction
    data class SwitchPlatform(val platformInfo: PlatformInfo) : PlatformAction
}
