package com.ixdalio.rx.utils

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.activity.LoginActivity
import com.ixdalio.rx.activity.MobileValidActivity
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.network.user.ConfigModel
import com.ixdalio.rx.network.user.UserModel
import com.ixdalio.rx.view.LoginPopMenuNew
import com.google.gson.Gson

/**
 * 登录授权管理
 */

object UserManager {
    /**
     * setAppApplication must run before any other member is used, or this lateinit read throws.
     */
    private lateinit var appContext: (Context)
    private var userInfoModel: UserModel.UserInfoModel? = null
    var isGetInfo = false

    fun setAppApplication(application: RxApplication) {
        appContext = application.applicationContext
    }

    fun clearUser() {
        userInfoModel = null
        PreferenceUtils(appContext).saveUserInfo("")
    }

    fun setAutoPlayCourse(setAutoPlayCourse: Boolean) {
        PreferenceUtils(appContext).saveAutoplayNext(setAutoPlayCourse)
    }

    fun getAutoPlayCourse() = PreferenceUtils(appContext).autoplayNext()

    fun setFaceRecognition(status: Boolean) {
        PreferenceUtils(appContext).saveFaceRecognition(status)
    }

    fun getFaceRecognition() = PreferenceUtils(appContext).getFaceRecognition()

    fun setUser(model: UserModel.UserInfoModel) {
        userInfoModel = model
        // getUser reads this string back with Gson, so the model's toString must produce JSON.
        PreferenceUtils(appContext).saveUserInfo(model.toString())
    }

    fun getUser(): UserModel.UserInfoModel {
        // The in-memory copy wins. An empty stored string, as clearUser writes, yields a blank
        // model that is not cached.
        userInfoModel?.let { return it }
        val jsonStr = PreferenceUtils(appContext).getUserInfo()
        if (TextUtils.isEmpty(jsonStr)) {
            return UserModel.UserInfoModel()
        }
        val gson = Gson()
        val model = gson.fromJson(jsonStr, UserModel.UserInfoModel::class.java)
            ?: return UserModel.UserInfoModel()
        userInfoModel = model
        return model
    }

    fun getLoginName(): String {
        val loginName = getUser().loginName
        if (!loginName.isNullOrBlank()) {
            // Side effect: when logged in without a validated mobile, user info is fetched once.
            // isGetInfo stays true after success and is reset only on failure or error, allowing a
            // retry.
            if (!getMobileValid() && !isGetInfo) {
                isGetInfo = true
                ApiUser.info(object : Network.OnResponseModelListener<UserModel> {
                    override fun onSuccess(model: UserModel?) {
                        model?.userInfo?.let { setUser(it) }
                        if (!getMobileValid()) {
                            // The activity start is posted to the main looper whichever thread
                            // runs the callback. NEW_TASK is needed because it starts from the
                            // application context.
                            val handler = Handler(Looper.getMainLooper()) { msg ->
                                val intent =
                                    Intent(appContext, MobileValidActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                appContext.startActivity(intent)
                                true
                            }
                            handler.sendEmptyMessage(0)
                        }
                    }

                    override fun onFailure(status: Int, message: String) {
                        isGetInfo = false
                    }

                    override fun onError(message: String) {
                        isGetInfo = false
                    }
                })
            }
            return loginName
        } else {
            return ""
        }
    }

    fun getUserId() = getUser().id ?: ""
    fun getNickName() = getUser().nickName ?: ""
    fun getSex() = getUser().sex ?: ""
    fun getAvatarUrl() = getUser().avatarUrl ?: ""
    fun getSignature() = getUser().signature ?: ""
    fun getMobile() = getUser().mobile ?: ""
    fun isInternal() = getUser().isInternal
    fun getMobileValid() = getUser().isMobileValid
    fun getAccountList(): List<UserModel.AccountList> = getUser().accountList ?: ArrayList()
    fun getActivePlatform() = getUser().activePlatform ?: ""
    fun getPlatform() = getUser().platform ?: ArrayList()


    private var userConfigList: List<ConfigModel>? = null

    fun isLogin(context: Context): Boolean {
        if (!getLoginName().isNullOrEmpty()) {
            return true
        }
        // When not logged in, this shows the login dialog on an AppCompatActivity or otherwise
        // starts LoginActivity, and still returns false.
        if (context is AppCompatActivity) {
            val lpmn = LoginPopMenuNew.newInstance()
            lpmn.show(context.supportFragmentManager, "dialog")
        } else {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
        return false
    }

    fun checkNeedReLogin() {
        val utils = PreferenceUtils(appContext)
        // Stored users with a record version below 1 are cleared once, forcing a new login. Saving
        // 1 keeps this from repeating.
        if (utils.getUserInfoRecordVersion() < 1) {
            clearUser()
            utils.saveUserInfoRecordVersion(1)
        }
    }
}
