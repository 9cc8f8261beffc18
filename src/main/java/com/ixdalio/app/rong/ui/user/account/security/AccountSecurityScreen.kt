/*
 * Shows the account security settings screen, built on the user state held by the shared
 * userScreenModel. It collects that state, keeps the user info only when the state is Success, and
 * derives whether WeChat is bound from whether the openId is non-empty. Three rows follow: change
 * password, bind or unbind WeChat, and logout. Navigation goes through the Voyager navigator, and
 * logout runs its steps in a coroutine scoped to this composition.
 */
package com.ixdalio.app.rong.ui.user.account.security

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.app.rong.ui.app.MainScreen
import com.ixdalio.app.rong.ui.app.toastViewModel
import com.ixdalio.app.rong.ui.setting.layout.SettingItem
import com.ixdalio.app.rong.ui.setting.layout.SettingItemDivider
import com.ixdalio.app.rong.ui.user.UserAction
import com.ixdalio.app.rong.ui.user.UserInfoUiState
import com.ixdalio.app.rong.ui.user.account.login.BindWeChatScreen
import com.ixdalio.app.rong.ui.user.account.password.UpdatePasswordScreen
import com.ixdalio.app.rong.ui.user.userScreenModel
import com.ixdalio.app.service.AppServiceInfo
import com.ixdalio.tool.context.findActivity
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.wechat.WeChatLogin
import com.ixdalio.wechat.WeChatLoginResult
import kotlinx.coroutines.launch

class AccountSecurityScreen : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()
        // Collecting the StateFlow as state makes this composable recompose each time the model
        // emits a new user state.
        val userInfoUiState by userScreenModel.userInfoUiState.collectAsState()
        // derivedStateOf yields null for any state other than Success, so while loading or on
        // error the screen treats the account as having no user info.
        val userInfo by remember {
            derivedStateOf {
                (userInfoUiState as? UserInfoUiState.Success)?.userInfo
            }
        }
        // A null userInfo, a null openId and an empty openId all count as unbound, so only a
        // non-empty openId shows the row as bound.
        val isBind by remember {
            derivedStateOf {
                !userInfo?.openId.isNullOrEmpty()
            }
        }

        Scaffold(
            topBar = {
                AppTopBar(
                    onBackClick = navigator::pop,
                    title = "账户安全",
                    backgroundColor = MaterialTheme.colorScheme.surface
                )
            },
            containerColor = Color(0xFFF8F8F8)
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Keying remember on the navigator keeps the same click lambda across
                // recompositions and builds a new one only when the navigator instance changes.
                val onChangePassword = remember(navigator) {
                    { navigator.push(UpdatePasswordScreen()) }
                }
                SettingItem(
                    title = "修改密码",
                    value = "",
                    modifier = Modifier.padding(top = 10.dp),
                    onClick = onChangePassword
                )
                SettingItemDivider()

                val subTitle = if (isBind) "已绑定" else "未绑定"
                // The lambda reads isBind through its state delegate when it is clicked, so the
                // bind or unbind choice follows the latest user state even though isBind is not a
                // remember key.
                val onWeChat = remember(navigator, context) {
                    {
                        if (isBind) {
                            navigator.push(BindWeChatScreen.unbindWeChat())
                        } else {
                            // Binding first needs a WeChat authorization from the host activity,
                            // and only a success result carries the code that the bind screen
                            // receives.
                            WeChatLogin.login(context.findActivity()) {
                                if (it is WeChatLoginResult.WeChatLoginSuccess) {
                                    navigator.push(BindWeChatScreen.bindWeChat(it.code))
                                } else {
                                    // Every non-success result is logged and shown as a toast, and
                                    // no navigation happens.
                                    Log.d("TAG", "WeChatLogin: $it")
                                    toastViewModel.show("微信登录授权失败")
                                }
                            }
                        }
                    }
                }
                SettingItem(title = "微信号", value = subTitle, onClick = onWeChat)
                SettingItemDivider()

                // The coroutine runs in the composition's scope, so it is cancelled if this screen
                // leaves composition before it finishes.
                val onLogout: () -> Unit = remember(coroutineScope, context, navigator) {
                    {
                        coroutineScope.launch {
                            // The token is updated before the logout action is dispatched, and
                            // replaceAll then clears the back stack so the user cannot navigate
                            // back to this screen.
                            with(AppServiceInfo) { context.updateToken("") }
                            userScreenModel.dispatch(UserAction.OnLogout)
                            navigator.replaceAll(MainScreen())
                        }
                    }
                }
                SettingItem(title = "注销账号", value = "", onClick = onLogout)
            }
        }
    }
}
