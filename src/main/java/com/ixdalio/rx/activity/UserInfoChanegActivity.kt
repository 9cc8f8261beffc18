/*
 * Lets the user edit one profile field, the nickname or the signature, chosen by the "changeType"
 * intent extra. initData fills the edit box from UserManager, sets the title and wires the confirm
 * button. On click, onChangeClick checks the input and the network, then sends it through ApiUser
 * with the shared listener. That listener stores the returned user in UserManager and closes the
 * page on success, or shows the server message on failure or error.
 */
package com.ixdalio.rx.activity

import android.util.Log
import android.view.View
import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.ActivityUserSettingChangeBinding
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.isNetworkAvailableService
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.network.user.UserModel
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.rx.utils.Tool
import com.ixdalio.rx.utils.UserManager
import com.umeng.analytics.MobclickAgent

class UserInfoChanegActivity : BaseActivity() {
    private lateinit var binding: ActivityUserSettingChangeBinding
    /**
     * 9995 selects the nickname and 9992 the signature; any other value, including the default 0,
     * only sets the generic title, so the box gets no prefill and an empty hint.
     */
    private var changeType = 0
    private var backBtnString = ""
    private var initEditString = ""
    private var hintString = ""//提示文字
    override fun getLayout(): View {
        binding = ActivityUserSettingChangeBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        changeType = intent.getIntExtra("changeType", 0)
        when (changeType) {
            // 昵称
            9995 -> {
                backBtnString = getString(R.string.user_change_nickname)
                initEditString = UserManager.getNickName()
                if (initEditString.isBlank()) {
                    hintString = getString(R.string.login_nickname_null_tip)
                }
            }
            // 签名
            9992 -> {
                backBtnString = getString(R.string.user_change_sign)
                initEditString = UserManager.getSignature()
                if (initEditString.isBlank()) {
                    hintString = getString(R.string.descript_hint)
                }
            }
            else -> backBtnString = getString(R.string.user_change_selfinfo)
        }
        // Existing text is shown after passing through Tool.getStringButNum; the hint is used only
        // when there is no stored value.
        if (initEditString.isNotBlank()) {
            binding.userChangeEt.setText(Tool.getStringButNum(initEditString))
        } else {
            binding.userChangeEt.setHint(hintString)
        }

        // The caret goes to the end, measured by the stored string's length rather than the shown
        // text, so the catch stops an out-of-range index from crashing the page.
        if (initEditString.isNotEmpty()) {
            try {
                binding.userChangeEt.setSelection(initEditString.length)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        commonTitleTv?.text = backBtnString

        binding.userChangeBtn.setOnClickListener { onChangeClick() }
    }

    override fun onResume() {
        super.onResume()
        // Page start and end are paired across onResume and onPause, so each visit is timed once.
        MobclickAgent.onPageStart("更改个人信息页")
        RXAnalyties.onResume(this, "更改个人信息页")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("更改个人信息页")
        RXAnalyties.onPuase(this, "更改个人信息页")
    }

    /**
     * 确认更改
     */
    private fun onChangeClick() {
        val strChangecontent = binding.userChangeEt.text.toString()
        if (strChangecontent.isBlank()) {
            ToastUtils.showToast(context, "更改信息不能为空")
            binding.userChangeEt.requestFocus()
            return
        }

        // Blank input is rejected before the network check, so an offline user with an empty box
        // sees the empty-input toast.
        if (isNetworkAvailableService()) {
            //判断输入字符串的合法性
            when (changeType) {
                // Counted in UTF-16 chars: a 10-character nickname is sent, an 11-character one is
                // refused.
                9995 -> if (strChangecontent.length > 10) {//昵称最大长度为10
                    ToastUtils.showToast(context, R.string.login_nickname_less_than_10)
                    binding.userChangeEt.requestFocus()
                    return
                } else {//满足更改条件网络访问请求
                        showLoading()
                        ApiUser.updateNickName(UserManager.getLoginName(), strChangecontent, userInfoModelOnResponseModelListener)
                    }
                // 28 characters pass and 29 are refused; the when ends here, so no request is
                // sent.
                9992 -> if (strChangecontent.length > 28) {//签名最大长度28
                    ToastUtils.showToast(context, R.string.login_sign_less_than_28)
                    binding.userChangeEt.requestFocus()
                } else {//满足更改条件
                        showLoading()
                        ApiUser.updateSignature(UserManager.getLoginName(), strChangecontent, userInfoModelOnResponseModelListener)
                    }
                else -> backBtnString = getString(R.string.user_change_selfinfo)
            }
        } else {
            ToastUtils.showToast(context, R.string.net_unavailable)
        }
    }

    /**
     * Both update calls share this listener. showLoading runs before each request, and every
     * callback hides it again.
     */
    private val userInfoModelOnResponseModelListener = object : Network.OnResponseModelListener<UserModel.UserInfoModel> {
        override fun onSuccess(model: UserModel.UserInfoModel?) {
            hideLoading()
            // A null model still closes the page, and the stored user is left unchanged.
            if (null != model) UserManager.setUser(model)
            finish()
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
    }

    companion object {
        private val TAG = "UserInfoChanegActivity"
    }
}
