/*
 * Opens OpinionActivity to chat with the service account named in the stored OpinionInfo, logging
 * into Easemob chat first when no session exists. LoginOrNot reads the info through
 * PreferenceUtils and shows a toast and stops when the info or credentials are missing. Otherwise
 * it either starts the activity directly or calls login, whose success callback starts it on the
 * UI thread. chatToName is written by LoginOrNot and read by the callback, so calling login
 * directly uses the name from the last LoginOrNot.
 */
package com.ixdalio.rx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixdalio.rx.activity.OpinionActivity;
import com.ixdalio.notyu.entity.OpinionInfo;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

public class OpinionLoginStatus {
	private Context context;
	/**
	 * Shared instance handed out by getInstance. The public constructor can still create separate
	 * instances that do not share it.
	 */
	private static OpinionLoginStatus instance ;
	private String chatToName;

	public OpinionLoginStatus(Context context){
		this.context=context;
	}

	/**
	 * The latest caller's context is kept for later calls, and it must be an Activity because
	 * it is cast to one.
	 */
	public static OpinionLoginStatus getInstance(Context context) {
		if(instance==null){
			instance =new OpinionLoginStatus(context);
		}
		instance.context=context;
		return instance;
	}
    public void LoginOrNot(){
        //登陆获取环信账号再跳转......
		PreferenceUtils pu=new PreferenceUtils(context);
		OpinionInfo opinionInfo = pu.getOpinionInfo();
		// Missing stored info ends the call with the failure toast before any chat call.
		if (opinionInfo==null){
			Toast.makeText(context,"初始化失败",Toast.LENGTH_SHORT).show();

            return;
        }
        chatToName=opinionInfo.getCs_name();
        /**
         * 判断是否已经登录环信
         */
		boolean b= EMChat.getInstance().isLoggedIn();
        if(b){
			// Casting to Activity means a non-Activity context fails here.
			Intent intent = new Intent((Activity)context,OpinionActivity.class);
			intent.putExtra("chatToName", chatToName);
			context.startActivity(intent);
		}else{
            String userName=opinionInfo.getName();
            String password=opinionInfo.getPass();
            // A missing or empty user name or password stops the call before any network login.
            if (userName==null||userName.isEmpty()||password==null||password.isEmpty()){
                Toast.makeText(context,"初始化失败",Toast.LENGTH_SHORT).show();
                return;
            }
            login(userName,password);

        }
    }
    /**
     * 登录E聊
     *
     * @param userName
     * @param password
     */
    public void login(final String userName, final String password) {
        // The SDK calls back asynchronously, so LoginOrNot returns before the activity opens.
        EMChatManager.getInstance().login(userName, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
						Intent intent = new Intent((Activity)context,OpinionActivity.class);
						intent.putExtra("chatToName", chatToName);
						context.startActivity(intent);
                    }
                });
            }
            @Override
            public void onProgress(int progress, String status) {
            }
            @Override
            public void onError(int code, final String message) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The SDK error message is appended to the failure text so the toast shows
                        // the reason.
                        Toast.makeText(context, "初始化失败"+message, Toast.LENGTH_SHORT).show();
                    }
                });
            }

        });
    }

}
