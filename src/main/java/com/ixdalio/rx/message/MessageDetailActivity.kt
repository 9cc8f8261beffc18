/*
 * Shows one message's title, time and body, either straight from intent extras or by fetching the
 * message by its ID. When the ID extra is null or empty, the title, time and content extras are
 * used as given. Otherwise ApiMessage.info is called, and its success callback fills the same
 * three views from the returned model. The binding is lateinit, so initData relies on getLayout
 * having run first. Page analytics start in onResume and end in onPause under the same page name.
 */
package com.ixdalio.rx.message

import android.text.TextUtils
import android.view.View
import com.ixdalio.qx.databinding.ActivityMessageDetailBinding
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.rx.network.message.ApiMessage
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.rx.utils.TimeUtils
import com.umeng.analytics.MobclickAgent

class MessageDetailActivity : BaseActivity() {

    companion object {
        private const val TAG = "MessageInfoActivity"
        const val KEY_ID = "ID"
        const val KEY_TITLE = "TITLE"
        const val KEY_CONTENT = "CONTENT"
        const val KEY_TIME = "TIME"
    }

    private lateinit var binding: ActivityMessageDetailBinding
    override fun getLayout(): View {
        binding = ActivityMessageDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        commonTitleTv?.run {
            text = "消息详情"
        }
        // TextUtils.isEmpty is true for both null and "", so an absent ID extra also takes this
        // local path.
        if (TextUtils.isEmpty(intent.getStringExtra(KEY_ID))) {
            binding.messageDetailTitleTv.text = intent.getStringExtra(KEY_TITLE)
            binding.messageDetailTimeTv.text = TimeUtils.getDateTimeDescription(
                    intent.getStringExtra(KEY_TIME))
            binding.messageDetailContentTv.text = intent.getStringExtra(KEY_CONTENT)
        } else {
            // The failure callback does nothing, so the views keep whatever the layout shows.
            ApiMessage.info(intent.getStringExtra(KEY_ID) ?: "", { messageModel ->
                binding.run {
                    messageDetailTitleTv.text = messageModel.title
                    messageDetailTimeTv.text = TimeUtils.getDateTimeDescription(messageModel.createTime)
                    messageDetailContentTv.text = messageModel.content
                }
            }, { _, _ -> })
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("消息详情页")
        RXAnalyties.onResume(this, "消息详情页")
    }

    override fun onPause() {
        super.onPause()
        // onPageEnd uses the same page name as onPageStart in onResume so the two calls pair up.
        MobclickAgent.onPageEnd("消息详情页")
        RXAnalyties.onPuase(this, "消息详情页")

    }
}
