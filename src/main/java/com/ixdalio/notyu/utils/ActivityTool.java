/*
 * Maps a small integer code to a pair of slide animations for an Activity transition.
 */
package com.ixdalio.notyu.utils;

import android.app.Activity;

import com.ixdalio.qx.R;

public class ActivityTool {

	/** 按照传入的类型设置Activity切换动画 */
	public static void setAcitiityAnimation(Activity activity , int eAnimationType)
	{
		// Call right after startActivity or finish, because overridePendingTransition only affects
		// the pending transition. For example, 0 slides in from the right and out to the left, and
		// 4 enters from the bottom and leaves at the top; codes outside 0–5 keep the system
		// default.
		switch (eAnimationType) {
		case 0:
			activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_left_out);
			break;
		case 1:
			activity.overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_right_out);
			break;
		case 2:
			activity.overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_left_out);
			break;
		case 3:
			activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
			break;
		case 4:
			activity.overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_top_out);
			break;
		case 5:
			activity.overridePendingTransition(R.anim.base_slide_top_in, R.anim.base_slide_bottom_out);
			break;

		default:
			break;
		}
	}
}
