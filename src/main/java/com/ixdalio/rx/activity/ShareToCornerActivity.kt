/*
 * Shows a preview of shared content (image, title and text taken from intent extras) and posts it,
 * with the user's optional remark, to a corner through ApiCorner.shareToTopic. initData reads
 * binding, which only getLayout assigns, so getLayout must run first.
 */
package com.ixdalio.rx.activity

import android.view.View
import android.widget.Toast

import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.ActivityShareToCornerBinding
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.corner.ApiCorner
import com.ixdalio.rx.utils.UserManager
import com.jallevo.app.rx.base.image.BaseImage
import com.umeng.analytics.MobclickAgent

class ShareToCornerActivity : BaseActivity() {
    /**
     * Lazy, so the extra is read on first use; a missing extra becomes an empty string rather than
     * null.
     */
    private val type by lazy { intent.getStringExtra("source") ?: "" }
    private val businessId by lazy { intent.getStringExtra("business_id") ?: "" }
    private val cornerId by lazy { intent.getStringExtra("corner_id") ?: "" }

    private lateinit var binding: ActivityShareToCornerBinding

    override fun getLayout(): View? {
        binding = ActivityShareToCornerBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        BaseImage.showImage(binding.shareImageIv, intent.getStringExtra("image") ?: "", R.mipmap.ic_launcher)
        binding.shareInfo.text = intent.getStringExtra("title")
        binding.shareContent.text = intent.getStringExtra("text")
        nextButton?.run {
            visibility = View.VISIBLE
            text = "发表"
        }
        val text = "分享到" + intent.getStringExtra("corner_name")
        commonTitleTv?.text = text
        nextButton.setOnClickListener {
            val topicContent = binding.topicContent.text?.toString() ?: ""
            // A blank remark such as "   " is replaced by the default text "分享".
            val content = if (topicContent.isBlank()) "分享" else topicContent

            // If the user is not logged in, the click returns before the loading indicator or
            // button state changes.
            if (!UserManager.isLogin(this@ShareToCornerActivity)) {
                return@setOnClickListener
            }
            showLoading()
            // The button stays unclickable until one of the three callbacks re-enables it, which
            // blocks duplicate posts while a request is pending.
            nextButton?.isClickable = false
            ApiCorner.shareToTopic(content, cornerId, type, businessId, object : Network.OnResponseBaseListener {
                override fun onSuccess() {
                    hideLoading()
                    nextButton?.isClickable = true
                    Toast.makeText(this@ShareToCornerActivity, "分享成功", Toast.LENGTH_SHORT).show()
                    // Only success closes the screen; on failure or error it stays open so the
                    // user can retry.
                    finish()
                }

                override fun onFailure(status: Int, message: String) {
                    hideLoading()
                    nextButton?.isClickable = true
                    // Status is appended in parentheses, e.g. message "fail" with status 500 shows
                    // "fail(500)".
                    Toast.makeText(this@ShareToCornerActivity, "$message($status)", Toast.LENGTH_SHORT).show()
                }

                override fun onError(message: String) {
                    hideLoading()
                    nextButton?.isClickable = true
                    Toast.makeText(this@ShareToCornerActivity, message, Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        //统计时长
        MobclickAgent.onResume(this)
        //统计时长
        RXAnalyties.onResume(this)
    }

    /**
     * Mirrors onResume so each resume has a matching pause for both analytics trackers.
     */
    override fun onPause() {
        super.onPause()
        //统计时长
        MobclickAgent.onPause(this)
        //统计时长
        RXAnalyties.onPuase(this)
    }
}
