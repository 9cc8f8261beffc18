/*
 * Shows the posts in a list it is given as rows with a title, a body and a timestamp, and opens a
 * post's detail screen when its row is tapped. getView reuses a recycled row through the Holder
 * kept in its tag, fills the three text views from the entity at that position, and sets a click
 * listener that sends that entity to BbsDetailActivity.
 */
package com.ixdalio.notyu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdalio.notyu.bbs.BbsDetailActivity;
import com.ixdalio.notyu.bbs.entity.TabBbsCommentsAndFollowEntity;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.notyu.config.AppConfig;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.qx.R;

import java.util.List;

public class TabMinePostBBSAdapter extends BaseAdapter {

	private Activity activity;
	ToCUser toCUser;

	public TabMinePostBBSAdapter() {

	}

	public TabMinePostBBSAdapter(Activity activity,
			List<TabBbsCommentsAndFollowEntity> mTabBbsPostList, ToCUser toCUser) {

		this.activity = activity;
		this.mTabBbsPostList = mTabBbsPostList;
		this.toCUser = toCUser;
	}

	private List<TabBbsCommentsAndFollowEntity> mTabBbsPostList;

	@Override
	public int getCount() {
		return mTabBbsPostList.size();
	}

	@Override
	public TabBbsCommentsAndFollowEntity getItem(int position) {
		return mTabBbsPostList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position stands in as the id, so ids follow list order and not the posts themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.activity_mine_bbs_post_item, null);
			holder.bbs_title = (TextView) convertView
					.findViewById(R.id.bbs_title);
			holder.bbs_content = (TextView) convertView
					.findViewById(R.id.bbs_content);
			holder.bbs_attent_btn = (TextView) convertView
					.findViewById(R.id.bbs_attent_btn);

			// The Holder lives in the row's tag so a recycled row can skip the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Final so the click listener holds this row's post. A new listener is set on every bind,
		// so a recycled row opens the post it shows now.
		final TabBbsCommentsAndFollowEntity mTabBbsPost = mTabBbsPostList
				.get(position);
		holder.bbs_title.setText(Tool.getStringButNum(mTabBbsPost.getTitle()));
		holder.bbs_content.setText(Tool.getStringButNum(mTabBbsPost
				.getContent()));
		// The view named as a button shows the post's timestamp.
		holder.bbs_attent_btn.setText(Tool.getStringButNum(mTabBbsPost
				.getTimestamp()));

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The hosting activity's own intent is reused, so any extras it was started with
				// travel to the detail screen as well. The two extras added here also stay on that
				// intent.
				Intent intent = activity.getIntent();
				intent.putExtra("mTabBbsPost", mTabBbsPost);
				intent.putExtra("bbs_from_type", AppConfig.BBS_FROM_USER_POST);
				intent.setClass(activity, BbsDetailActivity.class);
				activity.startActivity(intent);
				ActivityTool.setAcitiityAnimation(activity, 0);
			}
		});

		return convertView;
	}

	private class Holder {
		TextView bbs_title, bbs_content, bbs_attent_btn;
	}

}
