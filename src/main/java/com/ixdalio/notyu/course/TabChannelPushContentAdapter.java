/*
 * Fills a list with course rows, each showing the course name, a tag label, a play count and a
 * picture. getView inflates a row only when no recycled view is given, keeps the row's views in a
 * Holder stored in the view's tag, and then binds the course at that position. A tap on a row
 * hands its course to the hosting activity, which must be a ChannelCourseDetailActivity, to load
 * with the bbs-list origin.
 */
package com.ixdalio.notyu.course;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdalio.notyu.config.AppConfig;
import com.ixdalio.notyu.entity.WeikeCourseEntity;
import com.ixdalio.notyu.home.ChannelCourseDetailActivity;
import com.ixdalio.planmodule.utils.ImageUtil;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.qx.R;

import java.util.List;

public class TabChannelPushContentAdapter extends BaseAdapter{
	private Activity activity;
	private List<WeikeCourseEntity> mTabChannelPushContentlist;

	public TabChannelPushContentAdapter() {
		super();
	}

	/**
	 * Keeps the given list itself, so later changes to it appear once the adapter is told its data
	 * changed; the activity inflates the rows and receives the course taps.
	 */
	public TabChannelPushContentAdapter(Activity activity,
			List<WeikeCourseEntity> mTabChannelPushContentlist) {
		super();
		this.activity = activity;
		this.mTabChannelPushContentlist = mTabChannelPushContentlist;
		animationUp = AnimationUtils.loadAnimation(activity, R.anim.zan_up);
		animationDown = AnimationUtils.loadAnimation(activity, R.anim.zan_down);
	}

	@Override
	public int getCount() {
		return mTabChannelPushContentlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mTabChannelPushContentlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		View view = convertView;
		// Only a new row is inflated and looked up; a recycled view brings its Holder from its
		// tag, so every view passed back here must have come from this method.
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.activity_channel_course_like_item, null);
			holder.course_like_title = (TextView) view
					.findViewById(R.id.course_like_title);
			holder.course_like_label = (TextView) view
					.findViewById(R.id.course_like_label);
			holder.course_like_playnum = (TextView) view
					.findViewById(R.id.course_like_playnum);
			holder.course_like_user_header_im = (ImageView) view
					.findViewById(R.id.course_like_user_header_im);
			holder.course_like_user_header_im.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		final int index = position;
		final WeikeCourseEntity mTabChannelPushContent = mTabChannelPushContentlist.get(index);
		holder.course_like_title.setText(Tool.getStringButNum(
				mTabChannelPushContent.getName()));
		holder.course_like_label.setText("标签： " + Tool.getStringButNum(mTabChannelPushContent.getTag()));
		// A null or zero play count clears the text. Otherwise it shows, for example,
		// 1234 as "1234 次播放".
		if (!Tool.isObjectDataNull(mTabChannelPushContent.getPlays())
				&& mTabChannelPushContent.getPlays() != 0) {
			holder.course_like_playnum.setText(Tool.getStringButNum(mTabChannelPushContent
					.getPlays().intValue()) + " 次播放");
		} else {
			holder.course_like_playnum.setText("");
		}
		ImageUtil.setImage(
				mTabChannelPushContent.getImage_url_s(),
				holder.course_like_user_header_im);

			// The listener is replaced on every bind, so a recycled row opens the course it now
			// shows; the cast throws ClassCastException if the adapter was built with any other
			// activity.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((ChannelCourseDetailActivity) activity).load(
							mTabChannelPushContent, AppConfig.COURSE_FROM_BBSLIST);
				}
			});
		return view;
	}
	private class Holder {
		private TextView course_like_title;
		private TextView course_like_label;
		private TextView course_like_playnum;
		private ImageView course_like_user_header_im;
	}
	Animation animationUp;
	Animation animationDown;
}
