/*
 * Shows the current user's own topics. Each row binds the nickname and avatar, the topic's time,
 * title, content, up to three images and two flags, and opens BbsDetailActivity on tap. Nickname
 * and avatar come from the single ToCUser given to the constructor, so every row shows the same
 * author. The image strip is sized by image count. The visibility of each optional view is set on
 * every bind, so a recycled row does not keep the previous topic's state.
 */
package com.ixdalio.notyu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdalio.notyu.bbs.BbsDetailActivity;
import com.ixdalio.notyu.bbs.entity.TabBBSTopicEntity;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.notyu.config.AppConfig;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.planmodule.utils.DisplayUtil;
import com.ixdalio.planmodule.utils.ImageUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.qx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的话题列表适配器
 */
public class TabMineBBSAdapter extends BaseAdapter {
	private Activity activity;
	ToCUser toCUser;
	private List<TabBBSTopicEntity> mTabBbsTopicList;

	public TabMineBBSAdapter(){
		super();
	}
	
	public TabMineBBSAdapter(Activity activity,List<TabBBSTopicEntity> mTabBbsTopicList,ToCUser toCUser) {
		super();
		this.activity = activity;
		this.mTabBbsTopicList = mTabBbsTopicList;
		this.toCUser = toCUser;
	}

	@Override
	public int getCount() {
		return mTabBbsTopicList.size();
	}

	@Override
	public TabBBSTopicEntity getItem(int position) {
		return mTabBbsTopicList.get(position);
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_mine_bbs_item, null);
			holder.bbs_user_name = (TextView) convertView.findViewById(R.id.bbs_user_name);
			holder.bbs_publish_time = (TextView) convertView.findViewById(R.id.bbs_publish_time);
			holder.bbs_title = (TextView) convertView.findViewById(R.id.bbs_title);
			holder.bbs_content = (TextView) convertView.findViewById(R.id.bbs_content);
			holder.bbs_user_header_im = (ImageView) convertView.findViewById(R.id.bbs_user_header_im);
			holder.bbs_image_layout = convertView.findViewById(R.id.bbs_image_layout);
			holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
			holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
			holder.image3 = (ImageView) convertView.findViewById(R.id.image3);
			holder.bbs_jinghua = convertView.findViewById(R.id.bbs_jinghua);
			holder.bbs_uptop = convertView.findViewById(R.id.bbs_uptop);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final TabBBSTopicEntity mTabBbsTopic = mTabBbsTopicList.get(po);
		// The name comes from the user object, not from the topic.
		holder.bbs_user_name.setText(Tool.getStringButNum(toCUser.getNick_name()));
		holder.bbs_publish_time.setText(Tool.getStringButNum(mTabBbsTopic.getTimestamp()));
		String title = Tool.getStringButNum(mTabBbsTopic.getTitle());
		// A blank title hides the view, but its text is still set so that recycled content is
		// replaced.
		if (StringUtils.isBlank(title)) {
			holder.bbs_title.setVisibility(View.GONE);
		} else {
			holder.bbs_title.setVisibility(View.VISIBLE);
		}
		holder.bbs_title.setText(title);
		holder.bbs_content.setText(Tool.getStringButNum(mTabBbsTopic.getContent()));
		// The empty default stays in use only when the topic has no image data.
		List<String> tabBBsImageList = new ArrayList<String>();
		if (!Tool.isListDataNull(mTabBbsTopic.getImage_urls())) {
			tabBBsImageList = mTabBbsTopic.getImage_urls();
			holder.bbs_image_layout.setVisibility(View.VISIBLE);
			int length = tabBBsImageList.size();
			// One image: the strip becomes a 120dp square.
			if (length == 1) {
				holder.image1.setVisibility(View.VISIBLE);
				holder.image2.setVisibility(View.GONE);
				holder.image3.setVisibility(View.GONE);
				showImageView(tabBBsImageList.get(0), holder.image1);
				// This cast requires the image strip's parent to be a LinearLayout; any other
				// parent throws ClassCastException.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.bbs_image_layout.getLayoutParams();
				lp.width = DisplayUtil.dip2px(activity, 120);
				lp.height = DisplayUtil.dip2px(activity, 120);
				holder.bbs_image_layout.setLayoutParams(lp);
			} else if (length == 2) {
				holder.image1.setVisibility(View.VISIBLE);
				holder.image2.setVisibility(View.VISIBLE);
				holder.image3.setVisibility(View.GONE);
				showImageView(tabBBsImageList.get(0), holder.image1);
				showImageView(tabBBsImageList.get(1), holder.image2);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.bbs_image_layout.getLayoutParams();
				// Two images: 100dp each plus a 6dp gap. Example: if dip2px gives 200 for 100 and
				// 12 for 6, the width is 412px.
				lp.width = DisplayUtil.dip2px(activity, 100) * 2 + DisplayUtil.dip2px(activity, 6);
				lp.height = DisplayUtil.dip2px(activity, 100);
				holder.bbs_image_layout.setLayoutParams(lp);
			} else if (length >= 3) {
				// Three or more images: only the first three are shown. The width is 3×100dp plus
				// two 6dp gaps, which is 624px when dip2px gives 200 and 12.
				holder.image1.setVisibility(View.VISIBLE);
				holder.image2.setVisibility(View.VISIBLE);
				holder.image3.setVisibility(View.VISIBLE);
				showImageView(tabBBsImageList.get(0), holder.image1);
				showImageView(tabBBsImageList.get(1), holder.image2);
				showImageView(tabBBsImageList.get(2), holder.image3);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.bbs_image_layout.getLayoutParams();
				lp.width = DisplayUtil.dip2px(activity, 100) * 3 + DisplayUtil.dip2px(activity, 6) * 2;
				lp.height = DisplayUtil.dip2px(activity, 100);
				holder.bbs_image_layout.setLayoutParams(lp);
			}
		} else {
			holder.bbs_image_layout.setVisibility(View.GONE);
		}
		// The avatar falls back to the default avatar drawable.
		ImageUtil.setImage(toCUser.getAvatar_url(), holder.bbs_user_header_im, R.drawable.user_default_avatar);
		// Both flags are Boolean objects. A null value counts as false, and the null check avoids
		// an unboxing exception.
		if (mTabBbsTopic.getIs_nice() != null && mTabBbsTopic.getIs_nice()) {
			holder.bbs_jinghua.setVisibility(View.VISIBLE);
		} else {
			holder.bbs_jinghua.setVisibility(View.GONE);
		}
		if (mTabBbsTopic.getOn_top() != null && mTabBbsTopic.getOn_top()) {
			holder.bbs_uptop.setVisibility(View.VISIBLE);
		} else {
			holder.bbs_uptop.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// As in the followed-topic list, the host activity's intent is reused and
				// modified, so its existing extras go along to the detail screen.
				Intent intent = activity.getIntent();
				intent.putExtra("mTabBbsTopic", mTabBbsTopic);
				intent.putExtra("bbs_from_type", AppConfig.BBS_FROM_BBSLIST);
				intent.setClass(activity, BbsDetailActivity.class);
				activity.startActivity(intent);
				ActivityTool.setAcitiityAnimation(activity, 0);
			}
		});
		
		return convertView;
	}

	/**
	 * Loads the URL into the view, with bss_null as the placeholder image.
	 */
	public void showImageView(String img_url, final ImageView iv) {
		ImageUtil.setImage(img_url, iv, R.drawable.bss_null);
	}
	String backString = "请求失败,稍后重试";

	private class Holder {
		TextView bbs_user_name;
		TextView bbs_publish_time;
		TextView bbs_title;
		TextView bbs_content;
		ImageView bbs_user_header_im;
		View bbs_image_layout;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		View bbs_jinghua;
		View bbs_uptop;

	}

}
