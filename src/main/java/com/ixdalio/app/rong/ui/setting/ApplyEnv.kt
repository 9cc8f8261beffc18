/*
 * Applies a chosen service environment through AppServiceInfo, then resets the session and shows
 * the resulting environment in UI state and a toast.
 */
package com.ixdalio.app.rong.ui.setting

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ixdalio.app.rong.ui.app.toastViewModel
import com.ixdalio.app.rong.ui.user.UserAction
import com.ixdalio.app.rong.ui.user.userScreenModel
import com.ixdalio.app.service.AppServiceInfo
import com.ixdalio.app.service.Env

// 切换服务环境后清空登录令牌并退出登录
internal suspend fun applyEnv(context: Context, env: Env, serviceEnv: MutableState<Env>) {
    with(AppServiceInfo) { context.updateEnv(env) }
    with(AppServiceInfo) { context.updateToken("") }
    userScreenModel.dispatch(UserAction.OnLogout)
    // Reads back AppServiceInfo.currentEnv rather than env, so the state and toast follow what was
    // actually stored.
    serviceEnv.value = AppServiceInfo.currentEnv
    toastViewModel.show("切换为：${serviceEnv.value.name}")
}
