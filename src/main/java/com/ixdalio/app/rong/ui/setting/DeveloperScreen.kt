/*
 * Builds a developer-options screen as a Voyager Screen whose Content lays out a scrollable column
 * of Material list rows. Three boolean states (the in-app test environment switch,
 * startup-protocol agreement and the face-detection tip) are seeded by sync functions inside
 * LaunchedEffect blocks and read back through small private accessors. Switch toggles pass the
 * requested value to save functions on the screen's coroutine scope. Other rows show device,
 * build, environment and token data, open login or X5 test screens, or change the service
 * environment through a dropdown that closes itself before it launches applyEnv.
 */
package com.ixdalio.app.rong.ui.setting

import android.content.Context
import android.os.Build
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.app.rong.BuildConfig
import com.ixdalio.app.rong.ui.app.TbsWebScreen
import com.ixdalio.app.rong.ui.setting.layout.DevelopLoginUserCard
import com.ixdalio.app.rong.ui.user.account.login.LoginScreen
import com.ixdalio.app.service.AppServiceInfo
import com.ixdalio.app.service.Env
import com.ixdalio.tbs.Tbs
import com.ixdalio.tool.layout.AppTopBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 开发者选项页面
 */
class DeveloperScreen : Screen {
    /**
     * Composes the whole page on each recomposition; the states remembered here survive
     * recomposition but are created anew when the screen re-enters composition, so their starting
     * false values hold only until the sync calls finish.
     */
    @Composable
    override fun Content() {
        val context = LocalContext.current
        // This scope is tied to this composition, so a save or applyEnv coroutine started from it
        // is cancelled if the screen leaves composition before the call completes.
        val scope = rememberCoroutineScope()
        // currentOrThrow throws if no Voyager Navigator is provided above this screen, so the
        // screen must be shown inside a Navigator.
        val navigator = LocalNavigator.currentOrThrow
        //开关状态
        val switchState = remember { mutableStateOf(false) }
        // Runs once when Content enters composition and again only if context changes; until
        // syncSwitchState sets a value, the test environment switch renders unchecked.
        LaunchedEffect(context) {
            syncSwitchState(context, switchState)
        }
        //协议同意状态
        val protocolState = remember { mutableStateOf(false) }
        // Same pattern as the switch state: the protocol row reads as 未同意 with an unchecked switch
        // until syncProtocolAgreed fills protocolState.
        LaunchedEffect(context) {
            syncProtocolAgreed(context, protocolState)
        }
        val faceTipState = remember { mutableStateOf(false) }
        // faceTipState starts false, so the tip row reads 不再显示 until syncFaceTipState completes.
        LaunchedEffect(context) {
            syncFaceTipState(context, faceTipState)
        }

        // The scaffold padding is applied before verticalScroll, so the scrolling column begins
        // below the top bar instead of under it.
        Scaffold(
            topBar = { AppTopBar({ navigator.pop() }, "开发者选项") }
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                //开发者账号登录卡片
                DevelopLoginUserCard { username, password ->
                    navigator.push(LoginScreen.develop(username, password))
                }
                // Unlike the card above, which passes the entered username and password, this row
                // opens the developer login screen with no prefilled credentials.
                ListItem(
                    headlineContent = { Text("开发者账号登录") },
                    modifier = Modifier.clickable {
                        navigator.push(LoginScreen.develop())
                    },
                    trailingContent = { Text("前往") },
                )
                // Both the status text and the Switch read protocolState, so they show the same
                // value; a toggle only hands the new value to saveProtocolAgreed on a coroutine
                // and does not write protocolState here.
                ListItem(
                    headlineContent = { Text("启动协议") },
                    supportingContent = {
                        Text("应用启动协议同意状态：${if (readProtocolState(protocolState)) "已同意" else "未同意"}")
                    },
                    trailingContent = {
                        Switch(
                            checked = readProtocolState(protocolState),
                            onCheckedChange = { state ->
                                scope.launch { saveProtocolAgreed(context, state) }
                            }
                        )
                    },
                )
                //app内测试环境
                ListItem(
                    headlineContent = { Text("应用内测试环境") },
                    supportingContent = { Text("切换应用内测试环境") },
                    trailingContent = {
                        Switch(
                            checked = readSwitchState(switchState),
                            onCheckedChange = { state ->
                                scope.launch { saveSwitchState(context, state) }
                            }
                        )
                    },
                )
                // Build.MODEL and Build.MANUFACTURER are read directly from the platform on each
                // composition, with no caching.
                ListItem(
                    headlineContent = { Text("设备型号") },
                    supportingContent = { Text(Build.MODEL) },
                    trailingContent = { Text(Build.MANUFACTURER) },
                )
                ListItem(
                    headlineContent = { Text("系统版本") },
                    supportingContent = { Text("Android ${Build.VERSION.RELEASE}") },
                    trailingContent = { Text("API ${Build.VERSION.SDK_INT}") },
                )
                // BUILD_TYPE and VERSION_NAME come from the generated BuildConfig of this app
                // module, so they reflect the variant that was built.
                ListItem(
                    headlineContent = { Text("构建类型") },
                    supportingContent = { Text(BuildConfig.BUILD_TYPE) },
                    trailingContent = { Text(BuildConfig.VERSION_NAME) },
                )
                //环境切换
                ListItem(
                    headlineContent = { Text("环境切换") },
                    supportingContent = { Text("当前服务环境") },
                    trailingContent = {
                        val menuExpanded = remember { mutableStateOf(false) }
                        val selectedEnv = remember { mutableStateOf(AppServiceInfo.currentEnv) }
                        val envName = readSelectedEnv(selectedEnv).name
                        Text(
                            envName,
                            modifier = Modifier.clickable(enabled = BuildConfig.enableSwitchEnv) {
                                // The clickable is enabled only when BuildConfig.enableSwitchEnv
                                // is true; when it is false, tapping the environment name does
                                // nothing and the dropdown can never open.
                                writeMenuExpanded(menuExpanded, true)
                            },
                        )
                        DropdownMenu(
                            expanded = readMenuExpanded(menuExpanded),
                            onDismissRequest = { writeMenuExpanded(menuExpanded, false) }) {
                            // One menu item per entry of AppServiceInfo.envList. selectedEnv is
                            // seeded from AppServiceInfo.currentEnv only when this row is first
                            // composed, so the label changes only through selectedEnv after that.
                            AppServiceInfo.envList.forEach { env ->
                                DropdownMenuItem(text = { Text(env.name) }, onClick = {
                                    applyEnvSelection(scope, menuExpanded, context, env, selectedEnv)
                                })
                            }
                        }
                    },
                )
                //登录凭证
                ListItem(
                    headlineContent = {
                        Text("Token")
                    },
                    supportingContent = {
                        Text("当前登录凭证")
                    },
                    trailingContent = {
                        val tokenState = with(AppServiceInfo) { context.getToken() }.collectAsState("")
                        SelectionContainer {
                            // collectAsState starts from "" until the token flow emits, so the row
                            // shows 暂无 both before the first emission and whenever the stored
                            // token is empty.
                            Text(readToken(tokenState).ifEmpty { "暂无" })
                        }
                    }
                )
                //录播提示
                ListItem(
                    headlineContent = {
                        Text("录播提示")
                    },
                    supportingContent = {
                        Text("课程详情页面录播视频学习前的人脸检测提示弹窗\n显示状态：${if (readFaceTipState(faceTipState)) "显示" else "不再显示"}")
                    },
                    trailingContent = {
                        Switch(
                            checked = readFaceTipState(faceTipState),
                            onCheckedChange = { state ->
                                scope.launch { saveFaceTipVisible(context, state) }
                            }
                        )
                    },
                )
                // Shows BuildConfig.DEBUG as plain text, e.g. "true" for a debug build.
                ListItem(
                    headlineContent = { Text("调试模式") },
                    trailingContent = { Text("${BuildConfig.DEBUG}") },
                )

                // The X5 rows appear only when Tbs.useTbs is true; when it is false, these rows
                // and the 内核信息 row at the end are omitted, and 应用信息 follows 调试模式 directly.
                if (Tbs.useTbs) {
                    //X5初始化状态
                    ListItem(
                        headlineContent = { Text("X5内核") },
                        supportingContent = {
                            Text("X5初始化状态：${Tbs.getIsInitX5Environment()}\nX5初始化信息：${with(Tbs) { context.getX5CoreLoadHelp() }}")
                        },
                    )
                    //测试页面
                    ListItem(
                        headlineContent = { Text("测试页面") },
                        modifier = Modifier.clickable {
                            // Pushes a TbsWebScreen for this fixed test address, so the page is
                            // loaded by the app's own X5-backed web screen.
                            navigator.push(TbsWebScreen("https://debugtbs.qq.com"))
                        },
                        trailingContent = { Text("前往") },
                    )
                }
                //应用信息
                ListItem(
                    headlineContent = { Text("应用信息") },
                    supportingContent = { Text(BuildConfig.APPLICATION_ID) },
                )
                //日志
                ListItem(
                    headlineContent = { Text("日志") },
                    supportingContent = { Text("暂无") },
                )
                //tbs 内核信息
                if (Tbs.useTbs) {
                    // Guarded by the same Tbs.useTbs flag as the earlier X5 block, so the X5 rows
                    // and this row always appear or disappear together.
                    ListItem(
                        headlineContent = { Text("内核信息") },
                        supportingContent = { Text("腾讯 X5 内核") },
                    )
                }
            }
        }
    }

    /**
     * Reading value inside composition registers a snapshot read, so the Switch that calls this
     * recomposes whenever switchState changes.
     */
    private fun readSwitchState(switchState: MutableState<Boolean>) = switchState.value

    private fun writeSwitchState(switchState: MutableState<Boolean>, state: Boolean) {
        switchState.value = state
    }

    /**
     * Used twice in the protocol row, once for the text and once for the Switch, so both read the
     * same state.
     */
    private fun readProtocolState(state: MutableState<Boolean>) = state.value

    private fun writeProtocolState(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    private fun writeFaceTipState(faceTipState: MutableState<Boolean>, state: Boolean) {
        faceTipState.value = state
    }

    private fun readFaceTipState(faceTipState: MutableState<Boolean>) = faceTipState.value

    /**
     * The DropdownMenu reads this through expanded, so writing false elsewhere dismisses the menu
     * on the next recomposition.
     */
    private fun readMenuExpanded(menuExpanded: MutableState<Boolean>) = menuExpanded.value

    private fun writeMenuExpanded(menuExpanded: MutableState<Boolean>, value: Boolean) {
        menuExpanded.value = value
    }

    /**
     * The environment label reads this, so any write to selectedEnv updates the displayed
     * environment name.
     */
    private fun readSelectedEnv(selectedEnv: MutableState<Env>) = selectedEnv.value

    private fun writeSelectedEnv(selectedEnv: MutableState<Env>, env: Env) {
        selectedEnv.value = env
    }

    /**
     * Reads the State produced by collectAsState, which is "" before the token flow first emits.
     */
    private fun readToken(tokenState: State<String>) = tokenState.value

    /**
     * Closes the menu synchronously before launching applyEnv, so the dropdown disappears at once
     * even while applyEnv suspends; selectedEnv is handed to applyEnv rather than written here.
     */
    private fun applyEnvSelection(
        scope: CoroutineScope,
        menuExpanded: MutableState<Boolean>,
        context: Context,
        env: Env,
        selectedEnv: MutableState<Env>,
    ) {
        writeMenuExpanded(menuExpanded, false)
        scope.launch { applyEnv(context, env, selectedEnv) }
    }

}
