/*
 * Drives phone-number registration. Typing a valid mobile number fetches and shows an image
 * captcha. With that captcha filled in, the user can request an SMS code, which starts a 60-second
 * countdown on the request button. The register button checks every field in a fixed order and
 * sends the sign-up call; on success it stores the user and opens TagsActivity. The countdown
 * state (time, handler, runnable) is shared between the click handler, the SMS failure callbacks
 * and onDestroy, and each network call shows the progress bar until its callback hides it again.
 */
package com.ixdalio.rx.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.ActivityRegisterBinding
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.app.ApiApp
import com.ixdalio.rx.network.app.ImageCodeModel
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.network.user.UserModel
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.rx.utils.Tool
import com.ixdalio.rx.utils.UserManager
import com.umeng.analytics.MobclickAgent

class RegisterActivity : BaseActivity() {
    private lateinit var binding: ActivityRegisterBinding

    companion object {
        private const val TAG = "RegisterActivity"
        private const val TYPE = "register"
    }

    /**
     * binding is lateinit, so any use of it before this assignment throws; every other method here
     * reads it.
     */
    override fun getLayout(): View {
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        commonTitleTv?.text = "注册"
        // The agreement box starts checked, so registration proceeds unless the user unchecks it.
        binding.checkbox.isChecked = true
        binding.progressbar.root.visibility = View.GONE

        binding.phoneNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Every edit first hides the captcha row; onTextChanged shows it again only when
                // the new text is a valid mobile number.
                binding.imageCodeLayout.visibility = View.GONE
                binding.line.visibility = View.GONE
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Each keystroke that leaves a valid number in the field triggers a new captcha
                // request, so editing the number fetches a fresh image.
                if (Tool.isMobileNumber(s.toString())) {
                    binding.imageCodeLayout.visibility = View.VISIBLE
                    binding.line.visibility = View.VISIBLE
                    // The value is read back from the field and trimmed of spaces and control
                    // characters, rather than taken from s.
                    val value = binding.phoneNum.text.toString().trim { it <= ' ' }
                    requestImageCode(value, RxApplication.getTokenId())
                    binding.imageCode.requestFocus()
                } else {
                    binding.imageCodeLayout.visibility = View.GONE
                    binding.line.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        setupClick()
    }

    override fun onResume() {
        super.onResume()
        // Page start and end are paired across onResume and onPause, so both analytics services
        // time each visit to the screen.
        MobclickAgent.onPageStart("注册页")
        RXAnalyties.onResume(this, "注册页")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("注册页")
        RXAnalyties.onPuase(this, "注册页")
    }

    override fun onDestroy() {
        // Stops any pending countdown step so it does not keep rescheduling itself and touching
        // this screen's views after it is destroyed.
        handler.removeCallbacks(runnable)
        super.onDestroy()
    }

    private fun setupClick() {
        binding.register.setOnClickListener { view ->
            RXAnalyties.onEvent(this, view, "REGISTER")
            val loginName: String = binding.phoneNum.text.toString().trim { it <= ' ' }
            val mSnsCode: String = binding.snsCode.text.toString().trim { it <= ' ' }
            val password: String = binding.password.text.toString().trim { it <= ' ' }
            val name: String = binding.nickName.text.toString().trim { it <= ' ' }
            val imageCode: String = binding.imageCode.text.toString().trim { it <= ' ' }
            // The checks run in order and stop at the first failure, which gets the error text and
            // the focus; for example, a blank password is reported before a blank SMS code.
            if (loginName.isBlank()) {
                binding.phoneNum.error = this.getString(R.string.forgot_username_null_tip)
                binding.phoneNum.requestFocus()
                return@setOnClickListener
            }
            if (!Tool.isMobileNumber(loginName)) { // 手机号码
                binding.phoneNum.error = this.getString(R.string.user_change_right_mobile)
                binding.phoneNum.requestFocus()
                return@setOnClickListener
            }
            // Only checks that the captcha field is not empty; the captcha text is not among the
            // values passed to requestRegister.
            if (imageCode.isBlank()) {
                binding.imageCode.error = "输入右侧计算结果"
                binding.imageCode.requestFocus()
                return@setOnClickListener
            }
            if (password.isBlank()) {
                binding.password.error = getString(R.string.forgot_password_null_tip)
                binding.password.requestFocus()
                return@setOnClickListener
            }
            // Length is counted after trimming, so a 5-character password is rejected and a
            // 6-character one passes.
            if (password.length < 6) {
                binding.password.error = getString(R.string.forgot_password_too_short)
                binding.password.requestFocus()
                return@setOnClickListener
            }
            if (mSnsCode.isBlank()) {
                binding.snsCode.error = getString(R.string.forgot_sns_code_null_tip)
                binding.snsCode.requestFocus()
                return@setOnClickListener
            }
            if (name.isBlank()) {
                binding.nickName.error = getString(R.string.forgot_nick_name_null_tip)
                binding.nickName.requestFocus()
                return@setOnClickListener
            }
            // A true result from Tool.isStringlegal rejects the nickname.
            if (Tool.isStringlegal(name)) {
                binding.nickName.error = getString(R.string.forgot_username_ilegel_tip)
                binding.nickName.requestFocus()
                return@setOnClickListener
            }
            // Nicknames of up to 12 characters pass; a 13th character fails.
            if (name.length > 12) {
                binding.nickName.error = getString(R.string.login_nickname_less_than_10)
                binding.nickName.requestFocus()
                return@setOnClickListener
            }
            hideSoftInput()
            val checked: Boolean = this.binding.checkbox.isChecked
            // If the agreement box is unchecked, only a toast is shown and nothing is sent.
            if (checked) {
                this.requestRegister(loginName, password, mSnsCode, name)
            } else {
                ToastUtils.showToast(context, "请阅读注册协议")
            }
        }

        // Requesting an SMS code needs a valid mobile number and a non-empty captcha, checked in
        // that order.
        binding.getSnsCode.setOnClickListener { view ->
            val phoneNum = binding.phoneNum.text.toString().trim { it <= ' ' }
            if (phoneNum.isBlank()) {
                binding.phoneNum.error = this.getString(R.string.forgot_username_null_tip)
                binding.phoneNum.requestFocus()
                return@setOnClickListener
            }
            if (!Tool.isMobileNumber(phoneNum)) {
                binding.phoneNum.error = this.getString(R.string.user_change_right_mobile)
                binding.phoneNum.requestFocus()
                return@setOnClickListener
            }
            val imageCode = binding.imageCode.text.toString().trim { it <= ' ' }
            if (imageCode.isBlank()) {
                binding.imageCode.error = getString(R.string.identityCode)
                binding.imageCode.requestFocus()
                return@setOnClickListener
            }
            requestSnsCode(phoneNum, imageCode)
            // The countdown starts right away, without waiting for the response; the failure and
            // error callbacks of requestSnsCode cancel it and restore the button.
            handler.post(runnable)
            binding.snsCode.requestFocus()
        }

        // Refreshing uses whatever is in the phone field, with no validation, even if it is blank.
        binding.refreshImageCode.setOnClickListener { view ->
            val phoneNum = binding.phoneNum.text.toString().trim { it <= ' ' }
            requestImageCode(phoneNum, RxApplication.getTokenId())
        }

        binding.procotolText1.setOnClickListener {
            ProtocolActivity.openRegisterProtocol(this)
        }

        binding.procotolText2.setOnClickListener {
            ProtocolActivity.openPrivateProtocol(this)
        }
    }

    /**
     * Hides the keyboard only when a view currently holds focus, since the window token comes from
     * that view.
     */
    override fun hideSoftInput() {
        val inputMethodManager = this
            .getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val view = this.currentFocus
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(
                view.windowToken,
                0
            )
        }
    }

    /**
     * Seconds left on the SMS countdown. It is reset to 60 when the countdown ends or when the SMS
     * request fails.
     */
    internal var time = 60
    internal var handler = Handler(Looper.getMainLooper())
    /**
     * Each run takes one second off, shows it on the disabled button and reschedules itself 1000
     * ms later. Starting from 60, the first run shows "59秒", and later runs count down to "0秒".
     * The run after that finds time at 0, re-enables the button with its original text and resets
     * time to 60.
     */
    internal var runnable: Runnable = object : Runnable {
        override fun run() {
            if (time > 0) {
                --time
                this@RegisterActivity.runOnUiThread {
                    binding.getSnsCode.isEnabled = false
                    binding.getSnsCode.text = time.toString() + "秒"
                }
                handler.postDelayed(this, 1000)
            } else {
                this@RegisterActivity.runOnUiThread {
                    binding.getSnsCode.text = "获取验证码"
                    binding.getSnsCode.isEnabled = true
                }
                time = 60
            }
        }
    }

    private fun requestRegister(
        loginName: String,
        password: String,
        mSnsCode: String,
        name: String
    ) {
        // The button stays unclickable until one of the three callbacks below re-enables it, which
        // blocks a second sign-up while the first is in flight.
        binding.progressbar.root.visibility = View.VISIBLE
        binding.register.isClickable = false
        ApiUser.signUp(
            loginName, name, password, mSnsCode,
            object : Network.OnResponseModelListener<UserModel.UserInfoModel?> {
                override fun onSuccess(t: UserModel.UserInfoModel?) {
                    binding.progressbar.root.visibility = View.GONE
                    binding.register.isClickable = true
                    // A null model on success only hides the progress bar and leaves the user on
                    // this screen.
                    t?.let {
                        ToastUtils.showToast(context, "注册成功")
                        UserManager.setUser(it)
                        this@RegisterActivity.finish()
                        // The login name and nickname passed on come from the server's returned
                        // model, not from the typed fields.
                        val intent = Intent(this@RegisterActivity, TagsActivity::class.java)
                        intent.putExtra("login_name", it.loginName)
                        intent.putExtra("nick_name", it.nickName)
                        startActivity(intent)
                    }
                }

                override fun onFailure(status: Int, message: String) {
                    Log.d(TAG, "onFailure: $status $message")
                    binding.progressbar.root.visibility = View.GONE
                    binding.register.isClickable = true
                    ToastUtils.showToast(context, message)
                }

                override fun onError(msg: String) {
                    Log.d(TAG, "onError: $msg")
                    binding.progressbar.root.visibility = View.GONE
                    binding.register.isClickable = true
                    ToastUtils.showToast(context, msg)
                }
            })
    }

    /**
     * Sends the SMS request with the captcha text and the "register" type. The progress bar is
     * hidden in every callback, but the countdown is stopped only on failure or error.
     */
    private fun requestSnsCode(mobile: String, identityCode: String) {
        binding.progressbar.root.visibility = View.VISIBLE
        ApiApp.smsCode(mobile, identityCode, TYPE, object : Network.OnResponseStringListener {
            override fun onSuccess(response: String) {
                binding.progressbar.root.visibility = View.GONE
                var responseMsg = response
                if (response.isEmpty()) responseMsg = ""
                ToastUtils.showToast(context, "获取验证成功" + responseMsg)
                // After a successful send, a new captcha is fetched so a fresh image is shown for
                // any later request.
                requestImageCode(mobile, RxApplication.getTokenId())
            }

            override fun onFailure(status: Int, message: String) {
                Log.d(TAG, "onFailure: $status $message")
                binding.progressbar.root.visibility = View.GONE
                // Cancels the pending countdown step, restores the button and resets time to 60,
                // so the next tap starts a full countdown.
                handler.removeCallbacks(this@RegisterActivity.runnable)
                binding.getSnsCode.text = "获取验证码"
                binding.getSnsCode.isEnabled = true
                time = 60
                ToastUtils.showToast(context, message)
            }

            override fun onError(message: String) {
                Log.d(TAG, "onError: $message")
                binding.progressbar.root.visibility = View.GONE
                handler.removeCallbacks(this@RegisterActivity.runnable)
                binding.getSnsCode.text = "获取验证码"
                binding.getSnsCode.isEnabled = true
                time = 60
                ToastUtils.showToast(context, message)
            }
        })
    }

    /**
     * Fetches the captcha for the given number with the "register" type. The token is used here
     * only to clean the returned text before it is decoded.
     */
    fun requestImageCode(mobile: String, token: String) {
        binding.progressbar.root.visibility = View.VISIBLE
        ApiApp.imageCode(mobile, TYPE,
            object : Network.OnResponseModelListener<ImageCodeModel.VCode?> {
                override fun onSuccess(t: ImageCodeModel.VCode?) {
                    binding.progressbar.root.visibility = View.GONE
                    t?.let {
                        // The image is Base64 with the token mixed in; strip it before decoding
                        val bitmapArray = Base64.decode(t.code.replace(token, ""), Base64.DEFAULT)
                        // decodeByteArray returns null when the bytes are not a decodable image,
                        // and setting a null bitmap clears the image view.
                        val bitmap =
                            BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)
                        binding.image.setImageBitmap(bitmap)
                    }
                }

                // On failure or error, the previous captcha image stays visible and the message is
                // shown as a toast.
                override fun onFailure(status: Int, message: String) {
                    binding.progressbar.root.visibility = View.GONE
                    ToastUtils.showToast(context, message)
                }

                override fun onError(msg: String) {
                    binding.progressbar.root.visibility = View.GONE
                    ToastUtils.showToast(context, msg)
                }
            })
    }
}
