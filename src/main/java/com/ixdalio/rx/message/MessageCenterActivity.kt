/*
 * Lists message categories from the server and opens a per-category message list when one is
 * tapped. Every load goes through a Handler message that calls ApiMessage.category. The first load
 * runs in initData, and later loads come from pull-to-refresh and from a list screen that returns
 * RESULT_OK. Results replace the shared messages list that the adapter renders, and the empty
 * state shows only when there is nothing to display.
 */
package com.ixdalio.rx.message

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.View

import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.ActivityMessageCenterBinding
import com.ixdalio.rx.adapter.CommonAdapter
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.rx.network.message.ApiMessage
import com.ixdalio.rx.network.message.MessageCategoryModel
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.rx.utils.ViewHolder
import com.umeng.analytics.MobclickAgent

class MessageCenterActivity : BaseActivity() {

    /**
     * Runs on the looper of the thread that creates the activity; returning true marks LOAD_DATA
     * as handled, and any other message code is left unhandled.
     */
    private val handler = Handler {
        when (it.what) {
            LOAD_DATA -> {
                ApiMessage.category(
                        { list ->
                            hideLoading()
                            binding.swipeContainer.isRefreshing = false
                            // An empty response keeps the categories already shown; the no-data
                            // view appears only if none were ever loaded.
                            if (list.isEmpty()) {
                                if (messages.isEmpty()) showList(false)
                                return@category
                            }
                            // messages is the same list the adapter holds, so it is changed in
                            // place and the adapter is notified, rather than replaced.
                            messages.clear()
                            messages.addAll(list)
                            adapter.notifyDataSetChanged()
                            showList(true)
                        },
                        { code, e ->
                            Log.i(TAG, "onFailure: $code : $e")
                            hideLoading()
                            binding.swipeContainer.isRefreshing = false
                            // On failure existing data stays visible, and only an empty list
                            // switches to the no-data view.
                            if (messages.isEmpty()) showList(false)
                        }
                )
                true
            }
            else -> false
        }
    }

    private fun showList(isShow: Boolean) {
        binding.noDataLayout.visibility = if (isShow) View.GONE else View.VISIBLE
        binding.messageLv.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    lateinit var binding: ActivityMessageCenterBinding

    override fun getLayout(): View {
        binding = ActivityMessageCenterBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {

        commonTitleTv?.text = "消息"

        binding.swipeContainer.apply {
            setColorSchemeResources(R.color.colorPrimary)
            setOnRefreshListener {
                this@MessageCenterActivity.handler.sendEmptyMessage(LOAD_DATA)
            }
            // Shows the loading indicator and starts the first load; both the success and the
            // failure callbacks hide it again.
            showLoading()
            this@MessageCenterActivity.handler.sendEmptyMessage(LOAD_DATA)
        }

        binding.messageLv.adapter = adapter
        binding.messageLv.setOnItemClickListener { _, _, position, _ ->
            messages[position].apply {
                // Passes the model's first and sixth components as the TITLE and TYPE extras.
                val title = component1()
                val type = component6()
                val intent = Intent(context, MessageListActivity::class.java)
                intent.putExtra("TITLE", title)
                intent.putExtra("TYPE", type)
                // Started for a result so that a RESULT_OK return from the list reloads the
                // categories in onActivityResult.
                startActivityForResult(intent, REQUEST_LIST)
            }
        }
    }

    /**
     * Declared after handler but only read inside callbacks and initData, which run after
     * construction, so both are initialised by the time they are used.
     */
    private val messages: ArrayList<MessageCategoryModel> = ArrayList()
    private val adapter = MessageAdapter(messages)

    private inner class MessageAdapter(datas: MutableList<MessageCategoryModel>)
        : CommonAdapter<MessageCategoryModel>(datas, R.layout.message_item_layout) {

        override fun convert(holder: ViewHolder, message: MessageCategoryModel) {
            holder.setText(R.id.message_item_title_tv, message.showTitle)
                    .setText(R.id.message_item_content_tv, message.content)
                    .setImage(R.id.message_item_iv, message.iconResId)
            // The badge is hidden on every bind and shown only for a positive newCount: a count of
            // 3 shows "3", while 0 leaves it hidden.
            holder.setVisibility(R.id.message_item_new_count_tv, View.GONE)
            if (message.newCount > 0) {
                holder.setText(R.id.message_item_new_count_tv, message.newCount.toString())
                        .setVisibility(R.id.message_item_new_count_tv, View.VISIBLE)
            }
        }

    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("消息页")
        RXAnalyties.onPuase(this, "消息页")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("消息页")
        RXAnalyties.onResume(this, "消息页");
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_LIST && resultCode == Activity.RESULT_OK) {
            handler.sendEmptyMessage(LOAD_DATA)
        }
    }


    companion object {
        private const val LOAD_DATA = 0x0203
        private const val REQUEST_LIST = 0xC9
        private const val TAG = "MessageCenterActivity"
    }
}
