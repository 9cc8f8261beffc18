/*
 * Shows the logged-in user's profile (avatar, nickname, account name or mobile, gender, signature,
 * mobile and platform) from UserManager and lets each row be edited. initData fills the views and
 * wires the click handlers, and onResume fills them again from UserManager whenever a login name
 * is present, so edits saved in other activities show on return. Nickname, signature, mobile and
 * account edits open other activities. Gender and platform use dialogs followed by an ApiUser
 * call, and the avatar goes through the photo picker, path lookup and upload. Each successful
 * ApiUser response with a model replaces the stored user through UserManager.setUser.
 */
package com.ixdalio.rx.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.ActivityUserinfoSettingBinding
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.isNetworkAvailableService
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.network.user.UserModel
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.rx.utils.Tool
import com.ixdalio.rx.utils.UserManager
import com.ixdalio.rx.view.SelectGenderView
import com.ixdalio.rx.view.SelectPlatformView
import com.jallevo.app.rx.base.image.BaseImage
import com.ixdalio.app.livekit.cloudlivekit.utils.FileUtils
import com.umeng.analytics.MobclickAgent

class UserInfoSettingActivity : BaseActivity() {

    private lateinit var binding: ActivityUserinfoSettingBinding
    private var bitmap: Bitmap? = null
    /**
     * 0 for male, 1 for female, as set by the gender dialog listener; it is reloaded from the
     * label text each time the dialog opens.
     */
    internal var gender = 0
    /**
     * Cached by initPlatform from UserManager and handed to SelectPlatformView as the choices.
     */
    private var platforms: List<UserModel.PlatformIdsModel>? = null
    /**
     * Active platform id, changed as soon as a platform is picked, before switchPlatform hears
     * back from the server.
     */
    private var curPlatformId: String? = null

    /**
     * Registered as a property initializer so the launcher exists before the activity starts, as
     * the Activity Result API requires; a null uri means the picker was closed without a choice.
     */
    private val pickMedia = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            Log.d(TAG, "PhotoPicker : Selected URI: $uri")
            val flag: Int = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // Persists read access to the picked uri so it stays readable after this callback
            // returns.
            contentResolver.takePersistableUriPermission(uri, flag)
            updateAvatar(uri)
        } else {
            Log.d(TAG, "PhotoPicker : No media selected")
        }
    }

    /**
     * binding is lateinit and assigned only here, so any view access before this call throws
     * UninitializedPropertyAccessException.
     */
    override fun getLayout(): View {
        binding = ActivityUserinfoSettingBinding.inflate(
            layoutInflater
        )
        return binding?.root!!
    }

    /**
     * With no login name the profile rows stay unfilled and only a default avatar is set; the
     * click handlers are wired either way, and each one checks login state itself.
     */
    override fun initData() {
        commonTitleTv?.text = "个人中心"

        if (TextUtils.isEmpty(UserManager.getLoginName())) {
            ToastUtils.showToast(context, getString(R.string.userinfo_is_null_lable))
            binding.userHeaderImage.setBackgroundResource(R.drawable.user_default_avatar)
        } else {
            initViewData()
            initPlatform()
        }
        setupClick()
    }

    /**
     * Reads every value from UserManager, so it shows whatever user was last stored by setUser.
     */
    private fun initViewData() {
        if (bitmap != null) {
            binding.userHeaderImage.setImageBitmap(bitmap)
        }
        val avatarUrl = UserManager.getAvatarUrl()
        BaseImage.setAvatar(avatarUrl, binding.userHeaderImage)
        binding.nicknameLabel.text = Tool.getStringButNum(UserManager.getNickName())
        // Internal users see their login name in this row, everyone else sees their mobile number.
        if (UserManager.isInternal()) {
            binding?.usernameLabel?.text = UserManager.getLoginName()
        } else {
            binding?.usernameLabel?.text = UserManager.getMobile()
        }
        binding.sexLabel.text = Tool.getStringButNum(Tool.getUserGender(UserManager.getSex()))
        binding.signtitleLabel.text = Tool.getStringButNum(UserManager.getSignature())

        binding.mobileLabel.text = Tool.getStringButNum(UserManager.getMobile())

        val accountList = UserManager.getUser().accountList
        // Hides the account row when there are no accounts; nothing in this activity makes it
        // visible again.
        if (accountList == null || accountList.isEmpty()) {
            binding.subServiceAccount.visibility = View.GONE
        }
    }

    /**
     * The platform row is hidden first and shown only when there are at least two platforms. For
     * example, with platforms "a" and "b" and active id "b", the label gets b's name; if no id
     * matches, the label is set to null.
     */
    private fun initPlatform() {
        platforms = UserManager.getPlatform()
        binding.subServicePlatform.visibility = View.GONE
        if (platforms != null && platforms!!.size > 1) {
            binding.subServicePlatform.visibility = View.VISIBLE
            curPlatformId = UserManager.getActivePlatform()
            var name: String? = null
            for (platform in platforms!!) {
                // No break, so if several entries share the id the last match supplies the name.
                if (curPlatformId == platform.platformId) {
                    name = platform.platformName
                }
            }
            binding.platformLabel.text = name
        }
    }

    /**
     * Every row handler returns early when UserManager.isLogin reports the user is not logged in.
     */
    private fun setupClick() {
        binding.subServiceUser.setOnClickListener {
            if (!UserManager.isLogin(context)) {
                return@setOnClickListener
            }
            // Launch the photo picker and allow the user to choose only images.
            pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }

        //昵称
        binding.subServiceNickname.setOnClickListener {
            if (!UserManager.isLogin(context)) {
                return@setOnClickListener
            }
            jumpChangeActivity(9995)
        }

        //切换平台
        binding.subServicePlatform.setOnClickListener {
            if (!UserManager.isLogin(context)) {
                return@setOnClickListener
            }
            // The label and curPlatformId change right away in the callback; the server request in
            // switchPlatform follows, and onResume later reloads both from UserManager.
            SelectPlatformView(this, curPlatformId, platforms) { name: String?, pid: String ->
                binding.platformLabel.text = name
                curPlatformId = pid
                switchPlatform(pid)
            }.show()
        }

        //性别
        binding.subServiceSex.setOnClickListener {
            if (!UserManager.isLogin(context)) {
                return@setOnClickListener
            }
            // Derives the current gender from the shown label so the dialog opens with that option
            // preselected.
            gender = Tool.getUserGenderRes(binding.sexLabel.text.toString())
            SelectGenderView(
                this,
                gender,
                object : SelectGenderView.OnGenderChangeListener {
                    override fun onMaleChecked() {
                        gender = 0
                        // The label is updated before requestCharge sends the change, so it shows
                        // the new value even while the request is pending.
                        binding.sexLabel.text = "男"
                        requestCharge("男")
                    }

                    override fun onFemaleChecked() {
                        gender = 1
                        binding.sexLabel.text = "女"
                        requestCharge("女")
                    }
                }
            ).show()
        }

        //签名
        binding.subServiceSigntitle.setOnClickListener {
            if (!UserManager.isLogin(context)) {
                return@setOnClickListener
            }
            jumpChangeActivity(9992)
        }

        //手机号
        binding.subServiceMobile.setOnClickListener {
            if (!UserManager.isLogin(context)) {
                return@setOnClickListener
            }
            startActivity(Intent(this, MobileChangeActivity::class.java))
        }

        binding.subServiceAccount.setOnClickListener {
            if (!UserManager.isLogin(context)) {
                return@setOnClickListener
            }
            startActivity(Intent(this, SwitchAccountActivity::class.java))
        }
    }

    /**
     * Starts page timing for both analytics services; onPause ends it with the same page name.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("个人信息设置页")
        RXAnalyties.onResume(this, "个人信息设置页")

        // Refills the views from UserManager so changes saved in the nickname, signature, mobile
        // or account screens appear when this activity returns to the foreground.
        if (!TextUtils.isEmpty(UserManager.getLoginName())) {
            val avatarUrl = UserManager.getAvatarUrl()
            BaseImage.setAvatar(avatarUrl, binding.userHeaderImage)
            initViewData()
            initPlatform()
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("个人信息设置页")
        RXAnalyties.onPuase(this, "个人信息设置页")
    }

    /**
     * Passes the type as the "changeType" extra, which tells UserInfoChanegActivity which field to
     * edit.
     */
    private fun jumpChangeActivity(type: Int) {
        if (!UserManager.isLogin(context)) {
            return
        }
        val intent = Intent(
            this,
            UserInfoChanegActivity::class.java

        )
        intent.putExtra("changeType", type)
        startActivity(intent)
    }

    /**
     * The progress bar shown first is hidden again on a null path, on success, on failure and on
     * error.
     */
    private fun updateAvatar(uri: Uri) {
        binding.userHeaderPb.visibility = View.VISIBLE
        try {
            // Turns the picker's content uri into a file path for the upload; a null result shows
            // a toast meaning the image could not be obtained.
            val filePath = FileUtils().getPathFromUri(this, uri)
            if (filePath == null) {
                Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show()
                binding.userHeaderPb.visibility = View.GONE
                return
            }
            ApiUser.updateAvatar(UserManager.getLoginName(),
                filePath,
                object : Network.OnResponseModelListener<UserModel.UserInfoModel> {
                    // A null model leaves the stored user unchanged, but the views are still
                    // redrawn from UserManager.
                    override fun onSuccess(model: UserModel.UserInfoModel?) {
                        binding.userHeaderPb.visibility = View.GONE
                        if (model != null) {
                            UserManager.setUser(model)
                        }
                        // Redraws the avatar, labels and platform row from the user just stored.
                        initViewData()
                        initPlatform()
                    }

                    override fun onFailure(status: Int, message: String) {
                        Log.d(TAG, "onFailure: $status $message")
                        binding.userHeaderPb.visibility = View.GONE
                        ToastUtils.showToast(context, message)
                    }

                    override fun onError(message: String) {
                        Log.d(TAG, "onError: $message")
                        binding.userHeaderPb.visibility = View.GONE
                        ToastUtils.showToast(context, message)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 提交所选性别
     *
     * @param sex 性别
     */
    fun requestCharge(sex: String) {
        val charge: String
        charge = if (Tool.isTwoStringEqual("男", sex)) {
            "M"
        } else {
            "F"
        }
        if (isNetworkAvailableService()) {
            // The loading indicator is hidden in each of the three callbacks.
            showLoading()
            ApiUser.updateSex(UserManager.getLoginName(),
                charge,
                object : Network.OnResponseModelListener<UserModel.UserInfoModel> {
                    override fun onSuccess(model: UserModel.UserInfoModel?) {
                        hideLoading()
                        if (model != null) {
                            UserManager.setUser(model)
                        }
                    }

                    override fun onFailure(status: Int, message: String) {
                        Log.d(TAG, "onFailure: $status $message")
                        hideLoading()
                        ToastUtils.showToast(context, message)
                    }

                    override fun onError(message: String) {
                        Log.d(TAG, "onError: $message")
                        hideLoading()
                        ToastUtils.showToast(context, message)
                    }
                })
        } else {
            ToastUtils.showToast(context, R.string.net_unavailable)
        }
    }

    /**
     * Unlike updateAvatar, this neither shows a progress indicator nor redraws views; on success
     * it only stores the returned user, and the platform label was already set by the dialog
     * callback.
     */
    private fun switchPlatform(platformId: String) {
        if (isNetworkAvailableService()) {
            ApiUser.updatePlatform(platformId,
                object : Network.OnResponseModelListener<UserModel.UserInfoModel> {
                    override fun onSuccess(model: UserModel.UserInfoModel?) {
                        if (model != null) {
                            UserManager.setUser(model)
                        }
                    }

                    override fun onFailure(status: Int, message: String) {
                        Log.d(TAG, "onFailure: $status $message")
                        ToastUtils.showToast(context, message)
                    }

                    override fun onError(message: String) {
                        Log.d(TAG, "onError: $message")
                        ToastUtils.showToast(context, message)
                    }
                })
        } else {
            ToastUtils.showToast(context, R.string.net_unavailable)
        }
    }

    companion object {
        /**
         * Log tag shared by the picker and all network callbacks.
         */
        private const val TAG = "UserInfoSettingActivity"
    }
}
