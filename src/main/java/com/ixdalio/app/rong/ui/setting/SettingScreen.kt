/*
 * Shows the settings page as a Voyager screen with three rows: a WebView engine picker, cache
 * clearing and an about entry. When the user is signed in, it also offers logout. Logout takes two
 * steps: the bottom button runs prepareLogout, which checks for downloaded courses and opens a
 * confirm dialog, and confirming runs exitAccount. Content holds two remembered flags,
 * showLogoutDialog and clearCourseCacheOnLogout, which the helpers write and the dialog reads.
 * User info is reloaded each time the screen resumes.
 */
package com.ixdalio.app.rong.ui.setting

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.app.rong.tool.DataCleanManager
import com.ixdalio.app.rong.ui.app.MainScreen
import com.ixdalio.app.rong.ui.app.toastViewModel
import com.ixdalio.app.rong.ui.setting.layout.SettingItem
import com.ixdalio.app.rong.ui.setting.layout.SettingItemDivider
import com.ixdalio.app.rong.ui.user.UserAction
import com.ixdalio.app.rong.ui.user.userScreenModel
import com.ixdalio.app.service.AppServiceInfo
import com.ixdalio.course.download.clearDownloadData
import com.ixdalio.course.download.database.hasDownloadCourse
import com.ixdalio.tbs.Tbs
import com.ixdalio.tbs.WebViewType
import com.ixdalio.tool.layout.AppDialog
import com.ixdalio.tool.layout.AppDialogDefault
import com.ixdalio.tool.layout.AppElevatedButton
import com.ixdalio.tool.layout.AppTopBar
import kotlinx.coroutines.launch

/**
 * 设置页面
 *
 */
class SettingScreen : Screen {

    @Composable
    override fun Content() {
        val context = LocalContext.current
        val lifecycleOwner = LocalLifecycleOwner.current
        val scope = rememberCoroutineScope()
        val navigator = LocalNavigator.currentOrThrow
        // The initial value is false, so the logout button stays hidden until the sign-in flow
        // emits true.
        val isSignIn = userScreenModel.isSignIn().collectAsState(initial = false)
        val showLogoutDialog = remember { mutableStateOf(false) }
        // prepareLogout sets this before it opens the dialog, so the extra warning line matches
        // the download state at that moment.
        val clearCourseCacheOnLogout = remember { mutableStateOf(false) }
        // Keyed on lifecycleOwner, so a new owner gets a fresh observer. onDispose removes the
        // observer so it does not outlive this composable.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    // This runs on every ON_RESUME, including a return from AboutScreen. The tag
                    // is passed exactly as written.
                    userScreenModel.dispatch(UserAction.InitUserInfo("MineTabScreen"))
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
        Scaffold(
            topBar = {
                AppTopBar(
                    title = "系统设置",
                    backgroundColor = Color.White,
                    onBackClick = { navigator.pop() }
                )
            },
            bottomBar = {
                if (isSignIn.value) {
                    // The dialog opens only after the coroutine's hasDownloadCourse call returns,
                    // not on the click frame itself.
                    AppElevatedButton(
                        text = "退出登录",
                        onClick = { scope.launch { prepareLogout(clearCourseCacheOnLogout, showLogoutDialog) } },
                        modifier = Modifier.navigationBarsPadding().padding(20.dp).fillMaxWidth()
                    )
                }
            },
            containerColor = Color(0xFFF8F8F8)
        ) {
            // Computed once when this content enters composition. Only the clear-cache click
            // recomputes it, so cache written elsewhere does not show until the value is rebuilt.
            var totalCache by remember { mutableStateOf(with(DataCleanManager) { context.getTotalCacheSize() }) }
            Column(
                modifier = Modifier.fillMaxSize().padding(it).padding(top = 10.dp)
            ) {
                SettingItem(
                    title = "WebView",
                    value = {
                        val showWebViewMenu = remember { mutableStateOf(false) }
                        val webViewType = remember { mutableStateOf(if (Tbs.useTbs) WebViewType.TbsWebView else WebViewType.WebView) }
                        Text(
                            text = webViewType.value.label,
                            modifier = Modifier.clickable {
                                showWebViewMenu.value = true
                            }
                        )
                        DropdownMenu(
                            expanded = showWebViewMenu.value,
                            onDismissRequest = { showWebViewMenu.value = false }
                        ) {
                            // Adds one menu item per WebViewType entry. Picking the type that is
                            // already selected only closes the menu.
                            WebViewType.entries.forEach {
                                DropdownMenuItem(
                                    text = { Text(text = it.label) },
                                    onClick = {
                                        showWebViewMenu.value = false
                                        if (webViewType.value != it) {
                                            // applyWebViewType is not suspend, so this coroutine
                                            // only defers the work. The label changes after the
                                            // Tbs call returns.
                                            scope.launch { applyWebViewType(it, context, webViewType) }
                                        }
                                    }
                                )
                            }
                        }
                    }
                )
                SettingItemDivider()
                // The click clears the cache on the calling thread and then measures again. The
                // displayed value shows whatever cache remains, which is not necessarily zero.
                SettingItem(
                    title = "清除缓存",
                    value = totalCache,
                    onClick = {
                        with(DataCleanManager) { context.clearAllCache() }
                        totalCache = with(DataCleanManager) { context.getTotalCacheSize() }
                        toastViewModel.show("清除缓存成功")
                    }
                )
                SettingItemDivider()
                // The version text is a fixed literal in the code, not read from the app's package
                // info.
                SettingItem(
                    title = "关于融学",
                    value = "6.0.9",
                    onClick = { navigator.push(AboutScreen()) }
                )
            }
        }
        // Drawn after the Scaffold, so the dialog sits on top of the whole page. Both buttons hide
        // it first, and confirming then launches exitAccount.
        if (showLogoutDialog.value) {
            AppDialog(
                title = { AppDialogDefault.Title(text = "提示") },
                content = {
                    AppDialogDefault.Message(text = "确定退出登录？")
                    if (clearCourseCacheOnLogout.value) {
                        // Shown only when prepareLogout found at least one downloaded course.
                        AppDialogDefault.Message(text = "退出登录会同时删除已缓存的课程视频")
                    }
                },
                bottomButtons = {
                    AppDialogDefault.PrimaryButton(
                        text = "退出登录",
                        onClick = {
                            showLogoutDialog.value = false
                            scope.launch { exitAccount(context, navigator) }
                        }
                    )
                    AppDialogDefault.PrimaryButton(
                        text = "取消",
                        onClick = { showLogoutDialog.value = false }
                    )
                }
            )
        }
    }

}

/**
 * 退出登录前：有已缓存的课程时提示会一并删除，然后显示确认框
 */
private suspend fun prepareLogout(
    clearCourseCacheOnLogout: MutableState<Boolean>,
    showLogoutDialog: MutableState<Boolean>
) {
    // The warning flag is written before the dialog flag, so the dialog's first frame already
    // shows the right messages.
    clearCourseCacheOnLogout.value = hasDownloadCourse()
    showLogoutDialog.value = true
}

/**
 * 切换网页内核：X5 需要先初始化
 */
private fun applyWebViewType(type: WebViewType, context: Context, state: MutableState<WebViewType>) {
    // Choosing TbsWebView goes through initTbs instead of setting useTbs directly. Any other type
    // just turns useTbs off. The state is updated after either branch.
    if (type == WebViewType.TbsWebView) {
        with(Tbs) { context.initTbs() }
    } else {
        Tbs.useTbs = false
    }
    state.value = type
}

/**
 * 退出登录：清除令牌和用户信息，删除已缓存的课程，回到首页
 */
private suspend fun exitAccount(context: Context, navigator: Navigator) {
    // The token is emptied before the logout action is dispatched.
    with(AppServiceInfo) { context.updateToken("") }
    userScreenModel.dispatch(UserAction.OnLogout)
    // Downloads are checked again here instead of reading the dialog flag, so the result reflects
    // the state at confirm time.
    if (hasDownloadCourse()) {
        clearDownloadData()
    }
    // replaceAll clears the back stack, so pressing back after logout does not return to settings.
    navigator.replaceAll(MainScreen())
}
