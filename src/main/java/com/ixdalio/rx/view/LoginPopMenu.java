/*
 * Shows a screen-wide dialog at the bottom of the window with login, register and close actions.
 * Its view is built in onCreate, and every click goes through onClick. Login and register start
 * LoginActivity or RegisterActivity, or call the ClickToLoginListener when one was given. After
 * any click the dialog is dismissed.
 */
package com.ixdalio.rx.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixdalio.qx.R;
import com.ixdalio.rx.activity.LoginActivity;
import com.ixdalio.rx.activity.RegisterActivity;
import com.ixdalio.rx.listener.ClickToLoginListener;
import com.ixdalio.planmodule.utils.DisplayUtil;

/**
 * 登录控件
 */
public class LoginPopMenu extends Dialog implements View.OnClickListener {

	private Context context;
	private View view;
	ClickToLoginListener click;

	public LoginPopMenu(Context context) {
		super(context, R.style.no_title_dialog);
		this.context = context;
	}

	/**
	 * Unlike the other constructors, this one passes no theme, so the platform default dialog
	 * theme applies.
	 */
	public LoginPopMenu(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public LoginPopMenu(Context context, int theme) {
		super(context, theme);
		this.context=context;

	}
	/**
	 * With a listener, the login and register buttons call it instead of starting LoginActivity and
	 * RegisterActivity.
	 */
	public LoginPopMenu(Context context,ClickToLoginListener click) {

		super(context, R.style.no_title_dialog);
		this.context = context;
		this.click=click;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(context).inflate(R.layout.login_popup_window, null);
		view.findViewById(R.id.need_login).setOnClickListener(this);
		view.findViewById(R.id.need_register).setOnClickListener(this);
        view.findViewById(R.id.close_btn).setOnClickListener(this);
		// The root view is also a click target, so a tap on it outside the buttons reaches onClick
		// and closes the dialog.
		view.setOnClickListener(this);
		// The dialog takes the full screen width, and its height follows the content.
		setContentView(view, new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		Window w = getWindow();
		w.setGravity(Gravity.BOTTOM);
		w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		w.setWindowAnimations(R.style.window_anim);
	}

	@Override
	public void onClick(View v) {

		// The close button and the root view have no case here; they only reach the dismiss below.
		switch (v.getId()) {
			case R.id.need_login:

				if(click==null){
					Intent loginIntent = new Intent(context, LoginActivity.class);
					context.startActivity(loginIntent);
				}else{
					click.toLogin();
				}
				break;
			case R.id.need_register:
		if(click==null){
					Intent regIntent = new Intent(context, RegisterActivity.class);
					context.startActivity(regIntent);
		}else{
			click.toRegister();

		}
				break;
		}
		// Runs after every click, including login and register, so the dialog never stays open
		// after a tap.
		dismiss();
	}
}
