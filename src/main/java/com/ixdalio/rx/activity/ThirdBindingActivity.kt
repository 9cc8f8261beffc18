/*
 * Binds a third-party login, given by the "resource" and "openId" extras, to an account the user
 * types in. The bind button runs sendPostRequest, which checks the name and password in turn and
 * the network before calling toBinding. toBinding shows a loading indicator and calls
 * ApiFace.bindThirdAccount. When a user comes back, it is stored through UserManager and the
 * screen finishes with RESULT_OK; otherwise a toast reports the failure.
 */
package com.ixdalio.rx.activity

import android.app.Activity
import android.view.View
import android.widget.Toast
import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.ActivityThirdBindingBinding
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.rx.network.isNetworkAvailableService
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.rx.utils.Tool
import com.ixdalio.rx.utils.UserManager

class ThirdBindingActivity : BaseActivity() {


    private lateinit var binding: ActivityThirdBindingBinding

    /**
     * Both values come from the intent in initData, with an empty string when an extra is missing,
     * and are sent unchanged with the bind request.
     */
    private var resource = ""
    private var openId = ""
    override fun getLayout(): View {
        // binding is assigned here and used by every other method of this class.
        binding = ActivityThirdBindingBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        commonTitleTv?.text = "绑定账号"
        resource = intent.getStringExtra("resource") ?: ""
        openId = intent.getStringExtra("openId") ?: ""
        // Listeners are attached only after the extras are read, so the bind button always sends
        // the current values.
        setClick()
    }


    private fun setClick() {
        binding.buttonBind.setOnClickListener {
            sendPostRequest()
        }

        binding.nicknameClear.setOnClickListener {
            binding.editRegisterUName.setText("")
        }
        binding.passwordClear.setOnClickListener {
            binding.editPassword.setText("")
        }
    }

    private fun sendPostRequest() {
        // The trim predicate removes spaces and control characters, anything at or below ' ', from
        // both ends.
        val name = binding.editRegisterUName.text.toString().trim { it <= ' ' }
        val pass = binding.editPassword.text.toString().trim { it <= ' ' }
        if (name.isBlank()) {
            Toast.makeText(this, R.string.forgot_username_null_tip, Toast.LENGTH_SHORT).show()
            binding.editRegisterUName.requestFocus()
            return
        }

        // A true result from Tool.isStringlegal is treated as a rejection of the name.
        if (Tool.isStringlegal(name)) {
            Toast.makeText(this, R.string.forgot_username_ilegel_tip, Toast.LENGTH_SHORT).show()
            binding.editRegisterUName.requestFocus()
            return
        }

        // Checks run in order: empty name, name check, empty password. The first failure focuses
        // its field and stops.
        if (pass.isBlank()) {
            Toast.makeText(this, R.string.forgot_password_null_tip, Toast.LENGTH_SHORT).show()
            binding.editPassword.requestFocus()
            return
        }


        // The request is only sent when isNetworkAvailableService reports a connection; otherwise
        // a toast is shown.
        if (isNetworkAvailableService()) {
            toBinding(name,pass,openId,resource)
        } else {
            Toast.makeText(this, R.string.net_unavailable, Toast.LENGTH_SHORT).show()
        }
    }

    private fun toBinding(account: String, password: String ,openId : String,resource:String) {
        showLoading()
        com.ixdalio.rx.network.face.ApiFace.bindThirdAccount(
            account,password,openId,resource,
            object : com.ixdalio.rx.network.Network.OnResponseModelListener<com.ixdalio.rx.network.user.UserModel.UserInfoModel> {
                override fun onSuccess(model: com.ixdalio.rx.network.user.UserModel.UserInfoModel?) {
                    hideLoading()
                    // A returned user is stored, RESULT_OK is set and the screen closes. A null
                    // model leaves the screen open with a failure toast.
                    model?.run {
                        UserManager.setUser(this)
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                    if (model ==null){
                        ToastUtils.showToast(this@ThirdBindingActivity,"绑定失败")
                    }
                }

                // Both the failure and the error path hide the loading indicator and show the
                // message they received.
                override fun onFailure(status: Int, message: String) {
                    hideLoading()
                    ToastUtils.showToast(this@ThirdBindingActivity,message)
                }

                override fun onError(message: String) {
                    hideLoading()
                    ToastUtils.showToast(this@ThirdBindingActivity,message)
                }

            })
    }
}
