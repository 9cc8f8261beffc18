/*
 * Shows the user's message categories in a list, fetched from the server each time the screen
 * resumes. The response becomes a list of Message objects, and each of four known types gets its
 * icon and display title before the list adapter is replaced. MessageAdapter draws each row with
 * an unread-count badge. Tapping a row passes the chosen Message on to MessageListActivity.
 */
package com.ixdalio.rx.activity;

import android.content.Context;
import android.content.Intent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.ixdalio.qx.R;
import com.ixdalio.rx.adapter.CommonAdapter;
import com.ixdalio.rx.base.BaseActivity;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.rx.entity.Message;
import com.ixdalio.rx.utils.HttpUtil;
import com.ixdalio.rx.utils.ViewHolder;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MessageActivity extends BaseActivity {
    /**
     * Assigned by MessageActivity_ViewBinding, which also forwards this list's item clicks to
     * onItemClick.
     */
    @BindView(R.id.message_lv)
    ListView messageLv;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initSubView() {

    }

    @Override
    protected void initData() {
        commonTitleTv.setText("消息");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request runs on every resume rather than once in initData, so coming back from a
        // category screen fetches the categories and their unread counts again.
        showLoading();
        // With no current user an empty login name is sent, and the TypeToken gives HttpUtil the
        // List<Message> type for the result.
        HttpUtil.getHttpsData(context, MApi.messages(toCUser == null ?
                        "" : toCUser.getLogin_name()), "list",
                new TypeToken<List<Message>>() {
                }.getType(), new HttpUtil.HttpsListener() {
                    @Override
                    protected void onPostGet(HttpResponse httpResponse, int code, String msg, Object result) {
                        super.onPostGet(httpResponse, code, msg, result);
                        // The indicator is hidden before the result check, so it also closes when
                        // the request fails.
                        hideLoading();
                        if (code == 0 && result != null) {
                            List<Message> messages = (List<Message>) result;
                            // Types other than these four keep their existing resId and title.
                            for (Message m : messages) {
                                if (m.getType().equals("appeal_msg")) {
                                    m.setResId(R.drawable.finance_my_news_help);
                                    m.setTitle("互助消息");
                                } else if (m.getType().equals("plan_msg")) {
                                    m.setResId(R.drawable.finance_my_news_train);
                                    m.setTitle("培训消息");
                                } else if (m.getType().equals("notification")) {
                                    m.setResId(R.drawable.finance_my_news_notice);
                                    m.setTitle("通知消息");
                                } else if (m.getType().equals("corner_msg")) {
                                    m.setResId(R.drawable.finance_my_news_circle);
                                    m.setTitle("圈子消息");
                                }
                            }
                            // Each successful response installs a fresh adapter instead of
                            // updating the old one.
                            messageLv.setAdapter(new MessageAdapter(context, messages, R.layout.message_item_layout));
                        }
                    }
                });
    }

    @OnItemClick(R.id.message_lv)
    void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The item is the Message given to the adapter, and it goes out as the "message" extra
        // that MessageListActivity reads with getParcelableExtra.
        Message message = (Message) adapterView.getItemAtPosition(position);
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra("message", message);
        startActivity(intent);
    }

    /**
     * Row adapter for the category list: the layout id goes to CommonAdapter, and convert fills
     * one row from one Message.
     */
    class MessageAdapter extends CommonAdapter<Message> {
        public MessageAdapter(Context context, List<Message> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Message message) {
            holder.setText(R.id.message_item_title_tv, message.getTitle()).setText(R.id.message_item_content_tv, message.getContent())
                    .setImage(R.id.message_item_iv, message.getResId());
            // The badge is hidden first and shown only for a count above zero. For example,
            // new_count 3 shows "3", while new_count 0 leaves the badge hidden even if the row
            // view showed a count before.
            holder.setVisibility(R.id.message_item_new_count_tv, View.GONE);
            if (message.getNew_count() > 0) {
                holder.setText(R.id.message_item_new_count_tv, String.valueOf(message.getNew_count()))
                        .setVisibility(R.id.message_item_new_count_tv, View.VISIBLE);
            }
        }
    }
}
