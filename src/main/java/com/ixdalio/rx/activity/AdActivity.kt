/*
 * Shows a full-screen ad carousel with a countdown skip button, then moves on to the guide or main
 * screen. A four-second timer restarts on every resume and relabels the button each second. At one
 * second left it clicks the button itself, which cancels the timer and navigates. Tapping an ad
 * opens it and sets isClickedAd, so the next onResume navigates at once. isBackground, set in
 * onPause, blocks navigation while the activity is not in front.
 */
package com.ixdalio.rx.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdalio.adsmodule.AdsUtil
import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.ActivityAdLayoutBinding
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.adapter.AdAdapter
import com.ixdalio.rx.utils.PreferenceUtils

class AdActivity : AppCompatActivity() {
    /**
     * 广告是否已经点击跳转到了相应的链接
     */
    private var isClickedAd = false

    /**
     * app是否进入后台了
     */
    private var isBackground = false

    private lateinit var binding: ActivityAdLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.adView.layoutManager = LinearLayoutManager(this@AdActivity, LinearLayoutManager.HORIZONTAL, false)
        // Each ad tap goes through WelcomeActivity.adClick, and the timer is cancelled so the
        // auto-skip cannot fire while the ad is open.
        binding.adView.adapter = AdAdapter(AdsUtil.fullscreenAd).apply {
            setOnItemClickListener { _, ad ->
                WelcomeActivity.adClick(ad, this@AdActivity)
                countDownTimer.cancel()
                isClickedAd = true
            }
        }
        binding.countDown.setOnClickListener {
            countDownTimer.cancel()
            jumpActivity()
        }
    }

    private val countDownTimer = object : CountDownTimer(4000, 1000) {
        override fun onTick(l: Long) {
            val realTime = l / 1000
            Log.i("time", realTime.toString())
            binding.countDown.text = getString(R.string.skip, realTime)
            // Seconds come from truncating division, so l = 1500 gives 1 and triggers the skip
            // click; because navigation happens here, onFinish has nothing left to do.
            if (realTime == 1L) {
                binding.countDown.performClick()
            }
        }

        override fun onFinish() {
        }
    }


    override fun onResume() {
        super.onResume()
        isBackground = false
        // The timer starts again from the full four seconds, because onPause cancelled it.
        countDownTimer.start()
        if (isClickedAd) {
            jumpActivity()
        }
    }

    override fun onPause() {
        super.onPause()
        isBackground = true
        countDownTimer.cancel()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        countDownTimer.cancel()
        finish()
    }

    /**
     * 跳转到引导页或者首页的方法
     */
    private fun jumpActivity() {
        if (!isBackground) {
            // A nonzero quitTime only closes this screen and opens neither the guide nor the main
            // page.
            if (0L != RxApplication.quitTime) {
                finish()
            } else {
                val spref = PreferenceUtils(this)
                if (!spref.guideStatus) {//判断引导页的显示状态
                    val guide = Intent(this@AdActivity, GuideActivity::class.java)
                    startActivity(guide)
                } else {
                    val main = Intent(this@AdActivity, MainActivity::class.java)
                    startActivity(main)
                }
                finish()
            }
        }
    }
}
