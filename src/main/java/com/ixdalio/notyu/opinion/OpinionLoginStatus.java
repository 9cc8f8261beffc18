/*
 * Entry point that opens the feedback chat. LoginOrNot reads the stored OpinionInfo and takes the
 * support account name from it. When the chat SDK already reports a login, it starts
 * OpinionActivity with that name in the chatToName extra; otherwise it logs in with the stored
 * name and password and starts the same activity on success. Missing data or a login error shows a
 * short toast instead. The context must be an Activity, since it is cast both to start the screen
 * and to run callbacks on the UI thread.
 */
package com.ixdalio.notyu.opinion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixdalio.notyu.entity.OpinionInfo;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

public class OpinionLoginStatus {

	/**
	 * The Context from the most recent getInstance call is kept.
	 */
	private static OpinionLoginStatus instance;
	private Context context;
	private String chatToName;
	public OpinionLoginStatus(Context context) {
		this.context = context;
	}
	
	public static OpinionLoginStatus getInstance(Context context){
		if(instance == null){
			instance = new OpinionLoginStatus(context);
		}
		instance.context = context;
		return instance;
	}
	
	public void LoginOrNot() {
		PreferenceUtils pu = new PreferenceUtils(context);
		OpinionInfo oi = pu.getOpinionInfo();
		// A null OpinionInfo stops here with a toast.
		if(oi == null){
			Toast.makeText(context, "初始化失败", Toast.LENGTH_SHORT).show();
		}else{
			chatToName = oi.getCs_name();
			if(EMChat.getInstance().isLoggedIn()){
				Intent intent = new Intent((Activity)context,OpinionActivity.class);
				intent.putExtra("chatToName", chatToName);
				context.startActivity(intent);
				ActivityTool.setAcitiityAnimation((Activity)context, 0);
			}else{
				String  userName = oi.getName();
				String  password  = oi.getPass();
				// Null or empty credentials show a toast instead of attempting a login.
				if(userName == null || userName.isEmpty() || password == null || password.isEmpty()){
					Toast.makeText(context, "初始化失败", Toast.LENGTH_SHORT).show();
				}else{
					login(userName,password);
				}
			}
		}
	}
	
	/**
	 * Reads chatToName, which only LoginOrNot sets; calling login directly starts OpinionActivity
	 * with whatever name was stored last, null on a fresh instance.
	 */
	public void login(String userName,String password) {
		// SDK callbacks are moved to the UI thread before starting the activity or showing a
		// toast; the error toast appends the SDK's error text.
		EMChatManager.getInstance().login(userName, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						Intent intent = new Intent((Activity)context,OpinionActivity.class);
						intent.putExtra("chatToName", chatToName);
						context.startActivity(intent);
						ActivityTool.setAcitiityAnimation((Activity)context, 0);
					}
				});
			}
			@Override
			public void onProgress(int progress, String status) {
			}
			@Override
			public void onError(int code, final String error) {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "初始化失败" + error, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
