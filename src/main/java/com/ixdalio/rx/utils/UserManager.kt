/*
 * Keeps the logged-in user for the app. setUser caches the model in memory and writes its string
 * form to preferences. getUser reads the cache first, then parses the stored JSON with Gson, and
 * falls back to an empty model. The field getters all go through getUser and turn nulls into "" or
 * empty lists. A non-blank login name counts as logged in, and getLoginName can also start a
 * one-time profile fetch that may open the mobile validation screen. setAppApplication must run
 * before any preferences access.
 */
package com.ixdalio.rx.utils

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.ixdalio.planmodule.entity.ToBUser
import com.ixdalio.planmodule.entity.ToCUser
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
     * Reading this before setAppApplication throws UninitializedPropertyAccessException.
     */
    private lateinit var appContext: (Context)
    /**
     * In-memory copy of the user. Null means the next getUser reloads it from preferences.
     */
    private var userInfoModel: UserModel.UserInfoModel? = null
    /**
     * Guards the profile fetch in getLoginName. It resets to false only on failure or error, so
     * after a success no further fetch starts in this process.
     */
    var isGetInfo = false

    @JvmStatic
    fun setAppApplication(application: RxApplication) {
        appContext = application.applicationContext
    }

    @JvmStatic
    fun clearUser() {
        userInfoModel = null
        // An empty stored string makes getUser answer with a new empty model.
        PreferenceUtils(appContext).saveUserInfo("")
    }

    @JvmStatic
    fun setAutoPlayCourse(setAutoPlayCourse: Boolean) {
        PreferenceUtils(appContext).saveAutoplayNext(setAutoPlayCourse)
    }

    @JvmStatic
    fun getAutoPlayCourse() = PreferenceUtils(appContext).autoplayNext()

    @JvmStatic
    fun setFaceRecognition(status: Boolean) {
        PreferenceUtils(appContext).saveFaceRecognition(status)
    }

    @JvmStatic
    fun getFaceRecognition() = PreferenceUtils(appContext).getFaceRecognition()

    @JvmStatic
    fun setUser(model: UserModel.UserInfoModel) {
        userInfoModel = model
        PreferenceUtils(appContext).saveUserInfo(model.toString())
    }

    @JvmStatic
    fun getUser(): UserModel.UserInfoModel {
        userInfoModel?.let { return it }
        val jsonStr = PreferenceUtils(appContext).getUserInfo()
        // When nothing is stored, the fresh model is not cached, so the next call reads
        // preferences again.
        if (TextUtils.isEmpty(jsonStr)) {
            return UserModel.UserInfoModel()
        }
        val gson = Gson()
        val model = gson.fromJson(jsonStr, UserModel.UserInfoModel::class.java)
            ?: return UserModel.UserInfoModel()
        userInfoModel = model
        return model
    }

    @JvmStatic
    fun getLoginName(): String {
        val loginName = getUser().loginName
        // A blank name means nobody is logged in, so no fetch starts and "" is returned.
        if (!loginName.isNullOrBlank()) {
            // The fetch runs only while the stored user lacks a validated mobile. The call is
            // asynchronous, and the current name is returned without waiting.
            if (!getMobileValid() && !isGetInfo) {
                isGetInfo = true
                ApiUser.info(object : Network.OnResponseModelListener<UserModel> {
                    override fun onSuccess(model: UserModel?) {
                        // The refreshed info replaces both the cached and the stored user before
                        // validation is checked again.
                        model?.userInfo?.let { setUser(it) }
                        if (!getMobileValid()) {
                            // The activity start is posted to the main looper, and the message
                            // content is ignored.
                            val handler = Handler(Looper.getMainLooper()) { msg ->
                                val intent =
                                    Intent(appContext, MobileValidActivity::class.java)
                                // appContext is the application context, not an activity, so
                                // starting an activity from it needs a new task.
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

    @JvmStatic
    fun getUserId() = getUser().id ?: ""
    @JvmStatic
    fun getNickName() = getUser().nickName ?: ""
    @JvmStatic
    fun getSex() = getUser().sex ?: ""
    @JvmStatic
    fun getAvatarUrl() = getUser().avatarUrl ?: ""
    @JvmStatic
    fun getSignature() = getUser().signature ?: ""
    @JvmStatic
    fun getMobile() = getUser().mobile ?: ""
    @JvmStatic
    fun isInternal() = getUser().isInternal
    @JvmStatic
    fun getMobileValid() = getUser().isMobileValid
    @JvmStatic
    fun getAccountList(): List<UserModel.AccountList> = getUser().accountList ?: ArrayList()
    @JvmStatic
    fun getActivePlatform() = getUser().activePlatform ?: ""
    @JvmStatic
    fun getPlatform() = getUser().platform ?: ArrayList()


    private var userConfigList: List<ConfigModel>? = null

    @JvmStatic
    fun isLogin(context: Context): Boolean {
        if (!getLoginName().isNullOrEmpty()) {
            return true
        }
        // When nobody is logged in, an AppCompatActivity gets the login popup as a dialog
        // fragment, and any other context opens LoginActivity.
        if (context is AppCompatActivity) {
            val lpmn = LoginPopMenuNew.newInstance()
            lpmn.show(context.supportFragmentManager, "dialog")
        } else {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
        return false
    }

    @JvmStatic
    fun checkNeedReLogin() {
        val utils = PreferenceUtils(appContext)
        // User data saved before record version 1 is discarded, which forces a new login. Saving
        // version 1 makes this run only once.
        if (utils.getUserInfoRecordVersion() < 1) {
            clearUser()
            utils.saveUserInfoRecordVersion(1)
        }
    }

    /** The older screens' view of the logged-in user; null when nobody is logged in. */
    @JvmStatic
    fun getToCUser(context: Context?): ToCUser? {
        // Uses the same logged-in test as isLogin but shows no prompt. getLoginName may still
        // start the mobile-check fetch.
        if (getLoginName().isEmpty()) return null
        return ToCUser().apply {
            id = UserManager.getUserId()
            login_name = UserManager.getLoginName()
            nick_name = UserManager.getNickName()
            avatar_url = UserManager.getAvatarUrl()
            sex = UserManager.getSex()
            signature = UserManager.getSignature()
            mobile = UserManager.getMobile()
            setIs_internal(UserManager.isInternal())
        }
    }

    /** The logged-in user as a training (internal) account; null when nobody is logged in. */
    @JvmStatic
    fun getToBUser(context: Context?): ToBUser? {
        if (getLoginName().isEmpty()) return null
        return ToBUser().apply {
            id = UserManager.getUserId()
            login_name = UserManager.getLoginName()
            // Falls back to the nickname when no real name is set. The nickname itself becomes ""
            // when null.
            name = UserManager.getUser().realName ?: UserManager.getNickName()
        }
    }
}
