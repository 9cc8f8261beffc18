/*
 * Opens the login or register screen from the stored activity and plays the transition animation
 * after each start. The no-argument constructor leaves the activity null, so the navigation
 * methods need the one-argument constructor.
 */
package com.ixdalio.notyu.listener;

import android.app.Activity;
import android.content.Intent;

import com.ixdalio.notyu.home.LoginActivity;
import com.ixdalio.notyu.home.RegisterActivity;
import com.ixdalio.notyu.utils.ActivityTool;

public class MyClickToLoginListener extends ClickToLoginListener {
	Activity activity;

	public MyClickToLoginListener() {
		super();
	}

	public MyClickToLoginListener(Activity activity) {
		super();
		this.activity = activity;
	}

	public void toLogin() {
		super.toLogin();
		// 跳到登录界面
		activity.startActivity(new Intent(activity, LoginActivity.class));
		// 播放动画
		ActivityTool.setAcitiityAnimation(activity, 0);
	}

	public void toRegister() {
		super.toRegister();
		// 跳到注册界面
		activity.startActivity(new Intent(activity, RegisterActivity.class));
		// 播放动画
		ActivityTool.setAcitiityAnimation(activity, 0);
	}

}
