/*
 * Shows a full-screen comment-entry popup over an activity as soon as it is constructed, and hands
 * non-blank text to a ClickToCommentListener. The constructor inflates the layout, configures the
 * PopupWindow for soft-keyboard input, wires the clicks, then shows the popup against the window's
 * decor view through showAsDropUp. The button with id close_btn submits the text, while taps that
 * reach the root view only dismiss.
 */
package com.ixdalio.notyu.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ixdalio.notyu.listener.ClickToCommentListener;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.qx.R;

public class CommentPopMenu implements View.OnClickListener {
	private PopupWindow popupWindow;// 整体
	private Activity activity;
	private int width;
	private View view;
	private EditText comment_text;
	ClickToCommentListener click;

	/**
	 * 构造方法
	 */
	@SuppressWarnings("deprecation")
	public CommentPopMenu(Activity context,
			ClickToCommentListener click) {
		this.activity = context;
		this.click = click;
		view = LayoutInflater.from(context).inflate(
				R.layout.comment_popup_window, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// A non-null background is what lets a PopupWindow react to outside touches and the back
		// key on older platforms.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Lets the keyboard open for comment_text, and panning keeps the focused field visible
		// above it.
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		comment_text = (EditText) view.findViewById(R.id.comment_text);
		comment_text.requestFocus();
		
		view.findViewById(R.id.close_btn).setOnClickListener(this);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The popup is shown here, so creating an instance is enough to display it; the decor view
		// must already be attached to a window for showAsDropDown to work.
		showAsDropUp(context.getWindow().getDecorView());

	}

	/**
	 * 显示popupWindow 尽量往上显示
	 */
	public void showAsDropUp(View parent) {
		// With width left at its default of 0, the x offset is half the parent's measured width.
		// The y offset of minus the parent's height lifts the popup from below the anchor up to
		// its top, e.g. a 1920-pixel decor view gives -1920.
		popupWindow.showAsDropDown(parent, (parent.getMeasuredWidth() - width)
				/ 2, -parent.getHeight());
		// Focus, outside touch and the animation style are set after showing, so they only take
		// effect through the update() call that follows.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.update();
	}

	public void showAsDropDown(View parent) {
		popupWindow.showAsDropDown(parent, (parent.getMeasuredWidth() - width)
				/ 2, -parent.getHeight() / 2);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * popupWindow监听事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.close_btn:
			// Blank text shows a toast and leaves the popup open for more typing; only non-blank
			// text reaches the listener, and the popup closes after that.
			if (StringUtils.isBlank(comment_text.getText().toString())) {
				ToastUtils.showToastMust(activity, "评论内容不能为空");
			} else {
				click.toComment(comment_text.getText().toString());
				dismiss();
			}
			break;
		default:
			break;
		}
	}
}
