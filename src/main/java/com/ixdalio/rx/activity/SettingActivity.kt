/*
 * Settings screen that binds two switches to stored flags, shows the current cache size and sends
 * row taps to other screens. Cache clearing and logout share one confirmation dialog, and the
 * dialog's title string tells onDialogPositiveClick which action was confirmed. The base class
 * calls getLayout, which sets binding, and initData then uses it, so that order must hold.
 */
package com.ixdalio.rx.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ixdalio.mediakit.MediaKit
import com.ixdalio.mediakit.ui.MediaSettingsActivity
import com.ixdalio.questionbank.exercise.setting.ExerciseSettingsActivity
import com.ixdalio.qx.databinding.ActivitySettingBinding
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.rx.fragment.MyDialogFragment
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.push.Push
import com.ixdalio.rx.push.PushSetting
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.rx.utils.DataCleanManager
import com.ixdalio.rx.utils.PreferenceUtils
import com.ixdalio.rx.utils.UserManager
import com.umeng.analytics.MobclickAgent

class SettingActivity : BaseActivity(), MyDialogFragment.OnFragmentInteractionListener {

    private lateinit var binding:ActivitySettingBinding


    companion object {
        /**
         * These titles also work as action keys, because onDialogPositiveClick compares the
         * returned title against them with equality. Changing the text stays safe only while both
         * sides use these constants.
         */
        private const val EXIT_TITLE = "退出融学可能会丢失您现有学习进度,确定退出?"
        private const val CLEAN_CACHE_TITLE = "你确定清除缓存吗？"
    }


    override fun getLayout(): View? {
        binding = ActivitySettingBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        commonTitleTv?.text = "设置"
        // With no stored login name the logout row is hidden, so only a signed-in user sees it.
        // The click handler still checks the name again.
        if (UserManager.getLoginName().isEmpty()) {
            binding.settingExitRl.visibility = View.GONE
        }

        //节省流量Switch动作
        val prefs = PreferenceUtils(context)

        binding.settingDownloadSwitch.run {
            // The switch reads its state from preferences once at setup, and each toggle writes
            // straight back with no separate save step.
            isChecked = prefs.canUse3gDownload
            setOnCheckedChangeListener { _, isChecked -> prefs.saveCanUse3gDownload(isChecked) }
        }


        //推送设置
        binding.settingPushSwitch.run {
            // The starting state comes from PushSetting, while toggles go through
            // Push.updateStatus, so the two must agree on what "enabled" means.
            isChecked = PushSetting().isAvailable(context)
            setOnCheckedChangeListener { _, isChecked -> Push.updateStatus(context, isChecked) }
        }
        // If the cache size cannot be computed, the error is only logged and the label keeps its
        // layout text.
        try {
            binding.cacheSize.text = with(DataCleanManager) { context.getTotalCacheSize() }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //点击
        setClick()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("设置页")
        RXAnalyties.onResume(this, "设置页")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("设置页")
        RXAnalyties.onPuase(this, "设置页")
    }

    private fun setClick() {
        binding.managerPwdRl.setOnClickListener {
            if (UserManager.isLogin(this)) {
                startActivity(Intent(this, ChangePasswordActivity::class.java))
            }
        }

        binding.settingAboutRl .setOnClickListener {
            // Request code 123 is matched in onActivityResult, where an OK result from
            // AboutActivity makes the exercise settings row visible.
            startActivityForResult(Intent(this, AboutActivity::class.java), 123)
        }

        //清除缓存
        binding.cacheClearRl.setOnClickListener {
            showDialog(CLEAN_CACHE_TITLE)
        }

        binding.settingPlayer.setOnClickListener {
            startActivity(Intent(this, MediaSettingsActivity::class.java))
        }

        binding.settingExercise.setOnClickListener {
            startActivity(Intent(this, ExerciseSettingsActivity::class.java))
        }

        binding.opinionRl.setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java).also {
                it.putExtra("Url", Network.h5Url + "/h5/app/consultation.html?from=setting")
            })
        }

        //退出登录
        binding.settingExitRl.setOnClickListener {
            // Guards against opening the logout dialog when no user name is stored.
            if (UserManager.getLoginName().isNotEmpty()) {
                showDialog(EXIT_TITLE)
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            binding.settingExercise.visibility = View.VISIBLE
        }
    }

    private fun showDialog(title: String) {
        val newInstance = MyDialogFragment.newInstance(title)
        newInstance.show(supportFragmentManager, "dialog")
    }

    /**
     * Acts by title equality, and any other title does nothing. Cleaning clears the cache through
     * the application context, dismisses the dialog and sets the label to "0K" without measuring
     * again. Exit clears the user, broadcasts LOGOUT_ACTION and clears media progress, then
     * finishes. A failure while clearing progress is only logged, so finish still runs.
     */
    override fun onDialogPositiveClick(dialogFragmen: MyDialogFragment, title: String) {
        if (title == CLEAN_CACHE_TITLE) {
            with(DataCleanManager) { applicationContext.clearAllCache() }
            dialogFragmen.dismiss()
            binding.cacheSize.text = "0K"
        } else if (title == EXIT_TITLE) {
            UserManager.clearUser()
            sendBroadcast(Intent("LOGOUT_ACTION"))
            try {
                MediaKit.clearProgressRecord()
            } catch (e:Exception) {
                e.printStackTrace()
            }
            finish()
        }
    }
}
