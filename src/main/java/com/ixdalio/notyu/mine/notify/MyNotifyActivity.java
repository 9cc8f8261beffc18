/*
 * Shows the signed-in user's notice list and opens a detail screen for the tapped notice. Each
 * time the screen resumes it empties the shared list, requests the list for the user's login name,
 * appends the parsed notices to that same list and posts to a handler. The handler then hides the
 * loading bar and shows either the list or the empty-state layout. The adapter holds the same list
 * object, so the list is only changed here and then redrawn through notifyDataSetChanged.
 */
package com.ixdalio.notyu.mine.notify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.planmodule.base.NotyuActivity;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.entity.NoticeMessage;
import com.ixdalio.planmodule.entity.ToBUser;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.qx.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息
 */
public class MyNotifyActivity extends NotyuActivity implements View.OnClickListener {
	private Context context;
	private ListView notify_list;
	
	private LinearLayout notify_refresdata_linlay;
	private LinearLayout left_btn_layout;
	private TextView left_btn_tv;
	private Button backButton = null;
	
	private NotifyListAdapter notifyListAdapter;
	private List<NoticeMessage> noticeMessages;
	private LinearLayout no_data_layout;
	private ImageView no_data_iv;
	private TextView no_data_tv;
	
	/**
	 * Runs after a successful fetch. It hides the loading bar and switches between the list and
	 * the empty layout by list size, so a successful reply with no notices still ends on the empty
	 * layout.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			notify_refresdata_linlay.setVisibility(View.GONE);
			if (noticeMessages != null && noticeMessages.size() > 0) {
				notifyListAdapter.notifyDataSetChanged();
                no_data_layout.setVisibility(View.INVISIBLE);
                notify_list.setVisibility(View.VISIBLE);
			}
			else{
                no_data_layout.setVisibility(View.VISIBLE);
				notify_list.setVisibility(View.INVISIBLE);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.notify_activity);
		notify_list = (ListView) findViewById(R.id.notify_list);
		notify_refresdata_linlay = (LinearLayout) findViewById(R.id.notify_refresdata_linlay);
		left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
		no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
		no_data_tv = (TextView) findViewById(R.id.no_data_tv);
		no_data_tv.setText(getString(R.string.no_notify_label));
		left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
		left_btn_tv.setText(getString(R.string.notify_label));
		
		left_btn_layout.setOnClickListener(this);
		
		// The list starts hidden with the empty layout shown until onResume loads data.
		notify_list.setVisibility(View.GONE);
		no_data_layout.setVisibility(View.VISIBLE);
		
		// The adapter keeps this exact list instance, so it must not be replaced later, only
		// cleared or added to.
		noticeMessages = new ArrayList<NoticeMessage>();
		notifyListAdapter = new NotifyListAdapter(context, noticeMessages);
		notify_list.setAdapter(notifyListAdapter);
		notify_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// The detail screen reads this object back with getSerializableExtra under the
				// same "noticeMessage" key, so the key must match on both sides.
				NoticeMessage notifyEntity = (NoticeMessage) parent.getItemAtPosition(position);
				//传递数据
				Intent intent= new Intent(context, NotifyDetailActivity.class);
				intent.putExtra("noticeMessage", notifyEntity);
				context.startActivity(intent);
				ActivityTool.setAcitiityAnimation((Activity)context, 0);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing before each fetch keeps addAll from stacking duplicates across resumes, and a
		// reload after returning from the detail screen picks up read flags the server may have
		// changed.
		noticeMessages.clear();
		notifyListAdapter.notifyDataSetChanged();
		no_data_layout.setVisibility(View.VISIBLE);
		notify_list.setVisibility(View.INVISIBLE);
		getMessageListByNet();
	}
	
	private void getMessageListByNet() {
		try {
			// Without a stored user no request is sent, so the screen stays on the empty layout
			// set in onResume.
			ToBUser toBUser = UserManager.getToBUser(this);
			if (toBUser == null) {
				ToastUtils.showToastMust(context, "用户信息为空.");
			}
			else {
				HttpUtil.getHttpsData(MApi.messageList(toBUser.getLogin_name()), new HttpUtil.HttpsListener() {
					@Override
					protected void onPreGet() {
						super.onPreGet();
						// Shown before the request; every reply path below hides it again, either
						// directly or through the handler.
						notify_refresdata_linlay.setVisibility(View.VISIBLE);
					}
					@Override
					protected void onPostGet(HttpResponse httpResponse) {
						super.onPostGet(httpResponse);
						if(httpResponse == null) {
							notify_refresdata_linlay.setVisibility(View.GONE);
							Toast.makeText(context, context.getString(R.string.connet_fail_tips), Toast.LENGTH_SHORT).show();
							return;
						}
						switch (httpResponse.getResponseCode()){
							case 200:
								String responseText = httpResponse.getResponseBody();
								ResponseJsonUtil responseJsonUtil = new ResponseJsonUtil(responseText, "RONGXUENEW_JSON");
								// A ret of 0 means success; any other ret only hides the loading
								// bar and leaves the empty layout from onResume showing.
								if(responseJsonUtil.getRet().intValue() == 0) {
									List<NoticeMessage> noticeList = (List<NoticeMessage>) responseJsonUtil.toJsonListNode(responseJsonUtil.getRootNode(), "list", new TypeToken<List<NoticeMessage>>() {
									}.getType());
									// A missing "list" node gives null, which adds nothing; the
									// handler still runs and shows the empty layout.
									if(noticeList != null) {
										noticeMessages.addAll(noticeList);
									}
									myHandler.sendEmptyMessage(0);
								}
								else {
									notify_refresdata_linlay.setVisibility(View.GONE);
								}
								break;
							// A timeout gets its own message; any other status gets the generic
							// failure toast.
							case 408:
								notify_refresdata_linlay.setVisibility(View.GONE);
								Toast.makeText(context, "网络超时,稍后重试", Toast.LENGTH_SHORT).show();
								return;
							default:
								notify_refresdata_linlay.setVisibility(View.GONE);
								Toast.makeText(context, context.getString(R.string.connet_fail_tips), Toast.LENGTH_SHORT).show();
								break;
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == left_btn_layout) {
			finish();
		}
	}
}
