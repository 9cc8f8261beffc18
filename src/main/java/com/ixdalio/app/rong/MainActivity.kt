/*
 * Builds an edge-to-edge Compose UI in which a Voyager navigator, rooted at MainScreen, is wrapped
 * by the theme and a service-error layout. It connects the course, transaction and error-code
 * modules through global callback properties. Callbacks that navigate are reassigned in a
 * SideEffect on each composition. Toast callbacks and the toast collector are set once per
 * onCreate. A dialog held by appConfigViewModel is drawn above the current screen, and each of its
 * buttons runs one action and then hides the dialog. Every resume refreshes state and, once the
 * intro protocol is agreed, sets up Tbs and analytics.
 */
package com.ixdalio.app.rong

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalUriHandler
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import cafe.adriel.voyager.navigator.CurrentScreen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.app.rong.ui.app.AppConfigAction
import com.ixdalio.app.rong.navigator.openWebScreen
import com.ixdalio.app.rong.ui.app.MainScreen
import com.ixdalio.app.rong.ui.app.appConfigViewModel
import com.ixdalio.app.rong.ui.app.toastViewModel
import com.ixdalio.app.rong.ui.app.layout.ServiceError
import com.ixdalio.app.rong.ui.intro.IntroSetting
import com.ixdalio.app.rong.ui.theme.RongXueTheme
import com.ixdalio.app.rong.ui.user.UserInfoUiState
import com.ixdalio.app.rong.ui.user.userScreenModel
import com.ixdalio.app.rong.ui.user.account.password.UpdatePasswordScreen
import com.ixdalio.app.service.ErrorCodePlugin
import com.ixdalio.app.service.course.model.ResultDialog
import com.ixdalio.app.service.course.model.ResultDialogActionType
import com.ixdalio.app.service.userAgentPluginConfig
import com.ixdalio.course.CourseModuleExchanger
import com.ixdalio.course.info.ResultDialogUiState
import com.ixdalio.course.navigator.openCourseInfoScreen
import com.ixdalio.course.plan.info.PlanInfoScreen
import com.ixdalio.kit.umeng.UMengAnalysis
import com.ixdalio.tbs.Tbs
import com.ixdalio.tbs.chromeMajorVersion
import com.ixdalio.tool.layout.AppDialog
import com.ixdalio.tool.layout.AppDialogDefault
import com.ixdalio.transaction.TransactionModuleExchanger
import com.ixdalio.transaction.order.OrderListScreen
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {

    companion object {
        /**
         * Used as the log tag by the exchanger callbacks below.
         */
        private const val TAG: String = "MainActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turn off the decor fitting system windows, which means we need to through
        // handling insets between the content and system windows.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        enableEdgeToEdge()
        setContent {
            RongXueTheme {
                ServiceError {
                    // InitExchanger must run inside this content lambda, because it reads
                    // LocalNavigator, which only the Navigator provides.
                    Navigator(MainScreen()) { navigator ->
                        InitExchanger()
                        // Make my current screen (MainScreen()) get displayed
                        CurrentScreen()
                        // collectAsState recomposes this block whenever the dialog state changes;
                        // Hide draws nothing, and Show emits the dialog after CurrentScreen so it
                        // sits on top of it.
                        when (val dialog = appConfigViewModel.dialogUiState.collectAsState().value) {
                            ResultDialogUiState.Hide -> {}
                            is ResultDialogUiState.Show -> {
                                AppTopDialog(dialog.dialog)
                            }
                        }
                    }
                }
            }
        }
        // 初始化外部导航模块
        initExchanger()
    }

    @Composable
    private fun AppTopDialog(dialog: ResultDialog) {
        // The activity is kept so that button work is launched in its lifecycleScope, which lives
        // as long as the activity rather than only while this dialog is composed.
        val ctx = this
        // currentOrThrow throws when no Navigator is provided, so this composable may only be
        // called inside Navigator content, as onCreate does.
        val navigator = LocalNavigator.currentOrThrow
        AppDialog(
            title = {
                AppDialogDefault.Title(text = dialog.title)
            },
            content = {
                AppDialogDefault.Message(text = dialog.content)
            },
            bottomButtons = {
                val actions = dialog.actions
                val uriHandler = LocalUriHandler.current
                for (action in actions) {
                    // Each action gets one primary button, in list order; an empty actions list
                    // leaves the dialog with no buttons.
                    AppDialogDefault.PrimaryButton(action.title) {
                        when (action.action) {
                            ResultDialogActionType.PushOrderList -> {
                                navigator.push(OrderListScreen())
                            }
                            ResultDialogActionType.PushCourseDetail -> {
                                // A missing planId or courseId becomes an empty string, and the
                                // three middle arguments are always empty.
                                navigator.openCourseInfoScreen(
                                    action.data?.planId ?: "",
                                    "",
                                    "",
                                    "",
                                    action.data?.courseId ?: "",
                                )
                            }
                            ResultDialogActionType.PushPlanDetail -> {
                                navigator.push(PlanInfoScreen(action.data?.planId ?: ""))
                            }
                            ResultDialogActionType.PushUpdatePassword -> {
                                val data = action.data
                                if (data != null) {
                                   // The flag is inverted: force = true pushes
                                   // UpdatePasswordScreen(false), and force = false pushes
                                   // UpdatePasswordScreen(true); null data pushes nothing.
                                   navigator.push(UpdatePasswordScreen(data.force.not()))
                                }
                            }
                            // Both types share openWebOrProfile, which is a launched call that
                            // receives the whole data object; with null data nothing happens.
                            ResultDialogActionType.PushUserProfile,
                            ResultDialogActionType.PushWeb -> {
                                val data = action.data
                                if (data != null) {
                                    ctx.lifecycleScope.launch {
                                        navigator.openWebOrProfile(data)
                                    }
                                }
                            }
                            ResultDialogActionType.PushBrowser -> {
                                // Null data or a null url both fall back to an empty string, which
                                // is only logged, so no browser is opened.
                                val url = action.data?.url ?: ""
                                if (url.isEmpty()) {
                                    Log.d("TAG", "ResultDialogAction.data.url is empty")
                                } else {
                                    uriHandler.openUri(url)
                                }
                            }
                            // Logging out is launched in the activity scope so that it keeps
                            // running after the dialog is hidden.
                            ResultDialogActionType.Logout -> {
                                ctx.lifecycleScope.launch {
                                    ctx.logoutUser()
                                }
                            }
                            else -> {

                            }
                        }
                        // This runs after every branch, including else and the null-data cases, so
                        // any tap hides the dialog; launched navigation may still be running at
                        // that point.
                        appConfigViewModel.dispatch(AppConfigAction.HideDialog)
                    }
                }
            }
        )
    }

    /**
     * Runs on every resume, not only the first, so both coroutines are launched again each time.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            onResumeUpdate()
        }
        lifecycleScope.launch {
            // The agreement callback gates everything below it; if the protocol is not agreed,
            // neither Tbs nor analytics is initialized on this resume.
            with(IntroSetting) { this@MainActivity.isAgreeIntroProtocol { isAgree ->
                if (isAgree) {
                    // 初始化QQ文件查看插件
                    if (userAgentPluginConfig.headerValue.chromeMajorVersion() < 89) {
                        // This is chosen by the Chrome major version in the user-agent header: 88
                        // initializes Tbs, while 89 or 90 skip it.
                        with(Tbs) { this@MainActivity.initTbs() }
                    }
                    UMengAnalysis.initAfterProtocolAgreed(this@MainActivity)
                }
            } }
        }
    }

    /**
     * Installs the module callbacks that need the current navigator, the user info and a
     * composition-bound coroutine scope.
     */
    @Composable
    private fun InitExchanger() {
        val navigator = LocalNavigator.currentOrThrow
        val coroutineScope = rememberCoroutineScope()
        // userInfo is non-null only while the state is Success; Loading, error or any other state
        // yields null.
        val userInfoUiState = userScreenModel.userInfoUiState.collectAsState()
        val userInfo by remember {
            derivedStateOf {
                (userInfoUiState.value as? UserInfoUiState.Success)?.userInfo
            }
        }
        // SideEffect runs after each successful composition and overwrites the global callbacks,
        // so they always capture the latest navigator and scope. Their launches use
        // rememberCoroutineScope, which is cancelled when this composable leaves composition.
        SideEffect {
            // Fires when the error-code plugin reports that a login is required, and opens the
            // login screen from the current navigator.
            ErrorCodePlugin.ErrorCodeConfig.onRequireLogin = {
                Log.d(TAG, "onRequireLogin: ")
                coroutineScope.launch {
                    navigator.showLoginScreen()
                }
            }
            CourseModuleExchanger.openWebScreen = { url ->
                Log.d(TAG, "openWebScreen: url = $url")
                coroutineScope.launch {
                    navigator.openWebScreen(url)
                }
            }
            CourseModuleExchanger.openMainCourseScreen = {
                Log.d(TAG, "openMainCourseScreen: ")
                coroutineScope.launch {
                    navigator.openMainCourseScreen()
                }
            }
            // The url given by the course module is passed straight through to the settle screen.
            CourseModuleExchanger.openSettleScreen = { url ->
                Log.d(TAG, "openSettleScreen: ")
                coroutineScope.launch {
                    navigator.openSettleScreen(url)
                }
            }
            // userInfo is read when the callback is invoked, not when it is assigned, so it
            // reflects the latest user state. A null or empty examUrl shows a toast instead of
            // navigating.
            CourseModuleExchanger.openExamScreen = {
                when (val examUrl = userInfo?.examUrl) {
                    null, "" -> {
                        // 地址为空
                        toastViewModel.show("地址为空，打开失败")
                    }
                    else -> {
                        coroutineScope.launch {
                            navigator.openExamScreen(examUrl)
                        }
                    }
                }
            }
            // Lets the transaction module switch to the main learning screen without a reference
            // to the navigator.
            TransactionModuleExchanger.openMainLearning = {
                Log.d(TAG, "openMainLearning: ")
                coroutineScope.launch {
                    navigator.openMainLearning()
                }
            }
        }
    }

    /**
     * Toast callbacks need no navigator, so they are set here once per onCreate, after setContent,
     * rather than in the SideEffect.
     */
    private fun initExchanger() {
        CourseModuleExchanger.showToast = {
            Log.d(TAG, "CourseModuleExchanger: showToast = $it")
            toastViewModel.show(it)
        }
        TransactionModuleExchanger.showToast = {
            Log.d(TAG, "TransactionModuleExchanger: showToast = $it")
            toastViewModel.show(it)
        }
        // collect suspends while the flow is active, so this coroutine stays busy until the flow
        // completes or the lifecycle scope is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            toastViewModel.uiState.collect(MainActivityToastCollector(this@MainActivity))
        }
        // The refresh gets its own coroutine because, in the one above, it would wait until
        // collect returned.
        lifecycleScope.launch {
            refreshExchangerState()
        }
    }

}
