/*
 * Shows a password-change form of three masked fields whose text lives in remembered Compose
 * state. On Save it checks the input locally in a fixed order. Only when every check passes does
 * it send the old and new passwords to ApiUser.updatePassword. The response listener shows a toast
 * for each outcome, and on success it navigates up.
 */
package com.ixdalio.rx.compose.account

import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.ixdalio.rx.compose.layout.RXScaffold
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.network.user.UserModel
import com.ixdalio.rx.utils.UserManager

/** Changes the password: the old one, and the new one (6 or more characters) twice. */
@Composable
fun UpdatePasswordScreen(onNavigateUp: () -> Unit) {
    val context = LocalContext.current
    var oldPassword by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    var surePassword by remember { mutableStateOf("") }
    // The lambda captures the context read during composition, so the network listener's callbacks
    // can show messages later.
    val toast = { text: String -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    RXScaffold(title = "修改密码", onNavigationClick = onNavigateUp) {
        Column(Modifier.padding(16.dp)) {
            // The pairs are rebuilt with current values on each recomposition, and the index i
            // routes edits back: 0 to the old password, 1 to the new one and any other index to
            // the confirmation, so adding a field means extending that when.
            listOf("原密码" to oldPassword, "新密码" to newPassword, "确认密码" to surePassword).forEachIndexed { i, (label, value) ->
                OutlinedTextField(
                    value = value,
                    onValueChange = { when (i) { 0 -> oldPassword = it; 1 -> newPassword = it; else -> surePassword = it } },
                    label = { Text(label) },
                    visualTransformation = PasswordVisualTransformation(),
                    modifier = Modifier.fillMaxWidth()
                )
            }
            Button(modifier = Modifier.fillMaxWidth().padding(top = 24.dp), onClick = {
                when {
                    oldPassword.isEmpty() -> toast("请输入原密码")
                    newPassword.isEmpty() -> toast("请输入新密码")
                    newPassword.length < 6 -> toast("密码不能小于6位")
                    newPassword != surePassword -> toast("两次输入的密码不一致")
                    else -> ApiUser.updatePassword(oldPassword, newPassword, object : Network.OnResponseModelListener<UserModel.UserInfoModel> {
                        override fun onSuccess(model: UserModel.UserInfoModel?) {
                            // A null model still counts as success: the toast and navigation
                            // happen, but the stored user is left unchanged.
                            if (model != null) UserManager.setUser(model)
                            toast("密码修改成功")
                            onNavigateUp()
                        }

                        // The status code is ignored and only the message is shown.
                        override fun onFailure(status: Int, message: String) = toast(message)

                        override fun onError(message: String) = toast(message)
                    })
                }
            }) { Text("保存") }
        }
    }
}
