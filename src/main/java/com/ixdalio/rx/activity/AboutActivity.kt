package com.ixdalio.rx.activity

import android.app.Activity
import android.view.View
import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.ActivityAboutLayoutBinding
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.umeng.analytics.MobclickAgent

class AboutActivity : BaseActivity() {
    /**
     * Counts hidden-area taps for the life of this activity and is never reset, so the sixth tap
     * and every tap after it set the result again.
     */
    private var hideClickCount = 0
    private lateinit var binding: ActivityAboutLayoutBinding

    override fun getLayout(): View {
        binding = ActivityAboutLayoutBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        commonTitleTv?.text = "关于"
        binding.aboutCopyright.text =
            getString(R.string.about_copyright, 2023)
        binding.aboutVersionTv.text = getString(R.string.version_lable, "5.3.5")
        setClick()
    }

    override fun onResume() {
        super.onResume()
        // Page start here pairs with page end in onPause, so both recorders see one span per
        // visible period.
        MobclickAgent.onPageStart("关于页面")
        RXAnalyties.onResume(this, "关于页面")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("关于页面")
        RXAnalyties.onPuase(this, "关于页面")
    }
    private fun setClick() {
        binding.settingCheckUpdateRl.setOnClickListener {
            WelcomeActivity.initSyncConfig(this@AboutActivity, true)
        }

        binding.settingShareRl.setOnClickListener {
            // The share title and text are set first, then the share button's own click handler is
            // fired directly; the last two arguments are passed empty.
            setShares("分享融学", "工作用电脑,学习用手机", "", "")
            shareIb?.callOnClick()
        }

        // Hidden entry: more than five taps marks the result as OK
        binding.aboutBottom1.setOnClickListener {
            hideClickCount += 1

            if (hideClickCount > 5) {
                setResult(Activity.RESULT_OK)
            }
        }

        binding.serviceTv.setOnClickListener {
            ProtocolActivity.openServiceProtocol(this@AboutActivity)
        }

        binding.privateTv.setOnClickListener {
            ProtocolActivity.openPrivateProtocol(this@AboutActivity)
        }
    }

}
