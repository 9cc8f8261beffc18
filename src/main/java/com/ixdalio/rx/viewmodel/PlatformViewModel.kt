/*
 * Holds platform state for a screen as LiveData: the platform list, a "current platform" label and
 * one-off tip messages. loadData reads the stored platforms from UserManager. switchPlatform asks
 * the server to change platform and, on success, stores the returned user, posts a tip, starts a
 * user-info refresh and a config fetch, then runs the caller's callback. Values are set with
 * postValue, so listener callbacks may run on any thread.
 */
package com.ixdalio.rx.viewmodel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixdalio.planmodulekotlin.PlanModuleKotlin
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.network.user.ConfigModel
import com.ixdalio.rx.network.user.UserModel
import com.ixdalio.rx.utils.UserManager

class PlatformViewModel : ViewModel(), LifecycleObserver {
    val platforms = MutableLiveData<List<UserModel.PlatformIdsModel>>()
    val currentPlatform = MutableLiveData<String>()
    val tips = MutableLiveData<String>()

    fun loadData() {
        val pList = UserManager.getPlatform()
        platforms.postValue(pList)
        // first throws NoSuchElementException when the list is empty or no entry is active.
        currentPlatform.postValue("当前平台：${pList.first { it.active }.platformName}")
    }

    fun switchPlatform(platformId: String, onSuccess: () -> Unit) {
        ApiUser.updatePlatform(platformId, object : Network.OnResponseModelListener<UserModel.UserInfoModel> {
            override fun onSuccess(model: UserModel.UserInfoModel?) {
                model?.let { UserManager.setUser(it) }
                tips.postValue("平台切换成功")
                // onSuccess is called after both follow-up requests are issued and receives
                // nothing from them.
                refreshUserInfo()
                getPlatformConfig()
                onSuccess.invoke()
            }

            // Only switchPlatform reports failures to the screen; the other two requests ignore
            // them.
            override fun onFailure(status: Int, message: String) {
                tips.postValue(message)
            }

            override fun onError(message: String) {
                tips.postValue(message)
            }
        })
    }

    /**
     * On success both flags are rewritten from the list; on error or failure they keep their
     * previous values.
     */
    fun getPlatformConfig() {
        ApiUser.getPlatformConfig(PlanModuleKotlin().loginName, object : Network.OnResponseListListener<ConfigModel> {
            override fun onError(message: String) {
            }

            override fun onFailure(status: Int, message: String) {
            }

            override fun onSuccess(list: List<ConfigModel>?) {
                // True only if some entry named autoplay_course has configValue "是"; a null or
                // empty list sets false.
                UserManager.setAutoPlayCourse(list?.firstOrNull {
                    val s = it as ConfigModel?
                    s?.name == "autoplay_course" && s?.configValue == "是"
                } != null)
                UserManager.setFaceRecognition(list?.firstOrNull {
                    val s = it as ConfigModel?
                    s?.name == "support_take_user_face" && s?.configValue == "是"
                } != null)


            }

        })
    }

    private fun refreshUserInfo() {
        ApiUser.info(object : Network.OnResponseModelListener<UserModel> {
            // Only the nested userInfo is stored; a null model or null userInfo leaves the saved
            // user as it was.
            override fun onSuccess(model: UserModel?) {
                model?.userInfo?.let { UserManager.setUser(it) }
            }

            override fun onFailure(status: Int, message: String) {
            }

            override fun onError(message: String) {
            }
        })
    }
}
