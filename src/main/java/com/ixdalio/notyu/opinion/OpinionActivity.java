/*
 * Feedback chat screen with one support account, whose name arrives in the chatToName intent
 * extra. onCreate turns off background chat notifications, sends a device and user summary to that
 * account, wires the back and send buttons, subscribes to new-message events and attaches an
 * OpinionAdapter for the same account. Every path that changes the conversation (a send callback,
 * a send tap or an incoming message) ends in adapter.refresh, which reloads the list. The event
 * listener is registered in onCreate and onRestart and removed in onStop, so messages arriving
 * while the screen is stopped do not trigger a refresh.
 */
package com.ixdalio.notyu.opinion;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdalio.planmodule.base.NotyuActivity;
import com.ixdalio.planmodule.entity.ToBUser;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.notyu.utils.SystemInfoUtil;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.notyu.utils.VersionUtil;
import com.ixdalio.qx.R;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.lang.reflect.Field;

/**
 * 意见反馈
 * 
 */
public class OpinionActivity extends NotyuActivity implements EMEventListener{
	private Button left_btn;
	private LinearLayout left_btn_layout;
	private TextView  left_btn_tv;
	private Activity activity;
	private ListView lv_chat = null;
	private EditText chat_text_editText = null;
	private Button send_message_button = null;
	private String chatToUserName = null;
	public EMMessage  emMessage ;		
	private OpinionAdapter adapter;
	/**
	 * Starts false for each new instance, so the summary message is sent once per activity
	 * instance, including any recreated one.
	 */
	private boolean isSendInfo = false;
	private String versionsNumber,systemInfo,cpuName,cpuAbi,content; //反馈者的应用版本、手机系统、CPU信息及聊天内容
	private ToCUser toCUser;
	private ToBUser toBUser;
	/**
	 * Screen width in pixels, passed to the adapter, which caps each bubble at 55% of it.
	 */
	private int disPlayWidth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(false);
		setContentView(R.layout.activity_suggest);
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);      
        disPlayWidth = dm.widthPixels;  
		// Set before sendInfo runs, because sendInfo reads the current user through this
		// reference.
		activity = this;
		chatToUserName = getIntent().getStringExtra("chatToName");
		if(isSendInfo == false){
			sendInfo();
			isSendInfo = true;
		}
		left_btn = (Button) findViewById(R.id.left_btn);
		left_btn.setVisibility(View.VISIBLE);
		left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
		left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
		left_btn_tv.setText(getString(R.string.setting_opinion_lable));
		// Back hides the keyboard first, then finishes and applies ActivityTool's animation with
		// mode 1.
		left_btn_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideKeyBoard();
				activity.finish();
				ActivityTool.setAcitiityAnimation(activity, 1);
			}
		});
		lv_chat = (ListView) findViewById(R.id.lv_chat);
		send_message_button = (Button) findViewById(R.id.send_message_button);
		send_message_button.setOnClickListener(clickListener);
		chat_text_editText = (EditText) findViewById(R.id.chat_text_editText);
		// Only EventNewMessage is subscribed, matching the single event that onEvent checks.
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage});
		adapter = new OpinionAdapter(this,chatToUserName,lv_chat,disPlayWidth);		
		lv_chat.setAdapter(adapter);
		// The first load shows whatever history the conversation already holds.
		adapter.refresh();
	}
	
	//隐藏软键盘
	private void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	//发送反馈者信息:版本号\手机系统\CPU版本
	public  void sendInfo(){
		// Builds a multi-line text starting with 反馈者信息 and sends it to the support account;
		// OpinionAdapter drops any text message with that prefix, so the summary reaches the
		// account but never appears in this list.
		VersionUtil version = new VersionUtil(getApplicationContext());
		versionsNumber = version.getCurrentVersion().get("versionCode");
		// Joined with slashes, e.g. brand B, model M and release 9 give B/M/9.
		systemInfo = Build.BRAND+"/"+Build.MODEL+"/"+Build.VERSION.RELEASE;
		cpuName = new SystemInfoUtil().getCpuName();
		cpuAbi = Build.CPU_ABI;
		// When CPU_ABI is null or empty, the CPU_ABI2 field is read by reflection; any failure is
		// ignored and cpuAbi keeps its earlier value.
		if(cpuAbi == null || "".equals(cpuAbi)){
			try {
				Class<?> cpuClass = Build.class;
				Field field = cpuClass.getDeclaredField("CPU_ABI2");
				cpuAbi = (String) field.get(null);
			} catch (Exception e) {
			}
		}
		String cpuInfo = cpuName + "/" + cpuAbi;
		toCUser = UserManager.getToCUser(activity);
		toBUser = UserManager.getToBUser(activity);
		String userName = "未登录";
		// A business user takes priority over a consumer user; with neither, the default 未登录
		// string is sent.
		if(toBUser != null){
			userName = toBUser.getLogin_name();
		}else if(toCUser != null){
			userName = toCUser.getUnEncodeLoginName();
		}
		String info = "反馈者信息:\n"+"用户名:"+userName+"\n"+"融学版本:"+versionsNumber+"\n"+"系统版本:"+systemInfo+"\n"+"cpu:"+cpuInfo;
		send(chatToUserName,info);
	}
	
	/**
	 * Re-subscribes because onStop removed the listener.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage});
	}

	@Override
	protected void onStop() {
		super.onStop();
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	/**
	 * Creates a text message addressed to chatUserName and sends it asynchronously; both success
	 * and error post adapter.refresh to the UI thread so the row shows its final status, which
	 * decides whether the resend icon is visible.
	 */
	public void send(String chatUserName,String content){
		EMMessage message=EMMessage.createTxtSendMessage(content, chatUserName); //首先这里类似于构造一个实例用于发送消息，此处消息类型为文字	
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {		//发送消息
			public void onSuccess() {
				//发送消息成功
				runOnUiThread(new Runnable() {
					public void run() {
						adapter.refresh();
					}
				});
			}
			
			public void onProgress(int progress, String status) {
				//发送消息进度
			}

			public void onError(int code, String message) {
				//发送消息失败
				runOnUiThread(new Runnable() {
					public void run() {
						adapter.refresh();
					}
				});
			}			                                           
       });
	}
	
	/**
	 * Sends only non-empty text, though whitespace-only text still passes this check. The refresh
	 * right after send shows the new row in its current state before the callback refreshes again,
	 * and the box is cleared last.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.send_message_button:
					if(!"".equals(chat_text_editText.getEditableText().toString())){//聊天文本信息不为空
						content = chat_text_editText.getEditableText().toString();
						send(chatToUserName,content);	
						adapter.refresh();
						chat_text_editText.setText("");
					}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Called by the chat SDK for subscribed events; refresh only posts to the adapter's handler,
	 * so the list work still runs on the thread that built the adapter.
	 */
	@Override
	public void onEvent(EMNotifierEvent event) {
		if(event.getEvent() == EMNotifierEvent.Event.EventNewMessage){
			adapter.refresh();
		}
	}
}
