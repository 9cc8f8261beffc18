/*
 * Collects a nickname after login, checks it locally, and submits it through
 * ApiUser.updateNickName together with the login name passed in the intent. initData attaches the
 * text watcher and click handlers and may prefill the field. Both the login button and the back
 * key go to sendPostRequest, which validates the input and then calls requestCharge. On success
 * the returned user is stored in UserManager, UserTitleActivity is opened when the model is null
 * or isUpdateTitle is false, and a LOGIN_ACTION broadcast is sent as the page closes. Analytics
 * page timing is paired in onResume and onPause.
 */
package com.ixdalio.rx.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.ActivityUserSureBinding
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.isNetworkAvailableService
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.network.user.UserModel
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.rx.utils.Tool
import com.ixdalio.rx.utils.UserManager
import com.umeng.analytics.MobclickAgent

class UserSureActivity : BaseActivity() {

    private lateinit var binding: ActivityUserSureBinding

    companion object {

        private const val TAG = "UserSureActivity"

        /**
         * Intent extra holding a nickname that is used only to prefill the field; it is ignored
         * when UserManager has no login name.
         */
        const val KEY_NIKE_NAME = "NIKE_NAME"

        /**
         * Intent extra read at submit time and passed to updateNickName; getStringExtra returns
         * null if the extra is absent, and that null is forwarded unchanged.
         */
        const val KEY_LOGIN_NAME = "LOGIN_NAME"

    }

    override fun getLayout(): View {
        binding = ActivityUserSureBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        commonTitleTv?.let {
            it.text = "完善信息"
        }
        // The watcher is attached before the prefill below, so setText also sets the clear
        // button's visibility to match the prefilled text.
        binding.editRegisterUName.addTextChangedListener(EditTextWatcher())
        val nickname = intent.getStringExtra(KEY_NIKE_NAME)
        if (UserManager.getLoginName().isNotEmpty()) {
            if (!nickname.isNullOrBlank()) {
                binding.editRegisterUName.setText(nickname)
            }
        }
        setClick()
    }

    private fun setClick() {
        binding.procotolText1.setOnClickListener {
            ProtocolActivity.openChangeProtocol(this)
        }
        binding.buttonLogin.setOnClickListener {
            sendPostRequest()
        }
        //清除昵称
        binding.nicknameClear.setOnClickListener {
            binding.editRegisterUName.setText("")
        }
    }

    private fun sendPostRequest() {
        // Trims every character up to and including space from both ends, as Java's String.trim
        // does; for example "  Tom\t" becomes "Tom".
        val nickName = binding.editRegisterUName.text.toString().trim { it <= ' ' }

        if (nickName.isBlank()) {
            Toast.makeText(this, R.string.login_nickname_notnull_tip, Toast.LENGTH_SHORT).show()
            binding.editRegisterUName.requestFocus()
            return
        }

        // A true result from Tool.isStringlegal rejects the name with the illegal-name tip; the
        // network check runs only after both local checks pass.
        if (Tool.isStringlegal(nickName)) {
            Toast.makeText(this, R.string.forgot_username_ilegel_tip, Toast.LENGTH_SHORT).show()
            binding.editRegisterUName.requestFocus()
            return
        }
        if (!isNetworkAvailableService()) {
            Toast.makeText(this, R.string.net_unavailable, Toast.LENGTH_SHORT).show()
            return
        }
        requestCharge(nickName)
    }

    private fun requestCharge(
        nickName: String,
    ) {
        showLoading()
        ApiUser.updateNickName(
            intent.getStringExtra(KEY_LOGIN_NAME),
            nickName,
            object : Network.OnResponseModelListener<UserModel.UserInfoModel> {
                override fun onSuccess(model: UserModel.UserInfoModel?) {
                    hideLoading()
                    model?.let {
                        UserManager.setUser(it)
                    }
                    // The title picker opens when the server gave no model or the model's
                    // isUpdateTitle is false; otherwise the page just closes.
                    if ((model == null || !model.isUpdateTitle)) {
                        startActivity(
                            Intent(
                                context,
                                UserTitleActivity::class.java
                            )
                        )
                    }
                    // finish and the LOGIN_ACTION broadcast run in every success case, whether or
                    // not the title picker was started.
                    finish()
                    context.sendBroadcast(Intent("LOGIN_ACTION"))
                }

                // Failure and error both hide the loading view and keep the page open with the
                // server message, so the user can edit the name and retry.
                override fun onFailure(status: Int, message: String) {
                    Log.d(TAG, "onFailure: $status $message")
                    hideLoading()
                    Toast.makeText(this@UserSureActivity, message, Toast.LENGTH_SHORT).show()
                }

                override fun onError(message: String) {
                    Log.d(TAG, "onError: $message")
                    hideLoading()
                    Toast.makeText(this@UserSureActivity, message, Toast.LENGTH_SHORT).show()
                }
            }
        )
    }

    override fun onPause() {
        super.onPause()
        // Page end must use the same page name as the onPageStart call in onResume, for both Umeng
        // and RXAnalyties.
        MobclickAgent.onPageEnd("完善信息页")
        RXAnalyties.onPuase(this, "完善信息页")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("完善信息页")
        RXAnalyties.onResume(this, "完善信息页")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed and triggers the same validation and submit as the button, so the back
        // key cannot dismiss the page; it only finishes in onSuccess.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendPostRequest()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    private inner class EditTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        /**
         * Reads the field itself rather than s and hides the clear button whenever the trimmed
         * text is blank.
         */
        override fun afterTextChanged(s: Editable) {
            binding.nicknameClear.visibility = if (binding.editRegisterUName.text.toString()
                    .trim { it <= ' ' }.isBlank()
            ) View.GONE else View.VISIBLE
        }
    }
}
