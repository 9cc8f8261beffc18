/*
 * Lists the individual messages of one category, chosen by the Message passed in the "message"
 * extra. initData stores that Message, titles the screen with it and fetches the category's
 * entries for the current user into MessageListAdapter. A tap opens a screen chosen by the
 * category's type and then reports that entry as read to the server.
 */
package com.ixdalio.rx.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.ixdalio.qx.R;
import com.ixdalio.rx.adapter.CommonAdapter;
import com.ixdalio.rx.base.BaseActivity;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.rx.entity.Appeal;
import com.ixdalio.rx.entity.Message;
import com.ixdalio.rx.entity.MessageListEntity;
import com.ixdalio.rx.utils.HttpUtil;
import com.ixdalio.rx.utils.ViewHolder;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MessageListActivity extends BaseActivity {
    @BindView(R.id.message_list_lv)
    ListView messageListLv;
    /**
     * Set in initData and read by onItemClick to choose the target screen, so clicks depend on
     * initData having run.
     */
    private Message message;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initSubView() {

    }

    @OnItemClick(R.id.message_list_lv)
    void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The tapped entry: its id marks it read, and its business_id points at the related appeal
        // or topic.
        MessageListEntity messageEntity = (MessageListEntity) adapterView.getItemAtPosition(position);
        // plan_msg and notification open the detail screen, appeal_msg opens the appeal and
        // corner_msg opens the topic. Any other type opens nothing, yet the read report below is
        // still posted for every tap, using toCUser's login name, the entry id and the type.
        if (message.getType().equals("plan_msg") ||
                message.getType().equals("notification")) {
            Intent intent = new Intent(context, MessageDetailActivity.class);
            intent.putExtra("messageEntity", messageEntity);
            startActivity(intent);
        } else if (message.getType().equals("appeal_msg")) {
            // Only the id is set, taken from business_id, so AppealDetailActivity receives no
            // other appeal fields here.
            Appeal appeal = new Appeal();
            appeal.setId(messageEntity.getBusiness_id());
            Intent intent = new Intent(context, AppealDetailActivity.class);
            intent.putExtra("appeal", appeal);
            startActivity(intent);
        } else if (message.getType().equals("corner_msg")) {
            Intent intent = new Intent(context, TopicInfoActivity.class);
            intent.putExtra("topic_id", messageEntity.getBusiness_id());
            startActivity(intent);
        }
        //更新
        HttpUtil.postHttpsData(context, MApi.messageRead(toCUser.getLogin_name(),
                messageEntity.getId(), message.getType()), new HttpUtil.HttpsListener() {
            @Override
            protected void onPreGet() {
                super.onPreGet();
            }

            @Override
            protected void onPostGet(HttpResponse httpResponse, int code, String msg) {
                super.onPostGet(httpResponse, code, msg);
                // Closes any loading indicator once the read report returns; this click path shows
                // none itself.
                hideLoading();
            }
        });
    }

    @Override
    protected void initData() {
        // The extra is required, because a null Message makes the next line throw.
        this.message = getIntent().getParcelableExtra("message");
        commonTitleTv.setText(message.getTitle());
        showLoading();
        // Requests the entries for this user and category type; toCUser must not be null here or
        // in the read report in onItemClick.
        HttpUtil.getHttpsData(context, MApi.messageList(toCUser.getLogin_name(), message.getType()),
                "list", new TypeToken<List<MessageListEntity>>() {
                }.getType(), new HttpUtil.HttpsListener() {
                    @Override
                    protected void onPostGet(HttpResponse httpResponse, int code, String msg, Object result) {
                        super.onPostGet(httpResponse, code, msg, result);
                        // Hidden before the result is checked, so a failed request also clears the
                        // indicator and leaves the list without an adapter.
                        hideLoading();
                        if (code == 0 && result != null) {
                            List<MessageListEntity> messageListEntities = (List<MessageListEntity>) result;
                            messageListLv.setAdapter(new MessageListAdapter(context, messageListEntities, R.layout.message_list_item_layout));
                        }
                    }
                });
    }

    class MessageListAdapter extends CommonAdapter<MessageListEntity> {

        public MessageListAdapter(Context context, List<MessageListEntity> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        /**
         * Fills one row with the entry's content, creation time and title; unlike the category
         * list, rows have no icon or unread badge.
         */
        @Override
        public void convert(ViewHolder holder, MessageListEntity messageListEntity) {
            holder.setText(R.id.message_list_item_content_tv, messageListEntity.getContent())
                    .setText(R.id.message_list_item_time_tv, messageListEntity.getCreate_time())
                    .setText(R.id.message_list_item_title_tv, messageListEntity.getTitle());
        }
    }
}
