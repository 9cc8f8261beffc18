/*
 * Holds the signed-in user's profile and count as Compose state, filled by one call to the user
 * info API. Nothing is requested when no login name is stored. Failures go to the caller's
 * onError.
 */
package com.ixdalio.rx.compose.account

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.network.user.UserModel
import com.ixdalio.rx.utils.UserManager

class UserCenterViewModel : ViewModel() {
    /**
     * Both stay null until a successful load, and a success with no model sets them back to null.
     */
    var userInfo by mutableStateOf<UserModel.UserInfoModel?>(null)
    var userCountInfo by mutableStateOf<Int?>(null)

    fun loadUserInfo(onError: (status: Int?, message: String) -> Unit) {
        if (UserManager.getLoginName().isEmpty()) {
            return
        }
        ApiUser.info(object : Network.OnResponseModelListener<UserModel> {
            override fun onSuccess(model: UserModel?) {
                // Keep the locally stored user in sync with the server copy
                if (model != null && model.userInfo != null) {
                    UserManager.setUser(model.userInfo!!)
                }
                this@UserCenterViewModel.userInfo = model?.userInfo
                this@UserCenterViewModel.userCountInfo = model?.count
            }

            override fun onFailure(status: Int, message: String) {
                onError.invoke(status, message)
            }

            override fun onError(message: String) {
                // Passes a null status because this callback carries no server status code.
                onError.invoke(null, message)
            }

        })
    }
}
