/*
 * A Voyager screen that binds or unbinds a WeChat identity to a training account after the user
 * enters that account's username and password. Three factories build a config that sets the title,
 * prompt, button label, dispatched action, whether the username is editable and whether a register
 * link appears. Content seeds a per-screen BindWeChatScreenModel with an openId and, when the
 * username is locked, the current user's name, then binds both input fields to the model and
 * dispatches the configured action. It reacts to the model's bind state, refreshing the shared
 * user info and popping on success or toasting on error. A separate dialog state shows an error
 * dialog until it is dismissed.
 */
package com.ixdalio.app.rong.ui.user.account.login

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.app.rong.ui.app.toastViewModel
import com.ixdalio.app.rong.ui.user.UserAction
import com.ixdalio.app.rong.ui.user.UserInfoUiState
import com.ixdalio.app.rong.ui.user.userScreenModel
import com.ixdalio.app.rong.ui.user.account.login.layout.AppTextButton
import com.ixdalio.app.rong.ui.user.account.login.layout.InputText
import com.ixdalio.app.rong.ui.user.platform.select.SelectPlatformScreen
import com.ixdalio.tool.layout.AppDialog
import com.ixdalio.tool.layout.AppDialogDefault
import com.ixdalio.tool.layout.AppElevatedButton
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.LoadingLayout

/**
 * 绑定或解绑微信账号
 */
class BindWeChatScreen private constructor(private val config: BindWeChatScreenConfig) : Screen {
    companion object {
        /**
         * The prompt says the WeChat account has no bound training account yet. Only this factory
         * passes showRegister and userNameEnabled as true, so the user can type any username or
         * leave for registration.
         */
        fun loginBindWeChat(openId: String): Screen {
            return BindWeChatScreen(
                BindWeChatScreenConfig(
                    openId = openId,
                    pageTitle = "绑定账号",
                    headTip = "您的微信还未绑定培训账号，请先进行账号绑定。",
                    actionLabel = "绑定",
                    action = BindWeChatAction.BindWeChat,
                    showRegister = true,
                    userNameEnabled = true
                )
            )
        }

        /**
         * Supplies the openId but leaves userNameEnabled at the config default; whenever that flag
         * is false, Content locks the username field and fills it from the current user info.
         */
        fun bindWeChat(openId: String): Screen {
            return BindWeChatScreen(
                BindWeChatScreenConfig(
                    openId = openId,
                    pageTitle = "绑定账号",
                    headTip = "请输入您的培训账号密码，进行账号绑定。",
                    actionLabel = "绑定",
                    action = BindWeChatAction.BindWeChat,
                )
            )
        }

        /**
         * No openId is passed, so Content falls back to the openId of the loaded user info, or an
         * empty string if none is available.
         */
        fun unbindWeChat(): Screen {
            return BindWeChatScreen(
                BindWeChatScreenConfig(
                    pageTitle = "解绑账号",
                    headTip = "请输入您的培训账号密码，进行账号解绑。",
                    actionLabel = "解绑",
                    action = BindWeChatAction.UnbindWeChat,
                )
            )
        }
    }

    @Composable
    override fun Content() {
        val focusManager = LocalFocusManager.current
        val navigator = LocalNavigator.currentOrThrow
        val userInfoUiState = userScreenModel.userInfoUiState.collectAsState()
        // derivedStateOf exposes the user info only while the shared state is Success and yields
        // null for any other state, so the lookups below can use safe calls.
        val userInfo = remember {
            derivedStateOf {
                (userInfoUiState.value as? UserInfoUiState.Success)?.userInfo
            }
        }
        val model = rememberScreenModel {
            BindWeChatScreenModel()
        }
        // Keyed on the model, so this runs once per model instance rather than on every
        // recomposition, and later typing is not overwritten. The values are read at that moment:
        // if user info is not yet Success, the empty-string fallbacks are stored.
        LaunchedEffect(model) {
            // Precedence example: loginBindWeChat("abc") gives "abc"; unbindWeChat() with a loaded
            // user gives that user's openId; with neither, the model gets "".
            model.openId = config.openId ?: userInfo.value?.openId ?: ""
            if (!config.userNameEnabled) {
                model.inputUsername = userInfo.value?.userName ?: ""
            }
        }
        val bindUiState = model.bindUiState.collectAsState()
        // Keyed on the bind state value, so each new state runs its branch once; Loading and any
        // other state do nothing here.
        LaunchedEffect(bindUiState.value) {
            when (val value = bindUiState.value) {
                is LoginUiState.Success -> {
                    // Asks the shared user model to reload user info, tagged with this screen's
                    // name, before leaving the screen.
                    userScreenModel.dispatch(UserAction.InitUserInfo("BindWeChatScreen"))
                    navigator.pop()
                }

                is LoginUiState.Error -> {
                    toastViewModel.show(value.message)
                }

                else -> {}
            }
        }
        Scaffold(
            topBar = {
                AppTopBar(
                    onBackClick = {
                        navigator.pop()
                    },
                    title = config.pageTitle
                )
            }
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize(),
            ) {
                // While loading, the whole form is replaced rather than disabled, and the same
                // label is shown for unbind as for bind.
                if (bindUiState.value is LoginUiState.Loading) {
                    LoadingLayout(message = "绑定中...")
                } else {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState()),
                    ) {
                        Text(
                            text = config.headTip,
                            modifier = Modifier
                                .padding(20.dp)
                                .fillMaxWidth(),
                            color = Color(0xFF333333),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W400,
                            textAlign = TextAlign.Center,
                            lineHeight = 20.sp
                        )
                        // Edits write straight into the model; when userNameEnabled is false the
                        // field is shown but cannot be edited. The Next key moves focus to the
                        // password field.
                        InputText(
                            value = model.inputUsername,
                            onValueChange = { model.inputUsername = it },
                            hint = "请输入培训账号",
                            modifier = Modifier
                                .padding(top = 28.dp)
                                .padding(horizontal = 15.dp),
                            enabled = config.userNameEnabled,
                            keyboardOptions = KeyboardOptions.Default.copy(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Next
                            ),
                            keyboardActions = KeyboardActions(
                                onNext = { focusManager.moveFocus(FocusDirection.Next) }
                            )
                        )
                        // The Done key dispatches the same configured action as the button, so
                        // submitting from the keyboard and tapping behave the same way.
                        InputText(
                            value = model.inputPassword,
                            onValueChange = { model.inputPassword = it },
                            hint = "请输入密码",
                            modifier = Modifier
                                .padding(top = 21.dp)
                                .padding(horizontal = 15.dp),
                            keyboardOptions = KeyboardOptions.Default.copy(
                                imeAction = ImeAction.Done
                            ),
                            keyboardActions = KeyboardActions(
                                onDone = { model.dispatch(config.action) }
                            ),
                            visualTransformation = PasswordVisualTransformation()
                        )
                        AppElevatedButton(
                            text = config.actionLabel,
                            onClick = { model.dispatch(action = config.action) },
                            modifier = Modifier
                                .padding(top = 25.dp)
                                .padding(horizontal = 15.dp)
                                .fillMaxWidth()
                        )
                        // replace swaps this screen for the register flow instead of pushing it,
                        // so going back from registration does not return to this form.
                        if (config.showRegister) {
                            AppTextButton(
                                text = "没有账户？去注册",
                                modifier = Modifier
                                    .padding(top = 10.dp)
                                    .padding(horizontal = 15.dp),
                                onClick = {
                                    navigator.replace(SelectPlatformScreen.register())
                                },
                            )
                        }
                    }
                }
            }
        }
        // The dialog is composed after the Scaffold, so it draws over the form and the loading
        // layout. Dismissing it dispatches HideDialog, which the model handles to leave the error
        // state.
        val bindDialogUiState = model.bindDialogUiState.collectAsState().value
        when (bindDialogUiState) {
            BindDialogUiState.Hide -> {}
            is BindDialogUiState.ShowError -> {
                AppDialog(
                    title = {
                        Icon(
                            imageVector = Icons.Rounded.Info,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.error
                        )
                    },
                    content = {
                        AppDialogDefault.Message(
                            text = bindDialogUiState.message
                        )
                    },
                    bottomButtons = {
                        AppDialogDefault.PrimaryButton(
                            text = "确定",
                            onClick = {
                                model.dispatch(BindWeChatAction.HideDialog)
                            }
                        )
                    }
                )
            }
        }
    }
}
