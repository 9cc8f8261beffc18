/*
 * Shows one message's title, time and content, taken from the MessageListEntity that
 * MessageListActivity puts in the "messageEntity" extra.
 */
package com.ixdalio.rx.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity;
import com.ixdalio.rx.entity.MessageListEntity;

public class MessageDetailActivity extends BaseActivity {
    /**
     * Assigned by MessageDetailActivity_ViewBinding, which fails if any of the three views is
     * missing from the layout.
     */
    @BindView(R.id.message_detail_title_tv)
    TextView messageDetailTitleTv;
    @BindView(R.id.message_detail_time_tv)
    TextView messageDetailTimeTv;
    @BindView(R.id.message_detail_content_tv)
    TextView messageDetailContentTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initSubView() {

    }

    @Override
    protected void initData() {
        commonTitleTv.setText("消息详情");
        // The extra is required: if it is absent, getParcelableExtra returns null and the next
        // line throws a NullPointerException.
        MessageListEntity messageEntity = getIntent().getParcelableExtra("messageEntity");
        messageDetailTitleTv.setText(messageEntity.getTitle());
        messageDetailTimeTv.setText(messageEntity.getCreate_time());
        messageDetailContentTv.setText(messageEntity.getContent());
    }
}
