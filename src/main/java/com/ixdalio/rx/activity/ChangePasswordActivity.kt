/*
 * Lets the user change their password. The save button's handler checks the three fields in a
 * fixed order and stops at the first failure, showing a toast and focusing the field at fault.
 * Only input that passes every check reaches changePasswordByNet. That method shows a loading
 * state and sends both passwords through ApiUser.updatePassword. On success it stores the returned
 * user with UserManager and closes the screen; a failure or error toasts the message and leaves
 * the form open. onResume and onPause report the start and end of the same page name to two
 * analytics trackers.
 */
package com.ixdalio.rx.activity

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.ChangepasswordBinding
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.network.user.UserModel
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.rx.utils.UserManager
import com.umeng.analytics.MobclickAgent

class ChangePasswordActivity : BaseActivity() {

    companion object {
        private const val TAG = "ChangePasswordActivity"
    }

    /**
     * Assigned in getLayout; initData reads it, so getLayout must run first or the lateinit access
     * throws.
     */
    private lateinit var binding: ChangepasswordBinding
    override fun getLayout(): View {
        binding = ChangepasswordBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        commonTitleTv?.text = "修改密码"

        binding.setpasswordSaveBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val oldpassword = binding?.oldpasswordEdit?.text.toString()
                val newpassword = binding.newpasswordEdit.text.toString()
                val passwordStr = binding.setpasswordSurepasswordEdit.text.toString()

                // 检查原登录密码
                if (TextUtils.isEmpty(oldpassword)) {
                    Toast.makeText(context, R.string.old_pwd_null_tips, Toast.LENGTH_SHORT).show()
                    binding.oldpasswordEdit.requestFocus()
                    return
                }

                // 检查新密码
                if (TextUtils.isEmpty(newpassword)) {
                    Toast.makeText(context, R.string.new_pwd_null_tips, Toast.LENGTH_SHORT).show()
                    binding.newpasswordEdit.requestFocus()
                    return
                }
                // Runs only after the empty check, so a non-empty but short value such as "abc12"
                // (5 chars) is rejected here before the confirmation is ever compared.
                if (newpassword.length< 6) {
                    Toast.makeText(context, "密码不能小于6位", Toast.LENGTH_SHORT).show()
                    binding.newpasswordEdit.requestFocus()
                    return
                }
                // 检查确认密码
                if (newpassword != passwordStr) {
                    Toast.makeText(context, R.string.sure_pwd_null_tips, Toast.LENGTH_SHORT).show()
                    binding.setpasswordSurepasswordEdit.requestFocus()
                    return
                }

                changePasswordByNet(oldpassword, newpassword)

            }

        })
    }

    override fun onResume() {
        super.onResume()
        // The page name must match the one passed in onPause so each start/end pair is counted as
        // one page visit.
        MobclickAgent.onPageStart("修改密码页面")
        RXAnalyties.onResume(this, "修改密码页面")
    }
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("修改密码页面")
        RXAnalyties.onPuase(this, "修改密码页面")
    }

    private fun changePasswordByNet(oldPassword: String, newPassword: String) {
        // Every callback below calls hideLoading, so the loading state ends on success, failure
        // and error alike.
        showLoading()
        ApiUser.updatePassword(
            oldPassword,
            newPassword,
            object : Network.OnResponseModelListener<UserModel.UserInfoModel> {
                override fun onSuccess(model: UserModel.UserInfoModel?) {
                    hideLoading()
                    UserManager.setUser(model!!)
                    Toast.makeText(
                        applicationContext, getString(R.string.save_pwd_success), Toast.LENGTH_SHORT
                    ).show()
                    // Closing happens only on success, so after a failure the entered values stay
                    // for a retry.
                    finish()
                }

                override fun onFailure(status: Int, message: String) {
                    Log.d(TAG, "onFailure: $status ${message}")
                    hideLoading()
                    Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
                }

                override fun onError(message: String) {
                    Log.d(TAG, "onError: $message")
                    hideLoading()
                    Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
                }
            }
        )
    }
}
