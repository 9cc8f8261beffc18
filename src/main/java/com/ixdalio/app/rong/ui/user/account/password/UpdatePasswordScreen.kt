/*
 * Shows a change-password form in a Voyager navigator and drives it from
 * UpdatePasswordScreenModel. On entry it asks the model to load the password rule and tip, then
 * binds three password fields to the model's Compose state. Confirm, from the button or from the
 * last field's Done key, validates locally and, if that passes, dispatches UpdatePassword. The
 * screen reacts to the model's state flow: Loading swaps the button for a spinner, Error shows a
 * toast and resets to Idle, and Success clears the session and replaces the stack with the login
 * screen.
 */
package com.ixdalio.app.rong.ui.user.account.password

import com.ixdalio.app.service.app.model.RegularConfigItem
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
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
import com.ixdalio.app.rong.ui.user.userScreenModel
import com.ixdalio.app.rong.ui.user.account.login.LoginScreen
import com.ixdalio.app.rong.ui.user.account.login.layout.InputText
import com.ixdalio.app.service.AppServiceInfo
import com.ixdalio.course.download.clearDownloadData
import com.ixdalio.tool.layout.AppElevatedButton
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.LoadingLayout
import kotlinx.coroutines.launch

/**
 * 校验密码
 */
fun String.checkPassword(passwordRegular: RegularConfigItem?): String {
    // Returns an empty string when the text passes or no rule is loaded, otherwise the rule's
    // message. contains does a find, so the pattern only has to match somewhere in the text unless
    // it anchors itself; with a rule value of \d, "abc" yields the message and "a1" yields an
    // empty string.
    return passwordRegular?.let {
        if (this.contains(Regex(it.value))) {
            ""
        } else {
            it.message
        }
    } ?: ""
}

/**
 * With enableBackHandle false, the top bar gets no back button and system back does nothing.
 */
class UpdatePasswordScreen(
    private val enableBackHandle: Boolean = true
) : Screen {

    @Composable
    override fun Content() {
        val keyboardController = LocalSoftwareKeyboardController.current
        val focusManager = LocalFocusManager.current
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val navigator = LocalNavigator.currentOrThrow
        val screenModel = rememberScreenModel { UpdatePasswordScreenModel() }
        // Follows the Loading and Idle states. Error sets it to false only through its reset to
        // Idle, and Success leaves it true, so the spinner stays until navigation.
        val isLoading = remember {
            mutableStateOf(false)
        }

        // Keyed on the context, so the config is fetched once when the content enters composition.
        // The fetch passes through Loading, which hides the confirm button until it ends.
        LaunchedEffect(context) {
            screenModel.dispatch(UpdatePasswordAction.PasswordConfig)
        }

        // System back is always consumed here; the pop happens only when enableBackHandle is true.
        BackHandler {
            if (enableBackHandle) {
                navigator.pop()
            }
        }

        androidx.compose.material3.Scaffold(
            topBar = {
                AppTopBar(
                    onBackClick = if (enableBackHandle) {
                        {
                            navigator.pop()
                        }
                    } else {
                        null
                    },
                    title = "修改密码"
                )
            }
        ) { innerPadding ->
            Column(
                Modifier
                    .padding(innerPadding)
                    .fillMaxSize()
                    .background(Color(0xFFF8F8F8))
                    .padding(top = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = screenModel.passwordTip,
                    modifier = Modifier.padding(15.dp),
                    color = Color(0xFF999999),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 16.5.sp
                )
                // Shared by the old and new password fields; Next moves focus down to the
                // following field.
                val keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                )
                val keyboardActions = KeyboardActions(
                    onNext = { focusManager.moveFocus(FocusDirection.Next) }
                )
                // One mask instance serves all three fields.
                val visualTransformation = PasswordVisualTransformation()

                InputText(
                    hint = "原始密码",
                    value = screenModel.inputOldPassword,
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    visualTransformation = visualTransformation,
                    onValueChange = {
                        screenModel.inputOldPassword = it
                    }
                )
                InputText(
                    hint = "新密码　",
                    value = screenModel.inputNewPassword,
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    visualTransformation = visualTransformation,
                    onValueChange = {
                        screenModel.inputNewPassword = it
                    }
                )
                // Done on the confirmation field runs the same check and submit as the button.
                InputText(
                    hint = "确认密码",
                    value = screenModel.inputConfirmPassword,
                    keyboardOptions = KeyboardOptions.Default.copy(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            onConfirmClick(keyboardController, screenModel)
                        }
                    ),
                    visualTransformation = visualTransformation,
                    onValueChange = {
                        screenModel.inputConfirmPassword = it
                    }
                )

                val updatePasswordUiState by screenModel
                    .updatePasswordUiState
                    .collectAsState()
                // Evaluated on every recomposition. Error dispatches ResetState, which moves the
                // flow back to Idle and leaves this branch.
                when (updatePasswordUiState) {
                    is UpdatePasswordUiState.Error -> {
                        // The message is read through a cast because a delegated property cannot
                        // be smart-cast.
                        toastViewModel.show(
                            (updatePasswordUiState as UpdatePasswordUiState.Error).message
                        )
                        screenModel.dispatch(UpdatePasswordAction.ResetState)
                    }

                    UpdatePasswordUiState.Idle -> {
                        isLoading.value = false
                    }

                    UpdatePasswordUiState.Loading -> {
                        isLoading.value = true
                    }

                    UpdatePasswordUiState.Success -> {
                        // Keyed on the context, so the sign-out runs once while Success is shown.
                        // The work runs in the screen's remembered scope, not the effect's own, so
                        // it does not depend on this branch staying composed.
                        LaunchedEffect(context) {
                            scope.launch {
                                //清除 token
                                with(AppServiceInfo) { context.updateToken("") }
                                //清除登录用户数据
                                userScreenModel.dispatch(UserAction.OnLogout)
                                //清除下载数据
                                clearDownloadData()
                                // Session data is cleared before navigating. Login replaces all
                                // above the root, so back cannot return to this screen, and (a
                                // replace, not a push) the screens taken off drop their models:
                                // a kept Success would sign out the next open of this screen.
                                navigator.replaceAll(listOf(navigator.items.first(), LoginScreen()))
                            }
                        }
                    }
                }

                if (isLoading.value) {
                    LoadingLayout()
                } else {
                    AppElevatedButton(
                        text = "确认修改密码",
                        onClick = {
                            onConfirmClick(keyboardController, screenModel)
                        },
                        modifier = Modifier
                            .padding(20.dp)
                            .fillMaxWidth()
                    )
                }
            }
        }
    }

    /**
     * Validation runs in a fixed order, and only the first problem is shown: empty old password,
     * empty new password, empty confirmation, then mismatch. For example, a filled old password
     * with new "a" and confirm "b" gives the mismatch tip. Only when all of these pass is the new
     * password checked against the loaded rule, and only a passing result dispatches
     * UpdatePassword.
     */
    private fun onConfirmClick(
        keyboardController: SoftwareKeyboardController?,
        screenModel: UpdatePasswordScreenModel
    ) {
        keyboardController?.hide()
        val tip = if (screenModel.inputOldPassword.isEmpty()) {
            "请输入原始密码"
        } else if (screenModel.inputNewPassword.isEmpty()) {
            "请输入新密码"
        } else if (screenModel.inputConfirmPassword.isEmpty()) {
            "请输入确认密码"
        } else if (screenModel.inputNewPassword != screenModel.inputConfirmPassword) {
            "新密码和确认密码不一致"
        } else ""
        if (tip.isEmpty()) {
            // A null rule, as before the config loads or after loading fails, lets any new
            // password through.
            val checkTip = screenModel.inputNewPassword.checkPassword(
                screenModel.passwordRegular
            )
            if (checkTip.isNotEmpty()) {
                toastViewModel.show(checkTip)
            } else {
                screenModel.dispatch(UpdatePasswordAction.UpdatePassword)
            }
        } else {
            toastViewModel.show(message = tip)
        }
    }
}
