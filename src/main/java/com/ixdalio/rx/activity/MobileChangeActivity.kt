/*
 * Lets a signed-in user replace their phone number. initData prefills the stored number, shows the
 * image-captcha block whenever the field holds a valid number, and fetches a captcha image; a text
 * watcher repeats this on every edit. onClick routes three buttons: request an SMS code (validate,
 * send, start the countdown), reload the captcha image, and confirm (validate, hide the keyboard,
 * call changeMobile). The countdown state is shared between the runnable, the SMS failure
 * callbacks and onDestroy, which all cancel or reset it through the same handler and runnable
 * instance.
 */
package com.ixdalio.rx.activity

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.FragmentMobileBindBinding
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.app.ApiApp
import com.ixdalio.rx.network.app.ImageCodeModel
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.network.user.UserModel
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.rx.utils.Tool
import com.ixdalio.rx.utils.UserManager

//通用更换手机号
class MobileChangeActivity : BaseActivity(), View.OnClickListener {
    private lateinit var binding: FragmentMobileBindBinding
    /**
     * Passed as the purpose argument to both ApiApp.imageCode and ApiApp.smsCode.
     */
    private val type = "update_mobile"


    /**
     * Seconds left before the SMS button is re-enabled; set back to 60 when the countdown ends or
     * an SMS request fails.
     */
    internal var time = 60
    internal var handler = Handler(Looper.getMainLooper())
    /**
     * Each run lowers time by one, shows it on the button and reposts itself one second later.
     * Starting at 60, the first run shows 59秒 at once, the sixtieth run (about 59 s later) shows
     * 0秒, and the next run restores the label and re-enables the button.
     */
    internal var runnable = object : Runnable {
        override fun run() {
            if (time > 0) {
                time--
                binding.getSnsCode.isEnabled = false
                binding.getSnsCode.text = "${time}秒"
                // Reposting this same object is what lets removeCallbacks(runnable) stop the
                // countdown from anywhere.
                handler.postDelayed(this, 1000)
            } else {
                binding.getSnsCode.text = "获取验证码"
                binding.getSnsCode.isEnabled = true
                time = 60
            }
        }
    }

    override fun getLayout(): View {
        binding = FragmentMobileBindBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroy() {
        // Drops a pending countdown tick so it no longer runs after the activity is destroyed.
        handler.removeCallbacks(runnable)
        super.onDestroy()
    }

    override fun initData() {
        binding.thankTip.visibility = View.GONE
        binding.bindMobile.text = "确定"

        commonTitleTv?.text = "更改手机号"

        var mobile = UserManager.getMobile()
        if (!TextUtils.isEmpty(mobile)) {
            binding.phoneNum.setText(mobile)
        }
        // The watcher is registered only further down, so the setText above does not fire it; the
        // captcha block is shown and the image fetched here explicitly instead.
        if (Tool.isMobileNumber(mobile)) {
            binding.imageCodeLayout.visibility = View.VISIBLE
            binding.line.visibility = View.VISIBLE
            mobile = binding.phoneNum.text.toString().trim()
            requestImageCode(mobile, RxApplication.getTokenId())
            binding.imageCodeLayout.requestFocus()
        }


        binding.phoneNum.addTextChangedListener(object : TextWatcher {
            // Every edit hides the captcha block first, and onTextChanged shows it again only if
            // the new text is a valid number.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                binding.imageCodeLayout.visibility = View.GONE
                binding.line.visibility = View.GONE
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val isMobil = Tool.isMobileNumber(s.toString())
                if (isMobil) {
                    binding.imageCodeLayout.visibility = View.VISIBLE
                    binding.line.visibility = View.VISIBLE
                    val str = binding.phoneNum.text.toString().trim()
                    // Each edit that leaves a valid number sends a new captcha request for that
                    // number.
                    requestImageCode(str, RxApplication.getTokenId())
                    binding.imageCodeLayout.requestFocus()
                } else {
                    binding.imageCodeLayout.visibility = View.GONE
                    binding.line.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })


        binding.getSnsCode.setOnClickListener(this)
        binding.refreshImageCode.setOnClickListener(this)
        binding.bindMobile.setOnClickListener(this)
    }

    /**
     * Buttons are told apart by reference equality against the bound views.
     */
    override fun onClick(v: View) {
        if (v === binding.getSnsCode) {
            val mobile = binding.phoneNum.text.toString().trim()
            if (mobile.isBlank()) {
                binding.phoneNum.error = getString(R.string.forgot_username_null_tip)
                binding.phoneNum.requestFocus()
                return
            }
            if (!Tool.isMobileNumber(mobile)) {
                binding.phoneNum.error = getString(R.string.user_change_right_mobile)
                binding.phoneNum.requestFocus()
                return
            }
            val captcha = binding.imageCode.text.toString().trim()
            if (captcha.isBlank()) {
                binding.imageCode.error = getString(R.string.identityCode)
                binding.imageCode.requestFocus()
                return
            }

            // The countdown starts immediately, before any response, and is undone by onFailure or
            // onError in requestSnsCode.
            requestSnsCode(mobile, captcha)
            handler.post(runnable)
            binding.snsCode.requestFocus()

        } else if (v === binding.refreshImageCode) {
            val mobile = binding.phoneNum.text.toString().trim()
            requestImageCode(mobile, RxApplication.getTokenId())
        } else if (v === binding.bindMobile) {
            // Trimming with it <= ' ' also strips control characters below the space, not only
            // spaces.
            val mobile = binding.phoneNum.text.toString().trim { it <= ' ' }
            val smsCode = binding.snsCode.text.toString().trim { it <= ' ' }
            val captcha = binding.imageCode.text.toString().trim { it <= ' ' }
            if (mobile.isBlank()) {
                binding.phoneNum.error = getString(R.string.forgot_username_null_tip)
                binding.phoneNum.requestFocus()
                return
            }
            if (!Tool.isMobileNumber(mobile)) {
                binding.phoneNum.error = getString(R.string.user_change_right_mobile)
                binding.phoneNum.requestFocus()
                return
            }
            // The captcha must be filled even though changeMobile sends only the number and SMS
            // code.
            if (captcha.isBlank()) {
                binding.imageCode.error = "输入右侧计算结果"
                binding.imageCode.requestFocus()
                return
            }
            if (smsCode.isBlank()) {
                binding.snsCode.error = getString(R.string.forgot_sns_code_null_tip)
                binding.snsCode.requestFocus()
                return
            }
            hideInputkeybord()
            changeMobile(mobile, smsCode)
        }
    }

    /**
     * Sends the number, the typed captcha and type. On success it shows the server text and loads
     * a new captcha image.
     */
    private fun requestSnsCode(mobile: String, captcha: String) {
        binding.progressbar.root.visibility = View.VISIBLE
        // 显示顶部进度条
        ApiApp.smsCode(
            mobile, captcha,type,
            object : Network.OnResponseStringListener {
                override fun onSuccess(text: String) {
                    binding.progressbar.root.visibility = View.GONE
                    var result = text
                    if (result.isEmpty()) {
                        result = ""
                    }
                    ToastUtils.showToast(context, "获取验证成功$result")
                    requestImageCode(mobile, RxApplication.getTokenId())
                }

                override fun onFailure(status: Int, message: String) {
                    binding.progressbar.root.visibility = View.GONE
                    // Cancels the pending tick and restores the button, as the runnable's final
                    // branch does, so the user can ask again at once.
                    handler.removeCallbacks(runnable)
                    binding.getSnsCode.text = "获取验证码"
                    binding.getSnsCode.isEnabled = true
                    time = 60
                    ToastUtils.showToast(context, message)
                }

                override fun onError(message: String) {
                    binding.progressbar.root.visibility = View.GONE
                    handler.removeCallbacks(runnable)
                    binding.getSnsCode.text = "获取验证码"
                    binding.getSnsCode.isEnabled = true
                    time = 60
                    ToastUtils.showToast(context, message)
                }
            })
    }

    /**
     * Fetches a captcha image for mobile. In the returned code string, every occurrence of token
     * is removed and the rest is decoded as standard Base64 into the bitmap shown in
     * binding.image.
     */
    fun requestImageCode(mobile: String, token: String) {
        binding.progressbar.root.visibility = View.VISIBLE
        // 显示顶部进度条
        ApiApp.imageCode(
            mobile, type,
            object : Network.OnResponseModelListener<ImageCodeModel.VCode> {

                override fun onSuccess(model: ImageCodeModel.VCode?) {
                    binding.progressbar.root.visibility = View.GONE
                    // A null model only hides the progress bar and leaves the current image in
                    // place.
                    if (model == null) return
                    val code = model.code
                    val bytes = Base64.decode(code?.replace(token, ""), Base64.DEFAULT)
                    // decodeByteArray returns null for bytes it cannot decode, and
                    // setImageBitmap(null) clears the image.
                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    binding.image.setImageBitmap(bitmap)
                }

                override fun onFailure(status: Int, message: String) {
                    binding.progressbar.root.visibility = View.GONE
                    ToastUtils.showToast(context, message)
                }

                override fun onError(message: String) {
                    binding.progressbar.root.visibility = View.GONE
                    ToastUtils.showToast(context, message)
                }
            })
    }

    /**
     * Needs a stored login name before sending anything. On success it stores the returned user,
     * if any, and closes the screen.
     */
    private fun changeMobile(mobile: String,smsCode:String) {
        if (TextUtils.isEmpty(UserManager.getLoginName())) {
            ToastUtils.showToast(context, "用户名不能为空")
            return
        }
        binding.progressbar.root.visibility = View.VISIBLE
        // 显示顶部进度条
        ApiUser.updateMobile(mobile,smsCode,
            object : Network.OnResponseModelListener<UserModel.UserInfoModel> {

                override fun onSuccess(model: UserModel.UserInfoModel?) {
                    binding.progressbar.root.visibility = View.GONE
                    // A null model still counts as success: the toast is shown and the activity
                    // finishes.
                    if (model != null) {
                        UserManager.setUser(model)
                    }
                    ToastUtils.showToast(context, "手机号码更新成功！")
                    finish()
                }

                override fun onFailure(status: Int, message: String) {
                    binding.progressbar.root.visibility = View.GONE
                    ToastUtils.showToast(context, message)
                }

                override fun onError(message: String) {
                    binding.progressbar.root.visibility = View.GONE
                    ToastUtils.showToast(context, message)
                }
            })
    }

    /**
     * Hides the soft keyboard using the focused view's window token; with no focused view, the
     * token passed is null.
     */
    private fun hideInputkeybord() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

}
