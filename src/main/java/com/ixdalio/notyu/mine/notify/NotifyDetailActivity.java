/*
 * Shows the full text of one notice passed in by the list screen and, if that notice is unread,
 * sends a request to the server to mark it read. The notice arrives as a Serializable intent extra
 * under "noticeMessage". A missing extra leaves content null, so no text is set and no read
 * request is made.
 */
package com.ixdalio.notyu.mine.notify;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdalio.planmodule.base.NotyuActivity;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.entity.NoticeMessage;
import com.ixdalio.planmodule.entity.ToBUser;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.qx.R;

/**
 * 我的消息详情
 */
public class NotifyDetailActivity extends NotyuActivity {
	private Context context;
	private LinearLayout left_btn_layout;
	private TextView left_btn_tv;
	
	private TextView notify_content_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_detail_activity);
		context = this;
		NoticeMessage notifyItemEntity = (NoticeMessage) getIntent().getSerializableExtra("noticeMessage");
		left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
		left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
		notify_content_tv = (TextView) findViewById(R.id.notify_content_tv);
		left_btn_tv.setText(getString(R.string.notify_label));
		left_btn_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		String content = null;
		if (notifyItemEntity != null) {
			content = notifyItemEntity.getContent();
			// Only unread notices trigger the request. The local object's flag is not changed
			// here; the list screen refetches on resume to show the new state.
			if (!notifyItemEntity.getHave_read()) {
				readQxMessage(notifyItemEntity.getId());
			}
		}
		notify_content_tv.setText(content);
	}
	
	private void readQxMessage(String messageId) {
		
		// If there is no stored user, a toast is shown and no read request is sent.
		ToBUser toBUser = UserManager.getToBUser(NotifyDetailActivity.this);
		if (toBUser == null) {
			ToastUtils.showToastMust(context, "用户信息为空.");
		}
		else {
			HttpUtil.postHttpsData(MApi.messageRead(toBUser.getLogin_name(), messageId), new HttpUtil.HttpsListener() {
				@Override
				protected void onPreGet() {
					super.onPreGet();
				}
				@Override
				protected void onPostGet(HttpResponse httpResponse) {
					super.onPostGet(httpResponse);
					// A null response, meaning no reply came back, is ignored without a message
					// because marking a notice read needs no feedback on screen.
					if(httpResponse == null){
						return;
					}
					switch (httpResponse.getResponseCode()){
						// Both 200 and 201 are treated as success and the body is parsed; every
						// other status is dropped with nothing shown to the user.
						case 200:
						case 201:
							String responseText = httpResponse.getResponseBody();
							ResponseJsonUtil responseJsonUtil = new ResponseJsonUtil(responseText, "RONGXUENEW_JSON");
							responseJsonUtil.getRet().intValue();
							break;
						default:
							break;
					}
				}
			});
		}
	}
}
