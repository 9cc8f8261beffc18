/*
 * Builds one row for a pinned forum topic: it shows the topic title, hides the divider on the last
 * row, and on tap opens BbsDetailActivity with the topic passed as an extra. Only the activity
 * constructor builds content; the XML constructors leave the layout empty.
 */
package com.ixdalio.notyu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdalio.notyu.bbs.BbsDetailActivity;
import com.ixdalio.notyu.bbs.entity.TabBBSTopicEntity;
import com.ixdalio.notyu.config.AppConfig;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.qx.R;

public class MyUpTopView extends RelativeLayout {

	public MyUpTopView(final Activity activity,
			final TabBBSTopicEntity mTabBbsTopic, boolean isLastOne) {
		super(activity);
		// With a null root the attach flag is ignored and the layout's own layout_ attributes are
		// dropped, so addView below gives the row default RelativeLayout parameters.
		View sunVew = LayoutInflater.from(activity).inflate(
				R.layout.activity_channel_bbs_uptopitem, null, true);
		TextView bbs_title = ((TextView) sunVew.findViewById(R.id.bbs_title));
		bbs_title.setText(Tool.getStringButNum(mTabBbsTopic.getTitle()));

		View bbs_line = sunVew.findViewById(R.id.bbs_line);
		// GONE rather than INVISIBLE removes the divider's space, so the last row leaves no gap at
		// its end.
		if (isLastOne) {
			bbs_line.setVisibility(View.GONE);
		} else {
			bbs_line.setVisibility(View.VISIBLE);
		}
		sunVew.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// putExtra only accepts the entity if it is Serializable or Parcelable; the detail
				// screen also receives the list source type.
				intent.putExtra("mTabBbsTopic", mTabBbsTopic);
				intent.putExtra("bbs_from_type", AppConfig.BBS_FROM_BBSLIST);
				intent.setClass(activity, BbsDetailActivity.class);
				activity.startActivity(intent);
				ActivityTool.setAcitiityAnimation(activity, 0);
			}
		});
		addView(sunVew);
	}

	public MyUpTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyUpTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
