/*
 * Shows the topics the user follows, each with two text lines and an unfollow button. Tapping a
 * row opens BbsDetailActivity with the topic. Tapping the button posts an unfollow request with
 * the topic id and the user's login name. The response callback writes a message text into
 * backString and messages the handler, which toasts it and, on success, removes that topic and
 * redraws. backString is one field shared by all requests, so a toast shows whatever text was
 * written last.
 */
package com.ixdalio.notyu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdalio.notyu.bbs.BbsDetailActivity;
import com.ixdalio.notyu.bbs.entity.TabBbsCommentsAndFollowEntity;
import com.ixdalio.notyu.config.AppConfig;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.qx.R;

import java.util.List;

/**
 * 我关注的话题列表适配器
 */
public class TabAttentBBSAdapter extends BaseAdapter {
	private Activity activity;
	ToCUser toCUser;
	private List<TabBbsCommentsAndFollowEntity> mTabUserAttendTopicList;

	public TabAttentBBSAdapter(){
		super();
	}
	
	public TabAttentBBSAdapter(Activity activity,List<TabBbsCommentsAndFollowEntity> mTabUserAttendTopicList,ToCUser toCUser) {
		super();
		this.activity = activity;
		this.mTabUserAttendTopicList = mTabUserAttendTopicList;
		this.toCUser = toCUser;
	}

	@Override
	public int getCount() {
		return mTabUserAttendTopicList.size();
	}

	@Override
	public TabBbsCommentsAndFollowEntity getItem(int position) {
		return mTabUserAttendTopicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int po, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_attent_bbs_item, null);
			holder.bbs_title = (TextView) convertView.findViewById(R.id.bbs_title);
			holder.bbs_content = (TextView) convertView.findViewById(R.id.bbs_content);
			holder.bbs_attent_btn = (TextView) convertView.findViewById(R.id.bbs_attent_btn);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final TabBbsCommentsAndFollowEntity mTabUserAttendTopic = mTabUserAttendTopicList.get(po);
		holder.bbs_title.setText(Tool.getStringButNum(mTabUserAttendTopic.getTitle()));
		// Like the title line, the content line is filled from the topic's title, passed through
		// Tool.getStringButNum.
		holder.bbs_content.setText(Tool.getStringButNum(mTabUserAttendTopic.getTitle()));
		holder.bbs_attent_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stores the row position; the handler removes the row by topic id after a
				// successful unfollow. Only the last clicked position is kept.
				currentId = po;
				cancelAttent(mTabUserAttendTopic.getId());
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host activity's own intent is reused, so any extras it already carries
				// travel to the detail screen, and the host's intent is modified too.
				Intent intent = activity.getIntent();
				intent.putExtra("mTabUserAttendTopic", mTabUserAttendTopic);
				intent.putExtra("bbs_from_type", AppConfig.BBS_FROM_USER_ATTENT);
				intent.setClass(activity, BbsDetailActivity.class);
				activity.startActivity(intent);
				ActivityTool.setAcitiityAnimation(activity, 0);
			}
		});
		
		return convertView;
	}
	
	private int currentId;

	/**
	 * fid is sent both in the request and as the success message's obj, so the handler finds the
	 * row by id even if positions have shifted while the request was running.
	 */
	public void cancelAttent(final String fid) {
		HttpUtil.postHttpsData(MApi.unfollowTopic(fid,
				toCUser.getLogin_name()), new HttpUtil.HttpsListener() {

			@Override
			protected void onPreGet() {
				super.onPreGet();
			};

			@Override
			protected void onPostGet(HttpResponse httpResponse) {
				super.onPostGet(httpResponse);
				// A null response counts as a failure and sends message 0.
				if (httpResponse == null) {
					backString = "网络返回空";
					Tool.SendMessage(handler, 0);
					return;
				}
				// 200 or 201 with ret 0 sends message 1 (success). A different ret sends 0 with a
				// parse-failure text. 408 sends 0 with a timeout text. Any other code sends 0 with
				// the generic failure text.
				switch (httpResponse.getResponseCode()) {

				case 200:
				case 201:
					String body = httpResponse.getResponseBody();
					ResponseJsonUtil rj = new ResponseJsonUtil(body,
							"RONGXUENEW_JSON");
					if (rj.getRet().intValue() == 0) {
						backString = rj.getMsg();
						// The id travels as msg.obj so the handler can match the row.
						handler.obtainMessage(1, fid).sendToTarget();
					} else {
						backString = "数据解析失败";
						Tool.SendMessage(handler, 0);
					}
					break;
				case 408:
					backString = "网络超时,稍后重试";
					Tool.SendMessage(handler, 0);
					break;
				default:
					backString = "请求失败,稍后重试";
					Tool.SendMessage(handler, 0);
					break;
				}

			};
		});
	}

	/**
	 * Written by the response callback just before each message and read by the handler when it
	 * toasts.
	 */
	String backString = "请求失败,稍后重试";
	/**
	 * A Handler built with no arguments binds to the Looper of the constructing thread. The
	 * adapter must therefore be created on a thread with a Looper, and the toasts and list changes
	 * run on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ToastUtils.showToast(activity, backString);
				break;
			case 1:
				ToastUtils.showToast(activity, backString);
				// Removes the row whose topic id was unfollowed. This changes the list passed to
				// the constructor, which the caller also holds.
				for (int i = 0; i < mTabUserAttendTopicList.size(); i++) {
					// Only the first row with a matching id is removed. A null obj removes
					// nothing.
					if (msg.obj != null && msg.obj.equals(mTabUserAttendTopicList.get(i).getId())) {
						mTabUserAttendTopicList.remove(i);
						break;
					}
				}
				// Redraws even when no row matched.
				TabAttentBBSAdapter.this.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	private class Holder {
		TextView bbs_title;
		TextView bbs_content;
		TextView bbs_attent_btn;

	}

}
