/*
 * Shows the account-and-password login form and reacts to the login screen model's two state
 * flows: one for login progress and one for dialogs. Field edits write straight into the model,
 * and every login button goes through onLoginClick. onLoginClick either asks the model for the
 * protocol consent dialog or starts a password or WeChat login. An effect keyed on the login state
 * handles each one-shot outcome: pop on success, replace with the bind screen, show a toast, or
 * open face verification. After the error and face verification outcomes it dispatches Idle. The
 * config field seeds both the model and the consent flag, so it must be set before the screen is
 * first shown, as develop() does.
 */
package com.ixdalio.app.rong.ui.user.account.login

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.app.rong.AppApplication
import com.ixdalio.app.rong.R
import com.ixdalio.app.rong.navigator.openWebScreen
import com.ixdalio.app.rong.ui.app.toastViewModel
import com.ixdalio.app.rong.ui.layout.MainBackground
import com.ixdalio.app.rong.ui.user.UserAction
import com.ixdalio.app.rong.ui.user.userScreenModel
import com.ixdalio.app.rong.ui.user.account.login.layout.AppTextButton
import com.ixdalio.app.rong.ui.user.account.login.layout.InputText
import com.ixdalio.app.rong.ui.user.account.login.layout.ProtocolBar
import com.ixdalio.app.rong.ui.user.account.login.layout.PuzzleVerification
import com.ixdalio.app.rong.ui.user.platform.select.SelectPlatformScreen
import com.ixdalio.app.service.AppServiceInfo
import com.ixdalio.tool.context.findActivity
import com.ixdalio.tool.layout.AppDialog
import com.ixdalio.tool.layout.AppDialogDefault
import com.ixdalio.tool.layout.AppElevatedButton
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.LoadingLayout
import com.ixdalio.wechat.WeChatLogin
import com.ixdalio.wechat.WeChatLoginResult
import kotlinx.coroutines.launch

/**
 * 登录页
 *
 * @see LoginScreenModel
 */
class LoginScreen : Screen {

    /**
     * Both the form and the dialogs come from the same model. The main layout is drawn first and
     * the active dialog last, with the dialog chosen by loginDialogUiState.
     */
    @Composable
    override fun Content() {
        val context: Context = LocalContext.current
        // currentOrThrow throws if this screen is composed outside a Voyager Navigator.
        val navigator: Navigator = LocalNavigator.currentOrThrow
        val focusManager: FocusManager = LocalFocusManager.current

        // Consent lives in composition state rather than in the model, seeded once from config.
        // Checking the box or accepting the dialog sets it to true; unchecking the box sets it
        // back to false.
        var isCheckedProtocol by remember { mutableStateOf(config.isCheckedProtocol) }

        //region screenModel
        val loginScreenModel: LoginScreenModel = rememberScreenModel {
            // rememberScreenModel runs this factory only when no model is cached for this screen,
            // so the config values are copied into the inputs once. Later recompositions keep
            // whatever the user has typed.
            LoginScreenModel().apply {
                inputUsername = config.username
                inputPassword = config.password
                needTransformPassword = config.needTransformPassword
            }
        }
        //endregion

        //region login
        val loginUiState: LoginUiState by loginScreenModel.loginUiState.collectAsState()

        // The effect restarts only when loginUiState changes by equality, so two equal states in a
        // row would not run it twice. That is why the Error and FaceVerification branches dispatch
        // Idle once they have been handled.
        LaunchedEffect(loginUiState) {
            when (val state: LoginUiState = loginUiState) {
                is LoginUiState.Success -> {
                    // 刷新用户缓存
                    userScreenModel.dispatch(UserAction.InitUserInfo(TAG))
                    navigator.pop()
                }

                is LoginUiState.BindWeChat -> {
                    // replace swaps this screen for the bind screen, so going back from binding
                    // does not return to the login form.
                    navigator.replace(BindWeChatScreen.loginBindWeChat(state.openId))
                }

                is LoginUiState.Error -> {
                    // The toast is shown and the state is moved on at once, so a later failure
                    // with the same message still triggers the effect again.
                    toastViewModel.show(state.message)
                    loginScreenModel.dispatch(LoginAction.Idle)
                }

                is LoginUiState.FaceVerification -> {
                    // The callback runs after the web screen reports back, while the web screen
                    // still covers this one and this composition (with its scope) is gone. It
                    // launches on the screen model's scope, which lasts while the login screen is
                    // on the stack. On true the password login is retried with the values still
                    // held in the model.
                    navigator.openWebScreen(state.url) {
                        loginScreenModel.screenModelScope.launch {
                            Log.d(TAG, "onRefresh: $it")
                            if (it) {
                                loginScreenModel.dispatch(LoginAction.Login)
                            } else {
                                with(AppServiceInfo) { AppApplication.instance.updateToken("") }
                            }
                        }
                    }
                    // Idle is dispatched right after the web screen is opened, so the same
                    // FaceVerification state cannot reopen it when this screen is composed again.
                    loginScreenModel.dispatch(LoginAction.Idle)
                }

                else -> Unit
            }
        }
        //endregion

        //region template
        MainBackground(modifier = Modifier
            .fillMaxSize()
            .background(Color.White), 245.dp) {
            // The top bar's back action pops this screen without touching the login state.
            AppTopBar({ navigator.pop() })

            // While loading, the whole form is replaced by a spinner. The typed values are not
            // lost because they are held in the model, not in the removed fields.
            when (loginUiState) {
                is LoginUiState.Loading -> {
                    LoadingLayout(message = "登录中...")
                }

                else -> {
                    // The column scrolls so the fixed paddings, which add up to well over the
                    // screen height of small devices, stay reachable when the keyboard is open.
                    Column(
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .padding(20.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The logo is decorative, so it has no content description.
                        Image(
                            painter = painterResource(R.drawable.ic_intro_logo),
                            modifier = Modifier.size(50.dp),
                            contentDescription = null,
                        )

                        Text(
                            modifier = Modifier.padding(top = 13.5.dp),
                            text = "创未来   联世界",
                            color = Color(0xFF333333),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 25.sp,
                        )

                        Text(
                            modifier = Modifier
                                .padding(top = 54.dp)
                                .fillMaxWidth(),
                            text = "账号密码登录",
                            color = Color(0xFF333333),
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 28.sp,
                        )

                        // The field reads from and writes to the model's inputUsername. That makes
                        // the model the single place the Login action can take the username from.
                        InputText(
                            modifier = Modifier.padding(top = 28.dp),
                            value = loginScreenModel.inputUsername,
                            hint = "请输入培训账号",
                            onValueChange = { loginScreenModel.inputUsername = it },
                            keyboardOptions = KeyboardOptions.Default.copy(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Next,
                            ),
                            keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Next) }),
                        )

                        // Pressing Done on the password keyboard takes the same path as the Login
                        // button, including the consent check.
                        InputText(
                            modifier = Modifier.padding(top = 21.dp),
                            value = loginScreenModel.inputPassword,
                            hint = "请输入密码",
                            onValueChange = { loginScreenModel.inputPassword = it },
                            keyboardOptions = KeyboardOptions.Default.copy(
                                imeAction = ImeAction.Done,
                            ),
                            keyboardActions = KeyboardActions(onDone = {
                                onLoginClick(
                                    isCheckedProtocol = isCheckedProtocol,
                                    loginScreenModel = loginScreenModel,
                                )
                            }),
                            visualTransformation = PasswordVisualTransformation(),
                        )

                        // Toggling the bar only updates the local flag. Nothing is dispatched
                        // until a login is attempted.
                        ProtocolBar(
                            isChecked = isCheckedProtocol,
                            modifier = Modifier.padding(top = 16.dp),
                            onCheckedChange = { isCheckedProtocol = it },
                        )

                        // This always uses the password path, because isWeChat and activity keep
                        // their defaults.
                        AppElevatedButton(
                            modifier = Modifier
                                .padding(top = 25.dp)
                                .fillMaxWidth(),
                            text = "登录",
                            onClick = {
                                onLoginClick(
                                    isCheckedProtocol = isCheckedProtocol,
                                    loginScreenModel = loginScreenModel,
                                )
                            },
                        )

                        // SpaceBetween pushes the two text buttons to opposite edges of the
                        // full-width row.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // 注册账号
                            AppTextButton("注册账号") {
                                // push keeps the login screen beneath, so backing out of the
                                // register flow returns here.
                                navigator.push(SelectPlatformScreen.register())
                            }

                            // 忘记密码
                            AppTextButton("忘记密码") {
                                // The forgot-password flow is also pushed, so this screen stays on
                                // the stack below it.
                                navigator.push(SelectPlatformScreen.forgetPassword())
                            }
                        }

                        Text(
                            modifier = Modifier.padding(top = 32.dp),
                            text = "快捷登录",
                            color = Color(0xFF666666),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 20.sp,
                        )

                        Row(
                            modifier = Modifier.padding(top = 10.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // The WeChat icon is clipped to a circle before clickable is applied,
                            // so the touch ripple is also circular.
                            Image(
                                painter = painterResource(R.drawable.ic_wechat),
                                modifier = Modifier
                                    .size(33.dp)
                                    .clip(CircleShape)
                                    .clickable {
                                        // findActivity may give null here. onLoginClick then does
                                        // nothing at all for WeChat, with no toast.
                                        onLoginClick(
                                            isCheckedProtocol = isCheckedProtocol,
                                            loginScreenModel = loginScreenModel,
                                            isWeChat = true,
                                            activity = context.findActivity(),
                                        )
                                    },
                                contentDescription = null,
                            )
                        }

                        Text(
                            modifier = Modifier.padding(top = 40.dp),
                            text = "© 示例企业",
                            color = Color(0xFF999999),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 16.5.sp,
                        )
                    }
                }
            }
        }
        //endregion

        //region dialog

        val loginDialogUiState: LoginDialogUiState by loginScreenModel.loginDialogUiState.collectAsState()

        // Exactly one dialog branch is composed at a time, decided by the current dialog state.
        // Hide composes nothing.
        when (val state = loginDialogUiState) {
            LoginDialogUiState.Hide -> Unit
            is LoginDialogUiState.Protocol -> {
                // Declining only hides the dialog, which leaves consent unchecked and starts no
                // login.
                AppDialog(title = { AppDialogDefault.Title("温馨提示") }, content = { AppDialogDefault.Message("为保护您的个人信息安全，点击“同意并登录”前，请先阅读《用户协议》和《隐私政策》。") }, bottomButtons = {
                    AppDialogDefault.SecondaryButton("不同意") { loginScreenModel.dispatch(LoginAction.HideDialog) }
                    Spacer(Modifier.width(16.dp))
                    AppDialogDefault.PrimaryButton("同意并登录") {
                        // The dialog is hidden first, then consent is recorded locally. The login
                        // is then retried with true passed directly, because the local var would
                        // not yet show the new value inside this call.
                        loginScreenModel.dispatch(LoginAction.HideDialog)
                        isCheckedProtocol = true
                        // state.target holds which button opened the dialog. The user's original
                        // choice of WeChat or password login therefore goes ahead after they
                        // agree.
                        onLoginClick(
                            isCheckedProtocol = true,
                            loginScreenModel = loginScreenModel,
                            isWeChat = state.target == LoginProtocolTarget.WeChat,
                            activity = context.findActivity(),
                        )
                    }
                })
            }
            is LoginDialogUiState.Puzzle -> {
                // The title is a row with the prompt text on the left and a close icon on the
                // right. The text takes the spare width via weight(1f).
                AppDialog(title = {
                    Row(
                        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
                    ) {
                        AppDialogDefault.Title(
                            text = "为了您的账户安全，请按照下方操作进行验证", modifier = Modifier
                                .padding(end = 16.dp)
                                .weight(1f), textStyle = TextStyle(
                                color = Color(0xFF333333),
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Normal,
                                lineHeight = 18.5.sp
                            )
                        )
                        Icon(
                            painter = painterResource(R.drawable.ic_close),
                            modifier = Modifier
                                .size(24.dp)
                                .clickable {
                                    // Closing dispatches Idle rather than HideDialog, the same
                                    // action the effect uses after an error.
                                    loginScreenModel.dispatch(LoginAction.Idle)
                                },
                            contentDescription = null,
                            tint = Color(0xFF333333),
                        )
                    }
                }, content = {
                    PuzzleVerification(puzzleInfo = state.puzzleInfo) {
                        // The dialog is hidden before the verification result is sent, so the
                        // puzzle is gone by the time the model acts on the result.
                        loginScreenModel.dispatch(LoginAction.HideDialog)
                        loginScreenModel.dispatch(LoginAction.Verification(it))
                    }
                }, bottomButtons = {})
            }

            is LoginDialogUiState.ShowError -> {
                // Unlike the toast used for LoginUiState.Error, this error waits for the user to
                // tap OK, which hides it.
                AppDialog(title = { AppDialogDefault.Title(text = "登录失败") }, content = {
                    AppDialogDefault.Message(text = state.message)
                }, bottomButtons = {
                    AppDialogDefault.PrimaryButton("确定") {
                        loginScreenModel.dispatch(LoginAction.HideDialog)
                    }
                })
            }
        }
        //endregion
    }

    /**
     * 账号密码登录，或微信登录
     *
     * @param isCheckedProtocol 是否同意协议
     * @param loginScreenModel 登录页 [LoginScreenModel]
     * @param isWeChat 是否微信登录
     * @param activity [Activity]
     */
    private fun onLoginClick(
        isCheckedProtocol: Boolean,
        loginScreenModel: LoginScreenModel,
        isWeChat: Boolean = false,
        activity: Activity? = null,
    ) {
        // Without consent, no login is started. The consent dialog is requested instead, tagged
        // with the chosen method so that the agree button can resume the same one.
        if (!isCheckedProtocol) {
            loginScreenModel.dispatch(
                LoginAction.ShowProtocolDialog(
                    if (isWeChat) LoginProtocolTarget.WeChat else LoginProtocolTarget.Password
                )
            )
            return
        }

        // Nothing is dispatched here for WeChat. The model receives a WeChatLogin action only
        // later, from the SDK callback.
        if (isWeChat) {
            // With a null activity the WeChat branch is skipped silently.
            activity?.let { activityOrNull ->
                // 微信登录
                WeChatLogin.login(activity = activityOrNull,
                    onLoginResult = {
                        if (it is WeChatLoginResult.WeChatLoginSuccess) {
                            // Only a success result carries a code, and that code is handed to the
                            // model to finish the login.
                            loginScreenModel.dispatch(LoginAction.WeChatLogin(it.code))
                        } else {
                            // Every non-success result is logged and collapsed into one generic
                            // toast.
                            Log.d(TAG, "WeChatLogin: $it")
                            toastViewModel.show("微信登录授权失败")
                        }
                    })
            }
        } else {
            // The password login reads the username and password already stored in the model by
            // the input fields.
            loginScreenModel.dispatch(LoginAction.Login)
        }
    }

    /**
     * 登录页配置
     *
     * @param username 账号
     * @param password 密码
     * @param isCheckedProtocol 是否同意协议
     * @param needTransformPassword 密码是否需要转换
     */
    private data class LoginScreenConfig(
        val username: String = "",
        val password: String = "",
        val isCheckedProtocol: Boolean = false,
        val needTransformPassword: Boolean = true,
    ) : java.io.Serializable

    /**
     * 登录页配置
     */
    private var config: LoginScreenConfig = LoginScreenConfig()

    /**
     * 伴生区
     */
    companion object {

        // TAG is used both for log lines and as the source tag on the user info refresh.
        private const val TAG: String = "LoginScreen"

        /**
         * 登录页开发者模式，需要入参
         *
         * @param username 账号
         * @param password 密码
         * @param needTransformPassword 密码是否需要转换
         */
        fun develop(
            username: String = "",
            password: String = "",
            needTransformPassword: Boolean = true,
        ): LoginScreen {
            // The apply block runs on the new instance, and the config it assigns belongs to that
            // instance only. develop() changes just this screen. Protocol
            // consent is preset to true, so this screen skips the consent dialog.
            return LoginScreen().apply {
                // This assignment happens before Content first runs, so the factory in
                // rememberScreenModel and the remembered consent flag both see these values. Since
                // Voyager screens are Serializable, the config is a Serializable data class so it
                // can be saved along with the screen.
                config = LoginScreenConfig(
                    username = username,
                    password = password,
                    isCheckedProtocol = true,
                    needTransformPassword = needTransformPassword,
                )
            }
        }
    }
}
