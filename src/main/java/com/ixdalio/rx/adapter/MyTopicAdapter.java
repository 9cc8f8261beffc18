/*
 * Binds topic rows whose delete behaviour depends on the flag given at construction: "my_topic"
 * shows a blocked marker and wires the delete button to a delete request, while "my_favor" shows
 * the source and wires it to an unfavor request. When either request returns a zero result code,
 * the topic is removed from the held data list and the adapter refreshes. Every row also gets the
 * current user's name and avatar, the filtered content and title, nice and top markers, up to
 * three thumbnails in a resized container, and a click that opens the topic unless it is blocked.
 */
package com.ixdalio.rx.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdalio.qx.R;
import com.ixdalio.rx.activity.TopicInfoActivity;
import com.ixdalio.rx.config.Constants;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.rx.entity.CornerTopic;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.planmodule.utils.DisplayUtil;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.rx.utils.Tool;
import com.ixdalio.rx.utils.UserManager;
import com.ixdalio.rx.utils.ViewHolder;
import com.ixdalio.planmodule.utils.https.HttpResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyTopicAdapter extends CommonAdapter<CornerTopic> {
	Activity context;
	/**
	 * Compared against "my_topic" and "my_favor"; any other value, including null, wires no delete
	 * listener, though the button may still be shown by the global flag below.
	 */
	private String flag;
	/**
	 * Holds the list passed to the constructor; both request callbacks remove entries from it
	 * before calling notifyDataSetChanged.
	 */
	private List<CornerTopic> list;
	ToCUser toCUser;

	public MyTopicAdapter(Activity context, List<CornerTopic> datas, int layoutId, String flag) {
		super(context, datas, layoutId);
		this.context = context;
		this.list = datas;
		this.flag = flag;
		// Read once here; the delete and unfavor requests take the login name from this field,
		// while the header fields below look the user up again on every bind.
		toCUser = UserManager.getToCUser(context);
	}

	@Override
	public void convert(ViewHolder holder, final CornerTopic cornerTopic) {
		if (flag != null && flag.equals("my_topic")) {
			// An is_block value of 2 marks a blocked topic; the row click handler applies the same
			// test to refuse opening it.
			if (2 == cornerTopic.getIs_block()) {
				holder.getView(R.id.is_block).setVisibility(View.VISIBLE);
			} else {
				holder.getView(R.id.is_block).setVisibility(View.GONE);
			}
			holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					HttpUtil.postHttpsData(context, MApi.delelteMyTopic(toCUser.getLogin_name(), cornerTopic.getId()), new HttpUtil.HttpsListener() {
						
						@Override
						protected void onPostGet(HttpResponse httpResponse, int resultCode, String resultStr) {
							super.onPostGet(httpResponse, resultCode, resultStr);
							// A result code of 0 counts as success; any other code shows the
							// server's result string as given.
							if (resultCode == 0) {
								ToastUtils.showToast(context, "删除成功");
								// Removal goes by the captured topic object rather than by
								// position, so the entry bound when the listener was set is the
								// one removed.
								list.remove(cornerTopic);
								notifyDataSetChanged();
							} else {
								ToastUtils.showToast(context, resultStr);
							}
						}

					});

				}
			});
		} else if ("my_favor".equals(flag)) {
			holder.getView(R.id.sourse).setVisibility(View.VISIBLE);
			holder.setText(R.id.sourse, "来自：" + cornerTopic.getSource());
			holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Sends the type "topic" along with the login name and topic id.
					HttpUtil.postHttpsData(context, MApi.unfavor(toCUser.getLogin_name(), cornerTopic.getId(), "topic"), new HttpUtil.HttpsListener() {
						@Override
						protected void onPostGet(HttpResponse httpResponse, int resultCode, String resultStr, Object data) {
							super.onPostGet(httpResponse, resultCode, resultStr, data);
							if (resultCode == 0) {
								ToastUtils.showToast(context, "删除收藏");
								list.remove(cornerTopic);
								notifyDataSetChanged();
							} else {
								ToastUtils.showToast(context, resultStr);
							}
						}

					});
				}
			});

		}
		// The delete button and its divider show only when the global flag is true; a null or
		// false flag hides both.
		if (Constants.SHOW_DELETE != null && Constants.SHOW_DELETE == true) {
			holder.getView(R.id.view).setVisibility(View.VISIBLE);
			holder.getView(R.id.delete).setVisibility(View.VISIBLE);
		} else {
			holder.getView(R.id.view).setVisibility(View.GONE);
			holder.getView(R.id.delete).setVisibility(View.GONE);
		}
		// This local shadows the field; when no user is found, the name and avatar keep whatever
		// the recycled row last held.
		ToCUser toCUser = UserManager.getToCUser(context);
		if (toCUser != null) {
			holder.setText(R.id.user_name, toCUser.getNick_name());
			holder.setImage(R.id.user_header_im, toCUser.getAvatar_url());
		}
		holder.setText(R.id.bbs_content, Tool.getStringButNum(cornerTopic.getContent()));

		holder.setText(R.id.publish_time, cornerTopic.getCreate_time());
		// Visibility is decided on the filtered title, and the filtered title is what gets set
		// as text.
		String title = Tool.getStringButNum(cornerTopic.getTitle());
		if (StringUtils.isBlank(title)) {
			holder.getView(R.id.bbs_title).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.bbs_title).setVisibility(View.VISIBLE);
		}
		holder.setText(R.id.bbs_title, title);

		if (cornerTopic.is_nice() != null && cornerTopic.is_nice()) {
			holder.getView(R.id.jinghua).setVisibility(View.VISIBLE);
		} else {
			holder.getView(R.id.jinghua).setVisibility(View.GONE);
		}
		if (cornerTopic.isOn_top() != null && cornerTopic.isOn_top()) {
			holder.getView(R.id.uptop).setVisibility(View.VISIBLE);
		} else {
			holder.getView(R.id.uptop).setVisibility(View.GONE);
		}

		// URLs arrive as one string separated by "|"; for example "a|b|c|d" yields four entries,
		// of which only the first three are shown.
		String image_urls = cornerTopic.getImage_urls();
		List<String> tabBBsImageList = new ArrayList<>();
		if (image_urls != null && !image_urls.equals("")) {
			if (image_urls.contains("|")) {
				Collections.addAll(tabBBsImageList, image_urls.split("\\|"));
			} else {
				tabBBsImageList.add(image_urls);
			}
			holder.getView(R.id.image_layout).setVisibility(View.VISIBLE);
			int length = tabBBsImageList.size();
			// The container size follows the count; a single image gets a 120dp square.
			if (length == 1) {
				holder.getView(R.id.image1).setVisibility(View.VISIBLE);
				holder.getView(R.id.image2).setVisibility(View.GONE);
				holder.getView(R.id.image3).setVisibility(View.GONE);
				holder.setImage(R.id.image1, tabBBsImageList.get(0));

				// The cast requires image_layout's parent to be a LinearLayout.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.getView(R.id.image_layout).getLayoutParams();
				lp.width = DisplayUtil.dip2px(context, 120);
				lp.height = DisplayUtil.dip2px(context, 120);
				holder.getView(R.id.image_layout).setLayoutParams(lp);

			} else if (length == 2) {
				holder.getView(R.id.image1).setVisibility(View.VISIBLE);

				holder.getView(R.id.image2).setVisibility(View.VISIBLE);

				holder.getView(R.id.image3).setVisibility(View.GONE);

				holder.setImage(R.id.image1, tabBBsImageList.get(0));
				holder.setImage(R.id.image2, tabBBsImageList.get(1));

				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.getView(R.id.image_layout).getLayoutParams();
				// Two 100dp images plus one 6dp gap give a 206dp by 100dp container; each term is
				// converted to pixels separately.
				lp.width = DisplayUtil.dip2px(context, 100) * 2 + DisplayUtil.dip2px(context, 6);
				lp.height = DisplayUtil.dip2px(context, 100);
				holder.getView(R.id.image_layout).setLayoutParams(lp);

			} else if (length >= 3) {
				holder.getView(R.id.image1).setVisibility(View.VISIBLE);

				holder.getView(R.id.image2).setVisibility(View.VISIBLE);

				holder.getView(R.id.image3).setVisibility(View.VISIBLE);
				holder.setImage(R.id.image1, tabBBsImageList.get(0));
				holder.setImage(R.id.image2, tabBBsImageList.get(1));
				holder.setImage(R.id.image3, tabBBsImageList.get(2));

				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.getView(R.id.image_layout).getLayoutParams();
				// Three 100dp images plus two 6dp gaps give a container 312dp wide and 100dp high.
				lp.width = DisplayUtil.dip2px(context, 100) * 3 + DisplayUtil.dip2px(context, 6) * 2;
				lp.height = DisplayUtil.dip2px(context, 100);
				holder.getView(R.id.image_layout).setLayoutParams(lp);
			}
		} else {
			// A null or empty URL string hides the whole image block.
			holder.getView(R.id.image_layout).setVisibility(View.GONE);
		}
		holder.getView(R.id.top_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blocked topics show a toast instead of opening; any other topic passes its id to
				// TopicInfoActivity as the "topic_id" extra.
				if (2 == cornerTopic.getIs_block()) {
					ToastUtils.showToast(context, "已被管理员屏蔽");
				} else {
					Intent intent = new Intent(context, TopicInfoActivity.class);
					intent.putExtra("topic_id", cornerTopic.getId());
					context.startActivity(intent);

				}
			}
		});
	}
}
