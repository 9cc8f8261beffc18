/*
 * Lists the messages of the type named in the intent and opens one when it is tapped. Loading and
 * marking read both go through a Handler. LOAD_LIST fetches the list and installs a new adapter.
 * MARK_READ sends the read request and, on success, posts LOAD_LIST again. Each click passes the
 * model to MessageDispatcher with a fallback that opens MessageDetailActivity by ID, then marks
 * the item read if it was unread. The list reloads so the item shows its read colors.
 */
package com.ixdalio.rx.message

import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.ActivityMessageListBinding
import com.ixdalio.rx.adapter.CommonAdapter
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.rx.compose.message.MessageDispatcher
import com.ixdalio.rx.network.message.ApiMessage
import com.ixdalio.rx.network.message.MessageModel
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.rx.utils.TimeUtils
import com.ixdalio.rx.utils.ViewHolder
import com.umeng.analytics.MobclickAgent

class MessageListActivity : BaseActivity() {

    companion object {
        private const val TAG = "MessageListActivity"
        const val KEY_TYPE = "TYPE"
        const val KEY_TITLE = "TITLE"
        private const val LOAD_LIST = 0x247

        private const val MARK_READ = 0x354
    }

    lateinit var binding: ActivityMessageListBinding
    override fun getLayout(): View {
        binding = ActivityMessageListBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        commonTitleTv?.text = intent.getStringExtra(KEY_TITLE)
        binding.messageListLv.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The cast holds because the only adapter ever set is MessageListAdapter over
                // MessageModel items.
                val messageModel = parent?.getItemAtPosition(position) as MessageModel
                MessageDispatcher.messageListItemClick(context, intent.getStringExtra(KEY_TYPE) ?: "",
                    messageModel) {
                    // Only KEY_ID is passed, so MessageDetailActivity takes its fetch-by-ID path.
                    startActivity(Intent(context, MessageDetailActivity::class.java)
                        .putExtra(MessageDetailActivity.KEY_ID, it.messageId))
                }
                // Already-read items send no request, so tapping them does not trigger a reload.
                if (!messageModel.isRead) {
                    handler.sendMessage(handler.obtainMessage(MARK_READ, messageModel))
                }
            }
        }
        // The loading indicator shown here is hidden in both the success and failure callbacks of
        // LOAD_LIST.
        showLoading()
        loadListData()
    }

    /**
     * Loading is posted rather than called directly, so the MARK_READ success callback can reuse
     * it to refresh the list.
     */
    fun loadListData() {
        handler.sendEmptyMessage(LOAD_LIST)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("消息列表页")
        RXAnalyties.onResume(this, "消息列表页")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("消息列表页")
        RXAnalyties.onPuase(this, "消息列表页")
    }

    /**
     * This Handler(Callback) binds to the looper of the thread that constructs the activity.
     * Returning true marks a message as handled, and unknown codes return false.
     */
    private val handler = Handler {
        return@Handler when (it.what) {
            LOAD_LIST -> {
                ApiMessage.list(intent.getStringExtra(KEY_TYPE) ?: "", { list ->
                    hideLoading()
                    // Every load replaces the adapter with a fresh copy of the list, so updated
                    // isRead flags show after a mark-read reload.
                    binding.messageListLv.adapter = MessageListAdapter(ArrayList(list))

                }, { i, s ->
                    Log.i(TAG, "onFailure: $i : $s")
                    hideLoading()
                })
                true
            }
            MARK_READ -> {
                // Reload the list after marking read so the item colors refresh
                ApiMessage.read((it.obj as MessageModel).messageId, intent.getStringExtra(KEY_TYPE) ?: "", { loadListData() }, { i, s ->
                    Log.i(TAG, "onFailure: $i : $s")
                    hideLoading()
                })
                true
            }
            else -> false
        }
    }

    /**
     * The adapter is inner so that convert can use the activity's context for colors.
     */
    inner class MessageListAdapter(datas: List<MessageModel>) : CommonAdapter<MessageModel>(datas,
        R.layout.message_list_item_layout) {
        override fun convert(holder: ViewHolder, messageModel: MessageModel) {
            holder.setText(R.id.message_list_item_content_tv, messageModel.content)
                .setText(R.id.message_list_item_time_tv, TimeUtils.getDateTimeDescription(messageModel.createTime))
                .setText(R.id.message_list_item_title_tv, messageModel.title)
            // Read items gray out all three views. For unread items, content and time use
            // tab_indicator_text and the title uses black.
            holder.setTextColor(R.id.message_list_item_content_tv, ContextCompat.getColor(context, if (messageModel.isRead) android.R.color.darker_gray else android.R.color.tab_indicator_text))
            holder.setTextColor(R.id.message_list_item_time_tv, ContextCompat.getColor(context, if (messageModel.isRead) android.R.color.darker_gray else android.R.color.tab_indicator_text))
            holder.setTextColor(R.id.message_list_item_title_tv, ContextCompat.getColor(context, if (!messageModel.isRead) android.R.color.black else android.R.color.darker_gray))
        }
    }

}
