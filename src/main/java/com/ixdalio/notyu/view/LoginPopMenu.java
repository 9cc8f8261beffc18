/*
 * Bottom-sheet dialog offering login or registration and passing the choice to a
 * ClickToLoginListener. The listener constructor stores the context and listener. onCreate runs
 * when the dialog is first shown; it inflates the layout and sends every button click and
 * root-view click to onClick, which calls the matching listener method and then dismisses in every
 * case.
 */
package com.ixdalio.notyu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixdalio.notyu.listener.ClickToLoginListener;
import com.ixdalio.planmodule.utils.DisplayUtil;
import com.ixdalio.qx.R;

public class LoginPopMenu extends Dialog implements View.OnClickListener {
	private Context context;
	ClickToLoginListener click;
	private View view;

	public LoginPopMenu(Context context) {
		super(context);
	}

	public LoginPopMenu(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public LoginPopMenu(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 构造方法
	 */
	public LoginPopMenu(Context context, ClickToLoginListener click) {
		// Only this constructor sets context and click, which onCreate and onClick use.
		super(context, R.style.no_title_dialog);
		this.context = context;
		this.click = click;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(context).inflate(
				R.layout.login_popup_window, null);
		view.findViewById(R.id.need_login).setOnClickListener(this);
		view.findViewById(R.id.need_register).setOnClickListener(this);
		view.findViewById(R.id.close_btn).setOnClickListener(this);
		// The root view also goes through onClick, where its id matches no case, so a tap there
		// just closes the dialog.
		view.setOnClickListener(this);

		// Content spans the full screen width at its natural height; bottom gravity, dimming and
		// the window animation present it as a panel at the bottom.
		setContentView(view, new ViewGroup.LayoutParams(DisplayUtil
				.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setWindowAnimations(R.style.window_anim);
	}

	/**
	 * popupWindow监听事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.need_login:
			click.toLogin();
			break;
		case R.id.need_register:
			click.toRegister();
			break;
		default:
			break;
		}
		// Reached for every id, including close_btn, which only dismisses.
		dismiss();
	}
}
