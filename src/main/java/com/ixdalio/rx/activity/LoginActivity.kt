/*
 * Handles sign-in in two modes, password or SMS code, switched by buttonCodeClick, plus QQ and
 * WeChat sign-in through the Umeng share API and a DingTalk auth request. In SMS mode, a valid
 * mobile number in the user name field fetches an image captcha, whose text is needed to request
 * the SMS code. That request starts a 60-second countdown driven by handler, runnable and time.
 * Password, SMS and bound third-party sign-ins all end in loginSuccess; the first two pass through
 * checkFaceConfig, which may require a Baidu face check first. Third-party accounts without a
 * binding go to ThirdBindingActivity and return through onActivityResult.
 */
package com.ixdalio.rx.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory
import com.android.dingtalk.share.ddsharemodule.IDDShareApi
import com.android.dingtalk.share.ddsharemodule.message.SendAuth
import com.ixdalio.face.BaiduFace
import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.ActivityLoginBinding
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.app.ApiApp
import com.ixdalio.rx.network.app.ImageCodeModel
import com.ixdalio.rx.network.face.ApiFace
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.network.user.ConfigModel
import com.ixdalio.rx.network.user.UserModel.UserInfoModel
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.rx.utils.Tool
import com.ixdalio.rx.utils.UserManager
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Identifies the binding screen's result in onActivityResult, which also receives results meant
 * for the Umeng share API.
 */
private const val BIND_REQUEST_CODE = 100001

class LoginActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLoginBinding
    /**
     * True while SMS-code mode is on. It selects the validation rules and the login call in the
     * sign-in handler, and enables the captcha logic in the user name watcher.
     */
    private var buttonCodeClick = false
    /**
     * Created together with the activity object, before onCreate, with the activity as its
     * context; sendAuth uses it to check the installed DingTalk version and send the request.
     */
    private val iddShareApi: IDDShareApi = DDShareApiFactory.createDDShareApi(
        this,
        "dingoaaflcnovthggdrutt",
        true
    )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The spinner starts hidden; requests show it while they run.
        binding.progressbarLogin.root.visibility = View.GONE
        // The account picked on the switch-account page comes with its login name.
        intent.getStringExtra("LOGIN_NAME")?.let { binding.userName.setText(it) }
        // IME_NULL covers the Enter key and DONE covers the keyboard's action button. Both run the
        // same checks as tapping sign-in, and other actions are left to default handling.
        binding.password.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                binding.signInButton.callOnClick()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        binding.userName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
                // In SMS mode any edit first hides the captcha row, and onTextChanged shows it
                // again only if the new text is a mobile number.
                if (buttonCodeClick){
                    binding.imageCodeLayout.visibility = View.GONE
                    binding.line.visibility = View.GONE
                }
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (buttonCodeClick){
                    // Every change that leaves a valid mobile number fetches a new captcha. Typing
                    // the last digit of a number triggers one request, and an invalid edit hides
                    // the row again.
                    val mobileNumber = Tool.isMobileNumber(s.toString())
                    if(mobileNumber){
                        binding.imageCodeLayout.visibility = View.VISIBLE
                        binding.line.visibility = View.VISIBLE
                        val mobile = binding.userName.text.toString().trim { it <= ' ' }
                        requestImageCode(mobile, RxApplication.getTokenId())
                        binding.imageCode.requestFocus()
                    }else{
                        binding.imageCodeLayout.visibility = View.GONE
                        binding.line.visibility = View.GONE
                    }
                }
            }
            override fun afterTextChanged(s: Editable) {

            }
        })
        setupClick()
    }

    /**
     * Shows the spinner and asks for a login captcha for the number. It is also called after an
     * SMS code is sent, to replace the captcha.
     */
    fun requestImageCode(mobile: String,token:String){
        binding.progressbarLogin.root.visibility = View.VISIBLE
        ApiApp.imageCode(
            mobile,
            "login",
            object : Network.OnResponseModelListener<ImageCodeModel.VCode> {
                override fun onSuccess(model: ImageCodeModel.VCode?) {
                    binding.progressbarLogin.root.visibility = View.GONE
                    model?.let {
                        val code = it.code
                        // The token id is stripped from the returned code and the rest is
                        // Base64-decoded into image bytes. If they are not a valid image,
                        // decodeByteArray returns null and the image view is cleared.
                        val replace = code.replace(token,"")
                        val decode = Base64.decode(replace,Base64.DEFAULT)
                        val bitmap = BitmapFactory.decodeByteArray(decode,0,decode.size)
                        binding.images.setImageBitmap(bitmap)
                    }
                }

                override fun onFailure(status: Int, message: String) {
                    binding.progressbarLogin.root.visibility = View.GONE
                    ToastUtils.showToast(this@LoginActivity,message)
                }

                override fun onError(message: String) {
                    binding.progressbarLogin.root.visibility = View.GONE
                    ToastUtils.showToast(this@LoginActivity,message)
                }
            }
        )
    }

    private fun setupClick() {

        // Checks run in order and stop at the first problem: the agreement checkbox, then the user
        // name, then the fields of the current mode. Password mode needs only the password; SMS
        // mode needs the image code and the SMS code and ignores the password field.
        binding.signInButton.setOnClickListener {view ->
            if (!binding.checkbox.isChecked){
                Toast.makeText(this,"请先同意用户协议和隐私政策", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The login event is logged only once the agreement is accepted, before the field
            // checks.
            RXAnalyties.onEvent(this,view,"LOGIN")

            val userName = binding.userName.text.toString().trim { it <= ' ' }
            val password = binding.password.text.toString().trim { it <= ' ' }
            val smsCode = binding.snsCode.text.toString().trim { it <= ' ' }
            val imageCodes = binding.imageCode.text.toString().trim { it <= ' ' }

            if (userName.isBlank()) {
                binding.userName.error = getString(R.string.forgot_username_null_tip)
                binding.userName.requestFocus()
                return@setOnClickListener
            }
            // A true result from Tool.isStringlegal is treated as an invalid user name.
            if (Tool.isStringlegal(userName)) {
                binding.userName.error = getString(R.string.forgot_username_ilegel_tip)
                binding.userName.requestFocus()
                return@setOnClickListener
            }
            if (password.isBlank() && !buttonCodeClick) {
                binding.password.error = getString(R.string.forgot_password_null_tip)
                binding.password.requestFocus()
                return@setOnClickListener
            }
            if (imageCodes.isBlank() && buttonCodeClick) {
                binding.imageCode.error = getString(R.string.forgot_sns_code_null_tip)
                binding.imageCode.requestFocus()
                return@setOnClickListener
            }
            if (smsCode.isBlank() && buttonCodeClick) {
                binding.snsCode.error = getString(R.string.forgot_sns_code_null_tip)
                binding.snsCode.requestFocus()
                return@setOnClickListener
            }

            hideSoftInput()
            if (buttonCodeClick){
                requestLoginBySmsCode(userName,smsCode)
            }else{
                requestLogin(userName, password)
            }
        }
        // Visitor mode simply closes this page without signing in.
        binding.visitor.setOnClickListener {
            finish()
        }
        binding.register.setOnClickListener{
            startActivity(Intent(this,RegisterActivity::class.java))
            finish()
        }
        binding.qqLogin.setOnClickListener {
            forThirdLogin(SHARE_MEDIA.QQ)
        }

        binding.wechatLogin.setOnClickListener {
            forThirdLogin(SHARE_MEDIA.WEIXIN)
        }

        binding.dingtalkLogin.setOnClickListener{
             sendAuth()
        }
        // Toggles the mode and swaps the password field for the SMS row; the button text names the
        // mode the next tap switches to.
        binding.codeLogin.setOnClickListener{
            if (!buttonCodeClick){
                binding.codeLogin.text = "密码登录"
                binding.snsRel.visibility = View.VISIBLE
                binding.password.visibility = View.GONE
                buttonCodeClick = !buttonCodeClick
            }else{
                binding.codeLogin.text = "验证码登录"
                binding.snsRel.visibility = View.GONE
                binding.password.visibility = View.VISIBLE
                buttonCodeClick = !buttonCodeClick
            }
        }
        // Needs a mobile number and the typed image code. The countdown starts right away without
        // waiting for the reply; the failure callbacks in requestSnsCode stop it again.
        binding.getSnsCode.setOnClickListener{
            val mobile = binding.userName.text.toString().trim { it <= ' ' }
            if (mobile.isBlank()) {
                binding.userName.error = getString(R.string.forgot_username_null_tip)
                binding.userName.requestFocus()
                return@setOnClickListener
            }
            if (!Tool.isMobileNumber(mobile)){
                binding.userName.error = getString(R.string.user_change_right_mobile)
                binding.userName.requestFocus()
                return@setOnClickListener
            }
            val code = binding.imageCode.text.toString().trim { it <= ' ' }
            if (code.isBlank()) {
                binding.imageCode.error = getString(R.string.identityCode)
                binding.imageCode.requestFocus()
                return@setOnClickListener
            }
            requestSnsCode(mobile,code)
            handler.post(runnable)
            binding.snsCode.requestFocus()
        }
        binding.userPrivacy.setOnClickListener {//用户隐私政策
            ProtocolActivity.openPrivateProtocol(this)
        }

        binding.userAgreement.setOnClickListener {//用户协议
            ProtocolActivity.openRegisterProtocol(this)
        }
    }

    /**
     * Both failure paths cancel the countdown, re-enable the button with its original text and
     * reset time to 60, so the next request counts from the start.
     */
    private fun requestSnsCode(mobile: String, code: String) {
        binding.progressbarLogin.root.visibility = View.VISIBLE
        ApiApp.smsCode(mobile, code, "login", object : Network.OnResponseStringListener {
            override fun onFailure(status: Int, message: String) {
                Log.d("devtag", "onFailure: $status" + " " + message)
                binding.progressbarLogin.root.visibility = View.GONE
                handler.removeCallbacks(runnable)
                binding.getSnsCode.text = "获取验证码"
                binding.getSnsCode.isEnabled = true
                time = 60
                ToastUtils.showToast(this@LoginActivity,message)
            }

            override fun onError(message: String) {
                Log.d("devtag", "onError: $message")
                binding.progressbarLogin.root.visibility = View.GONE
                handler.removeCallbacks(runnable)
                binding.getSnsCode.text = "获取验证码"
                binding.getSnsCode.isEnabled = true
                time = 60
                ToastUtils.showToast(this@LoginActivity,message)
            }

            // Appends the server's text to the success toast, then fetches a new captcha for the
            // same number.
            override fun onSuccess(model: String) {
                binding.progressbarLogin.root.visibility = View.GONE
                val strs = if (model.isNullOrEmpty()){ "" } else model
                ToastUtils.showToast(this@LoginActivity,"获取验证成功$strs")
                requestImageCode(mobile,RxApplication.getTokenId())

            }
        })
    }

    /**
     * Asks DingTalk for a login authorization with scope sns_login. If the installed app's
     * supported API level is below the request's, the user is told and nothing is sent.
     */
    private fun sendAuth() {
        val req = SendAuth.Req()
        //获取用户信息
        req.scope = "sns_login"
        req.state = "test"

        //校验钉钉版本是否支持授权
        if (req.supportVersion > iddShareApi.ddSupportAPI) {
            Toast.makeText(this, "钉钉版本过低，不支持登录授权", Toast.LENGTH_SHORT).show()
            return
        }
        iddShareApi.sendReq(req)
    }

    /**
     * Asks Umeng for the user's info on the given platform. Only onComplete continues the login;
     * errors and cancels are just logged.
     */
    private fun forThirdLogin(platform: SHARE_MEDIA) {
        val auth: UMAuthListener = object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA?) {
                //授权开始的回调
                Log.i("onStart---", platform?.name?:"")
            }

            override fun onComplete(
                platform: SHARE_MEDIA?,
                action: Int,
                data: MutableMap<String, String>?
            ) {
                Log.i("onComplete---", data?.get("openid") ?: "")

                // A missing openid becomes an empty string and is still sent for checking.
                // resource is the platform name in lower case, so SHARE_MEDIA.QQ gives qq and
                // SHARE_MEDIA.WEIXIN gives weixin.
                val openId = data?.get("openid") ?: ""
                val resource = platform?.name?.lowercase() ?: ""
                thirdAccountCheck(openId,resource)
            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                Log.i("onError---", platform?.name?:"")
            }

            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                Log.i("onCancel---", platform?.name?:"")
            }
        }
        UMShareAPI.get(this).getPlatformInfo(this, platform,auth)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to Umeng so it can complete a pending authorization; the binding
        // result is handled after that.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if(requestCode == BIND_REQUEST_CODE && resultCode == RESULT_OK){//第三方账號绑定
            // A confirmed binding logs in with the user that UserManager currently holds, skipping
            // checkFaceConfig.
            loginSuccess(UserManager.getUser())
        }
    }

    /**
     * Uses the focused view's window token; with nothing focused, the keyboard is left as it is.
     */
    private fun hideSoftInput() {
        currentFocus?.let { view ->
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                view.windowToken,
                0
            )
        }
    }

    /**
     * Disables taps on the sign-in button while the request runs so it cannot be sent twice. On
     * success, checkFaceConfig or loginSuccess takes over from there.
     */
    private fun requestLogin(userName: String, password: String) {
        binding.progressbarLogin.root.visibility = View.VISIBLE
        binding.signInButton.isClickable = false
        ApiUser.signIn(
            "",
            userName,
            password,
            object : Network.OnResponseModelListener<UserInfoModel> {
                override fun onSuccess(model: UserInfoModel?) {
                    model?.let { checkFaceConfig(it) }
                }

                override fun onFailure(status: Int, message: String) {
                    Log.d(TAG, "onFailure: $status $message")
                    binding.progressbarLogin.root.visibility = View.GONE
                    binding.signInButton.isClickable = true
                    ToastUtils.showToast(this@LoginActivity,message)
                }

                override fun onError(message: String) {
                    Log.d(TAG, "onFailure: $message")
                    binding.progressbarLogin.root.visibility = View.GONE
                    binding.signInButton.isClickable = true
                    ToastUtils.showToast(this@LoginActivity,message)
                }
            })
    }

    /**
     * Same flow as requestLogin, but the user name is sent with the SMS code instead of a
     * password.
     */
    private fun requestLoginBySmsCode(userName: String, code: String) {
        binding.progressbarLogin.root.visibility = View.VISIBLE
        binding.signInButton.isClickable = false
        ApiUser.signInBySmsCode(
            "",
            userName,
            code,
            object : Network.OnResponseModelListener<UserInfoModel> {
                override fun onSuccess(model: UserInfoModel?) {
                    model?.let { checkFaceConfig(it) }
                }

                override fun onFailure(status: Int, message: String) {
                    Log.d(TAG, "onFailure: $status $message")
                    binding.progressbarLogin.root.visibility = View.GONE
                    binding.signInButton.isClickable = true
                    ToastUtils.showToast(this@LoginActivity,message)
                }

                override fun onError(message: String) {
                    Log.d(TAG, "onFailure: $message")
                    binding.progressbarLogin.root.visibility = View.GONE
                    binding.signInButton.isClickable = true
                    ToastUtils.showToast(this@LoginActivity,message)
                }
            })
    }

    /**
     * Users with no platform log in at once. For the others, the platform's config sets two
     * UserManager flags before login: autoplay of courses and face recognition.
     */
    private fun checkFaceConfig(userInfoModel: UserInfoModel) {
        if (userInfoModel.platform.isNullOrEmpty()) {
            loginSuccess(userInfoModel)
            return
        }

        ApiUser.getPlatformConfig(userInfoModel.loginName,
            object : Network.OnResponseListListener<ConfigModel> {
                override fun onSuccess(model: List<ConfigModel>?) {
                    binding.progressbarLogin.root.visibility = View.GONE
                    binding.signInButton.isClickable = true

                    // A flag is on only when an entry with that name has the value 是, and the
                    // first match ends the scan. For [autoplay_course=是,
                    // support_take_user_face=否], autoplay becomes true and face recognition false;
                    // a null list turns both off.
                    var autoPlayCourse: ConfigModel? = null
                    model?.run {
                        for (config in this) {
                            if (config?.name == "autoplay_course" && config.configValue == "是") {
                                autoPlayCourse = config
                                break
                            }
                        }

                    }
                    UserManager.setAutoPlayCourse(autoPlayCourse != null)

                    var faceRecognition: ConfigModel? = null
                    model?.run {
                        for (config in this) {
                            if (config?.name == "support_take_user_face" && config.configValue == "是") {
                                faceRecognition = config
                                break
                            }
                        }
                    }
                    UserManager.setFaceRecognition(faceRecognition != null)

                    // With face recognition on, login waits for BaiduFace to deliver a capture.
                    // The capture is sent with the login name, or an empty string if that is null,
                    // and only status 0 in the reply calls loginSuccess.
                    if (UserManager.getFaceRecognition()) {
                        BaiduFace.startFace(this@LoginActivity){
                            lifecycleScope.launch {
                                // A thrown error shows a server-error toast and ends the
                                // coroutine; a null reply does nothing.
                                val resp = try {
                                    ApiFace.faceForLoginOrRegister(userInfoModel.loginName ?: "", it)
                                } catch (e: java.lang.Exception) {
                                    withContext(Dispatchers.Main) {
                                        Toast.makeText(this@LoginActivity, "服务器出错\n${e.localizedMessage}", Toast.LENGTH_SHORT).show()
                                    }
                                    return@launch
                                }

                                try {
                                    resp?.run {
                                        withContext(Dispatchers.Main) {
                                            if (status == 0) {
                                                loginSuccess(userInfoModel)
                                            } else {
                                                Toast.makeText(this@LoginActivity, message, Toast.LENGTH_SHORT).show()
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    withContext(Dispatchers.Main) {
                                        Toast.makeText(this@LoginActivity, "服务器出错\n${e.localizedMessage}", Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }
                        }
                    } else {
                        loginSuccess(userInfoModel)
                    }
                }

                override fun onFailure(status: Int, message: String) {
                    binding.progressbarLogin.root.visibility = View.GONE
                    binding.signInButton.isClickable = true
                    ToastUtils.showToast(this@LoginActivity,message)
                }

                override fun onError(message: String) {
                    binding.progressbarLogin.root.visibility = View.GONE
                    binding.signInButton.isClickable = true
                    ToastUtils.showToast(this@LoginActivity,message)
                }
            })
    }
    //登录成功
    fun loginSuccess(userInfoModel: UserInfoModel){
        // When no update is needed, the user is stored and the page closes, LOGIN_ACTION is
        // broadcast, and a title page opens first if isUpdateTitle is false. Otherwise the user is
        // not stored here, and UserSureActivity gets the login name and nick name instead.
        if (!userInfoModel.isNeedUpdate) {
            UserManager.setUser(userInfoModel)
            if (!userInfoModel.isUpdateTitle){
                startActivity(Intent(this,UserTitleActivity::class.java))
            }
            finish()
            sendBroadcast(Intent("LOGIN_ACTION"))
        } else {
            val intent = Intent(this, UserSureActivity::class.java)
            intent.putExtra("LOGIN_NAME",userInfoModel.loginName)
            intent.putExtra("NIKE_NAME",userInfoModel.nickName)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Seconds left in the SMS countdown; reset to 60 when the countdown ends or the request fails.
     */
    internal var time = 60
    internal var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Each run takes one second off, shows it on the disabled button and posts itself again after
     * 1000 ms. Starting from 60, the first run shows 59秒 and the sixtieth shows 0秒. The
     * sixty-first, about 60 s after the first, restores the button and resets time.
     */
    internal var runnable: Runnable = object : Runnable {
        override fun run() {
            if (time > 0) {
                time -= 1
                runOnUiThread {
                    binding.getSnsCode.isEnabled = false
                    binding.getSnsCode.text = "${time}秒"
                }
                handler.postDelayed(this, 1000)
            } else {
                runOnUiThread {
                    binding.getSnsCode.text = "获取验证码"
                    binding.getSnsCode.isEnabled = true
                }
                time = 60
            }
        }
    }

    /**
     * Looks up the account bound to this openId and platform. A returned user logs in directly.
     * Null means there is no binding, so ThirdBindingActivity is started for a result under
     * BIND_REQUEST_CODE with both values.
     */
    private fun thirdAccountCheck(thirdCode:String,resource:String){
            binding.progressbarLogin.root.visibility = View.VISIBLE
            ApiFace.thirdAccountCheck(
                thirdCode,resource,
                object : Network.OnResponseModelListener<UserInfoModel> {
                    override fun onSuccess(model: UserInfoModel?) {
                        binding.progressbarLogin.root.visibility = View.GONE
                        Log.i("=========",model?.realName?:"")
                        if (model != null){
                            loginSuccess(model)
                        }else{
                            //当前账号尚未绑定认证账号  选择绑定或者注册
                            val intent = Intent(this@LoginActivity,ThirdBindingActivity::class.java)
                            intent.putExtra("resource",resource)
                            intent.putExtra("openId",thirdCode)
                            startActivityForResult(intent,BIND_REQUEST_CODE)
                        }

                    }

                    override fun onFailure(status: Int, message: String) {
                        binding.progressbarLogin.root.visibility = View.GONE
                        binding.signInButton.isClickable = true
                        ToastUtils.showToast(this@LoginActivity,message)
                    }

                    override fun onError(message: String) {
                        binding.progressbarLogin.root.visibility = View.GONE
                        binding.signInButton.isClickable = true
                        ToastUtils.showToast(this@LoginActivity,message)
                    }
                })
    }
    /**
     * Page tracking uses the same page name as onPause so that the start and end calls match.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("登录页")
        RXAnalyties.onResume(this,"登录页")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("登录页")
        RXAnalyties.onPuase(this,"登录页")
    }

    override fun onDestroy() {
        // The countdown is removed first so it stops posting itself and touching views after the
        // page is gone; the Umeng instance is released afterwards.
        handler.removeCallbacks(runnable)
        super.onDestroy()
        UMShareAPI.get(this).release()
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forwards permission results to BaiduFace, which checkFaceConfig starts.
        BaiduFace.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        private const val TAG = "LoginActivity"
        private const val TYPE_LOGIN = "login"
    }
}
