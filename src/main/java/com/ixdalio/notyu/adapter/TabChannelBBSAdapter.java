/*
 * Shows a list of forum topics, each row with author, level badge, title, text, counters, up to
 * three images and like, comment and share actions. getView binds a topic into a recycled row
 * through Holder and attaches click listeners that capture that topic. Like and comment taps post
 * to the server through HttpUtil; the reply callback writes its text into the shared backString
 * and sends a Message to the adapter's handler. The handler shows failures, raises the vote or
 * comment count on the topic, saves it through DbUsingHelp and calls notifyDataSetChanged. Before
 * addPraise is called, the like listener must set finalTabBbsTopic and needAnimatation, because
 * addPraise and the handler read them.
 */
package com.ixdalio.notyu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdalio.imagepicker.utils.ScreenUtils;
import com.ixdalio.notyu.bbs.BbsDetailActivity;
import com.ixdalio.notyu.bbs.entity.TabBBSTopicEntity;
import com.ixdalio.notyu.config.AppConfig;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.db.helper.DbUsingHelp;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.notyu.listener.ClickToCommentListener;
import com.ixdalio.notyu.listener.MyClickToLoginListener;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.planmodule.utils.DisplayUtil;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.planmodule.utils.ImageUtil;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.notyu.utils.ShareTool;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.notyu.view.sendCommentView;
import com.ixdalio.qx.R;

import java.util.ArrayList;
import java.util.List;

public class TabChannelBBSAdapter extends BaseAdapter {
	private Activity activity;
	private List<TabBBSTopicEntity> mTabBbsTopicList;
	private String channelId;

	public TabChannelBBSAdapter() {
	}

	/**
	 * width takes the screen width from ScreenUtils, and the like animation is loaded once here
	 * and shared by every row.
	 */
	public TabChannelBBSAdapter(Activity activity, List<TabBBSTopicEntity> mTabBbsTopicList,
			String channelId) {
		super();
		this.activity = activity;
		this.mTabBbsTopicList = mTabBbsTopicList;
		this.channelId = channelId;
		width = ScreenUtils.getScreenW();
		animation = AnimationUtils.loadAnimation(activity, R.anim.zan_up);
	}

	
	/**
	 * Pinned topics are inserted at the front of the passed list itself, so the caller's list
	 * grows too: 10 topics plus 2 pinned give getCount 12 with the pinned ones at positions 0 and
	 * 1. channelId is not set here, so rows opened from this adapter pass a null channelId.
	 */
	public TabChannelBBSAdapter(Activity activity,
			List<TabBBSTopicEntity> mTabBbsTopicList,
			List<TabBBSTopicEntity> mUpTopBbsTopicList) {
		super();
		this.activity = activity;
		this.mTabBbsTopicList = mTabBbsTopicList;
		mTabBbsTopicList.addAll(0, mUpTopBbsTopicList);
		width = ScreenUtils.getScreenW();
		animation = AnimationUtils.loadAnimation(activity, R.anim.zan_up);
	}


	/**
	 * 点击了赞图标的控件
	 */
	private View needAnimatation;

	/**
	 * 点赞动画
	 */
	Animation animation;

	int width;

	/**
	 * Topic of the last like tap; addPraise reads it when the request is sent.
	 */
	private TabBBSTopicEntity finalTabBbsTopic;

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
		// The position is the id, so ids shift when topics are inserted before a row.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder;
		// A new row is inflated once and its child views are cached in a Holder kept as the row's
		// tag; a recycled row reuses that Holder and every field below is set again.
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.activity_channel_bbs_item, null);
			holder.bbs_user_name = (TextView) view
					.findViewById(R.id.bbs_user_name);// 用户名
			holder.bbs_publish_time = (TextView) view
					.findViewById(R.id.bbs_publish_time);// 发布时间
			holder.user_level_tv = (TextView) view
					.findViewById(R.id.user_level_tv);// 等级数字
			holder.user_level_name = (TextView) view
					.findViewById(R.id.user_level_name);// 等级名称
			holder.bbs_title = (TextView) view.findViewById(R.id.bbs_title);// 标题
			holder.bbs_content = (TextView) view
					.findViewById(R.id.bbs_content);// 内容
			holder.bbs_pv_tv = (TextView) view.findViewById(R.id.bbs_pv_tv);// 查看数量
			holder.bbs_message_tv = (TextView) view
					.findViewById(R.id.bbs_message_tv);// 回复数量
			holder.bbs_good_tv = (TextView) view
					.findViewById(R.id.bbs_good_tv);// 赞数量
			holder.bbs_user_header_im = (ImageView) view
					.findViewById(R.id.bbs_user_header_im);// 用户头像

			holder.bbs_image_layout = view
					.findViewById(R.id.bbs_image_layout);// 外层布局
			holder.image1 = (ImageView) view.findViewById(R.id.image1);// 图片
			holder.image2 = (ImageView) view.findViewById(R.id.image2);// 图片
			holder.image3 = (ImageView) view.findViewById(R.id.image3);// 图片
			holder.bbs_jinghua = view
					.findViewById(R.id.bbs_jinghua);// 精华图片
			holder.bbs_uptop = view
					.findViewById(R.id.bbs_uptop);// 置顶图片
			holder.bbs_good_im = view.findViewById(R.id.bbs_good_im);// 点赞图标
			holder.bbs_good_im1 = view.findViewById(R.id.bbs_good_im1);// 点赞加一
			holder.item_bottom_pv_comment = view.findViewById(R.id.item_bottom_pv_comment);
			holder.item_bottom_zan_layout = view.findViewById(R.id.item_bottom_zan_layout);
			holder.item_bottom_share_layout = view.findViewById(R.id.item_bottom_share_layout);
			
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		int xx = position;

		final TabBBSTopicEntity mTabBbsTopic = mTabBbsTopicList.get(xx);
		// With no author, the name, time and level are cleared so a recycled row keeps nothing
		// from its previous topic.
		if (mTabBbsTopic.getAuthor() != null) {
			holder.bbs_user_name.setText(Tool.getStringButNum(mTabBbsTopic
					.getAuthor().getName()));// 用户名
			holder.bbs_publish_time.setText(Tool.getStringButNum(mTabBbsTopic
					.getCreated_at()));// 发布时间
			// 等级
			if (StringUtils.isBlank(mTabBbsTopic.getAuthor().getLevel())) {
				holder.user_level_tv.setVisibility(View.GONE);
			} else {
				holder.user_level_tv.setVisibility(View.VISIBLE);
				GradientDrawable gd = new GradientDrawable();// 创建drawable
				gd.setCornerRadius(5);
				// Levels 1–2, 3–4 and 5–6 share a badge color; any other number leaves the
				// drawable without a color. The level must be numeric for parseInt.
				switch (Integer.parseInt(mTabBbsTopic.getAuthor().getLevel())) {
				case 1:
				case 2:
					gd.setColor(activity.getResources().getColor(
							R.color.color_lv12));
					break;
				case 3:
				case 4:
					gd.setColor(activity.getResources().getColor(
							R.color.color_lv34));
					break;
				case 5:
				case 6:
					gd.setColor(activity.getResources().getColor(
							R.color.color_lv56));
					break;
				}
				holder.user_level_tv.setBackground(gd);
				// A level of "3" is shown as "LV3" on the lv34 color.
				holder.user_level_tv.setText("LV"
						+ mTabBbsTopic.getAuthor().getLevel());
			}
		} else {
			holder.bbs_user_name.setText("");
			holder.bbs_publish_time.setText("");
			holder.user_level_tv.setVisibility(View.GONE);
		}
		holder.user_level_name.setVisibility(View.GONE);// 等级名称
		String title = Tool.getStringButNum(mTabBbsTopic.getTitle());
		if (StringUtils.isBlank(title)) {
			holder.bbs_title.setVisibility(View.GONE);// 标题
		} else {
			holder.bbs_title.setVisibility(View.VISIBLE);// 标题
		}
		// The title text is set even when hidden, so a blank title replaces the recycled row's old
		// one.
		holder.bbs_title.setText(title);
		holder.bbs_content.setText(Tool.getStringButNum(mTabBbsTopic
				.getContent()));// 内容
		// Counts above 9999 are shown as "9999+".
		if (mTabBbsTopic.getReads() > 9999) {
			holder.bbs_pv_tv.setText("9999+");// 查看数量
		} else {
			holder.bbs_pv_tv.setText(Tool.getStringButNum(mTabBbsTopic
					.getReads().intValue()));// 查看数量
		}
		// A zero comment count shows the reply label instead of "0".
		if (mTabBbsTopic.getComments() == 0) {
			holder.bbs_message_tv.setText(R.string.bbs_topic_repay_lable);
		} else if (mTabBbsTopic.getComments() > 9999) {
			holder.bbs_message_tv.setText("9999+");
		} else {
			holder.bbs_message_tv.setText(Tool.getStringButNum(mTabBbsTopic
					.getComments().intValue()));
		}
		List<String> tabBBsImageList = new ArrayList<String>();// 图片
		// The image block is sized to the number of images: one gives 120×120 dp, two give 2×100+6
		// = 206 dp by 100 dp, three or more give 3×100+2×6 = 312 dp by 100 dp, and only the first
		// three images are shown.
		if (Tool.isListDataNull(mTabBbsTopic.getImage_urls())) {
			holder.bbs_image_layout.setVisibility(View.GONE);
		} else {
			tabBBsImageList = mTabBbsTopic.getImage_urls();
			holder.bbs_image_layout.setVisibility(View.VISIBLE);
			int length = tabBBsImageList.size();
			if (length == 1) { // 只有一张图片
				holder.image1.setVisibility(View.VISIBLE);
				holder.image2.setVisibility(View.GONE);
				holder.image3.setVisibility(View.GONE);
				showImageView(tabBBsImageList.get(0), holder.image1);

				// 设置外层布局大小
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.bbs_image_layout
						.getLayoutParams();
				lp.width = DisplayUtil.dip2px(activity, 120);
				lp.height = DisplayUtil.dip2px(activity, 120);
				holder.bbs_image_layout.setLayoutParams(lp);
			} else if (length == 2) { // 两张图片
				holder.image1.setVisibility(View.VISIBLE);
				holder.image2.setVisibility(View.VISIBLE);
				holder.image3.setVisibility(View.GONE);

				showImageView(tabBBsImageList.get(0), holder.image1);
				showImageView(tabBBsImageList.get(1), holder.image2);

				// 设置外层布局大小
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.bbs_image_layout
						.getLayoutParams();
				// Each dp value is converted on its own; at density 2 this gives 412×200 px.
				lp.width = DisplayUtil.dip2px(activity, 100) * 2
						+ DisplayUtil.dip2px(activity, 6);
				lp.height = DisplayUtil.dip2px(activity, 100);
				holder.bbs_image_layout.setLayoutParams(lp);
			} else if (length >= 3) {
				holder.image1.setVisibility(View.VISIBLE);
				holder.image2.setVisibility(View.VISIBLE);
				holder.image3.setVisibility(View.VISIBLE);

				showImageView(tabBBsImageList.get(0), holder.image1);
				showImageView(tabBBsImageList.get(1), holder.image2);
				showImageView(tabBBsImageList.get(2), holder.image3);

				// 设置外层布局大小
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.bbs_image_layout
						.getLayoutParams();
				lp.width = DisplayUtil.dip2px(activity, 100) * 3
						+ DisplayUtil.dip2px(activity, 6) * 2;
				lp.height = DisplayUtil.dip2px(activity, 100);
				holder.bbs_image_layout.setLayoutParams(lp);
			}
		}

		if (mTabBbsTopic.getAuthor() != null) {
			ImageUtil.setImage(mTabBbsTopic
					.getAuthor().getAvatar_url(), holder.bbs_user_header_im,
					R.drawable.user_default_avatar);
		} else {
			holder.bbs_user_header_im.setImageResource(R.drawable.user_default_avatar);
		}
		// 判断是否精华
		if (mTabBbsTopic.getIs_nice() != null && mTabBbsTopic.getIs_nice()) {
			holder.bbs_jinghua.setVisibility(View.VISIBLE);
		} else {
			holder.bbs_jinghua.setVisibility(View.GONE);
		}
		// 判断是否置顶
		if (mTabBbsTopic.getOn_top() != null && mTabBbsTopic.getOn_top()) {
			holder.bbs_uptop.setVisibility(View.VISIBLE);
		} else {
			holder.bbs_uptop.setVisibility(View.GONE);
		}

		// Final copies of the row's views let the listeners below reach this row after the Holder
		// is reused.
		final View bbs_good_im1view = holder.bbs_good_im1;
		final View bbs_good_imview = holder.bbs_good_im;
		// The "+1" view knows the topic it shows now, so a reply plays it only while its row still
		// shows the topic that was liked.
		bbs_good_im1view.setTag(mTabBbsTopic);
		// Refreshed on every bind into the shared field that the like listener and comment dialog
		// also read.
		toCUser=UserManager.getToCUser(activity);
		if(toCUser!=null){
			toCUser.getId();
		}
		
		/**
		 * 判断是否点过赞
		 */
		if(mTabBbsTopic.getHas_voted()!=null&&mTabBbsTopic.getHas_voted()){
			holder.bbs_good_im.setBackgroundResource(
						R.drawable.good_press);
			holder.item_bottom_zan_layout.setClickable(false);
		}else{
			holder.bbs_good_im.setBackgroundResource(
					R.drawable.good_normal);
			holder.item_bottom_zan_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// addPraise takes this topic into its reply, so the handler updates the topic
					// tapped even after a tap on another row.
					finalTabBbsTopic = mTabBbsTopic;
					// The handler later plays the "+1" animation on this view only if its tag
					// still holds the liked topic.
					needAnimatation = bbs_good_im1view;
					toCUser =UserManager.getToCUser(activity);
					// addPraise runs only when isLogin returns true, with the user read just above
					// supplying the login name.
					if( UserManager.isLogin(activity,new MyClickToLoginListener(activity))){
						addPraise(toCUser, mTabBbsTopic.getId(),"0");
					}
				}
			});
		}
		holder.item_bottom_pv_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toCUser = UserManager.getToCUser(activity);
				// The comment dialog is built only after login passes; it keeps the user and topic
				// captured now, and the keyboard is asked for on its text field after show().
				Tool.showSoftInput(activity, bbs_good_imview);
				if( UserManager.isLogin(activity,new MyClickToLoginListener(activity))){
					sendCommentView sendView = new sendCommentView(activity,
							new MyClickToCpmment(toCUser, mTabBbsTopic));
					sendView.show();
					Tool.showSoftInput(activity, sendView.comment_text);
				}
			}
		});
		holder.item_bottom_share_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing needs a topic with a non-blank id; otherwise a toast is shown and
				// nothing is shared. The image is the first image URL, or an empty string when
				// there are none.
				if (Tool.isObjectDataNull(mTabBbsTopic)
						|| StringUtils.isBlank(mTabBbsTopic.getId())) {
					ToastUtils.showToast(activity, "话题为空");
					return;
				}
				String imageString = "";
				if (!Tool.isListDataNull(mTabBbsTopic.getImage_urls())) {
					imageString = mTabBbsTopic.getImage_urls().get(0);
				}
				ShareTool.showShare(activity, "", mTabBbsTopic.getTitle(),
						mTabBbsTopic.getContent(), imageString,
						AppConfig.SHARE_BBS_TYPE, mTabBbsTopic.getId());
			}
		});
		
		// Opening a row adds the topic, channelId and the list source type to the activity's own
		// intent and starts the detail screen with it.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = activity.getIntent();
				intent.putExtra("mTabBbsTopic", mTabBbsTopic);
				intent.putExtra("channelId", channelId);
				intent.putExtra("bbs_from_type", AppConfig.BBS_FROM_BBSLIST);
				intent.setClass(activity, BbsDetailActivity.class);
				activity.startActivity(intent);
				ActivityTool.setAcitiityAnimation(activity,0);
			}
		});
		// A null or zero vote count shows the praise label.
		if(!Tool.isObjectDataNull(mTabBbsTopic.getVotes())){
			if(mTabBbsTopic.getVotes() == 0){
				holder.bbs_good_tv.setText(R.string.bbs_praise);
			}else if(mTabBbsTopic.getVotes() > 9999){
				holder.bbs_good_tv.setText("9999+");
			}else{
				holder.bbs_good_tv.setText(Tool.getStringButNum(mTabBbsTopic
					.getVotes().intValue()));
			}
		}else{
			holder.bbs_good_tv.setText(R.string.bbs_praise);
		}
		return view;
	}

	
	/**
	 * bss_null is the placeholder while loading or when the URL gives no image.
	 */
	public void showImageView(String url, ImageView image) {
		ImageUtil.setImage(url, image, R.drawable.bss_null);
	}

	/**
	 * Posts a vote for the topic on behalf of the given user's login name. toCUser must be
	 * non-null. The reply reaches the UI only through handler messages, and the tapped topic (held
	 * in finalTabBbsTopic when the vote is sent) is updated only on code 1.
	 */
	public void addPraise(ToCUser toCUser, String id,String type) {
		// The field is copied now because the reply arrives later; a tap on another row before
		// then would change finalTabBbsTopic but not the topic this reply updates.
		final TabBBSTopicEntity votedTopic = finalTabBbsTopic;
		HttpUtil.postHttpsData(MApi.addVote(id, toCUser.getLogin_name(),
				type), new HttpUtil.HttpsListener() {
			@Override
			protected void onPreGet() {
				super.onPreGet();
			}

			@Override
			protected void onPostGet(HttpResponse httpResponse) {
				super.onPostGet(httpResponse);
				if (httpResponse == null) {
					backString = "网络返回空";
					Tool.SendMessage(handler, 0);
				} else {
					// Every response code sends a message. Codes other than 200, 201 and 408 are
					// reported with the generic failure text.
					switch (httpResponse.getResponseCode()) {
					case 200:
					case 201:
						String body = httpResponse.getResponseBody();
						ResponseJsonUtil rj = new ResponseJsonUtil(body,
								"RONGXUENEW_JSON");

						// A ret of 0 is success; the server's msg goes into backString, but the
						// like success case in the handler does not show it.
						if (rj.getRet() == 0) {
							backString = rj.getMsg();
							handler.obtainMessage(1, votedTopic).sendToTarget();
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
				}
			}
		});
	}

	/**
	 * Holds the text of the latest reply from either request; handler cases 0 and 2 show whatever
	 * was written last.
	 */
	private String backString = "请求失败,稍后重试";

	/**
	 * Created with no Looper argument, so messages run on the thread that built the adapter. Code
	 * 0 shows backString as a failure, 1 is a successful like and 2 a successful comment; 1 and 2
	 * carry the topic in msg.obj.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ToastUtils.showToastMust(activity, backString);
				break;
			case 1: // 点赞成功
				// msg.obj is the topic that was liked. Its new count comes from the topic itself,
				// and the rows are bound again from their topics, so a later tap on another row or
				// a recycled row takes no other topic's count.
				TabBBSTopicEntity votedTopic = (TabBBSTopicEntity) msg.obj;
				votedTopic.setHas_voted(true);
				// A null vote count counts as 0, so it becomes 1; 9999 becomes 10000, which the
				// row shows as "9999+".
				int number = Tool.isObjectDataNull(votedTopic.getVotes()) ? 0 : votedTopic.getVotes();
				number += 1;
				votedTopic.setVotes(number);
				DbUsingHelp.updateTabBbsTopic(activity, votedTopic);
				notifyDataSetChanged();
				// Identity check against the tag set in getView: if the "+1" view's row now shows
				// another topic, the count is still updated but no animation plays.
				if (needAnimatation.getTag() != votedTopic) {
					break;
				}
				needAnimatation.setVisibility(View.VISIBLE);
				needAnimatation.startAnimation(animation);
				// The "+1" view is hidden again 1000 ms after the animation starts.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						needAnimatation.setVisibility(View.GONE);
					}
				}, 1000);
				break;
			case 2: // 评论成功
				// msg.obj is the topic that was commented on; its count is raised as for a like.
				TabBBSTopicEntity commentedTopic = (TabBBSTopicEntity) msg.obj;
				// A count of 9999 becomes 10000 and is shown as "9999+"; the count must not be
				// null here.
				commentedTopic.setComments(commentedTopic.getComments() + 1);
				DbUsingHelp.updateTabBbsTopic(activity, commentedTopic);
				notifyDataSetChanged();

				ToastUtils.showToast(activity, backString);
				break;
			}
		};
	};

	/**
	 * Child views of one row, looked up once at inflation and reused whenever the row is recycled.
	 */
	private class Holder {
		TextView bbs_user_name;
		TextView bbs_publish_time;
		TextView user_level_tv;
		TextView user_level_name;
		TextView bbs_title;
		TextView bbs_content;
		TextView bbs_pv_tv;
		TextView bbs_message_tv;
		TextView bbs_good_tv;
		ImageView bbs_user_header_im;

		View bbs_image_layout;
		ImageView image1;
		ImageView image2;
		ImageView image3;

		View bbs_jinghua;
		View bbs_uptop;

		View bbs_good_im;
		View bbs_good_im1;
		View item_bottom_pv_comment;
		View item_bottom_zan_layout;
		View item_bottom_share_layout;
	}

	/**
	 * 自己用户曾属性
	 */
	ToCUser toCUser;
	/**
	 * Dialog callback that keeps the user and topic from the moment the comment dialog was opened;
	 * login is checked again when the text is submitted.
	 */
	public class MyClickToCpmment extends ClickToCommentListener {
		TabBBSTopicEntity mTabBbsTopic;
		ToCUser toCUser;

		public MyClickToCpmment() {
		}

		public MyClickToCpmment(ToCUser toCUser, TabBBSTopicEntity mTabBbsTopic) {
			this.mTabBbsTopic = mTabBbsTopic;
			this.toCUser = toCUser;
		}

		@Override
		public void toComment(String content) {
			super.toComment(content);
			if( UserManager.isLogin(activity,new MyClickToLoginListener(activity))){
				sendCommentPost(toCUser, mTabBbsTopic, content);
			}
		}
	}

	/**
	 * Posts the comment text for the topic under the user's login name. On success the handler
	 * bumps the comment count of that topic.
	 */
	public void sendCommentPost(ToCUser toCUser, final TabBBSTopicEntity bbsTopic,
			String comment) {
		// The reply follows the same paths as addPraise, except success sends code 2 with this
		// topic.
		HttpUtil.postHttpsData(MApi.commentTopic(bbsTopic.getId(), comment,toCUser.getLogin_name()),
				new HttpUtil.HttpsListener() {
					@Override
					protected void onPreGet() {
						super.onPreGet();
					}

					@Override
					protected void onPostGet(HttpResponse httpResponse) {
						super.onPostGet(httpResponse);
						if (httpResponse == null) {
							backString = "网络返回空";
							Tool.SendMessage(handler, 0);
						} else {
							switch (httpResponse.getResponseCode()) {
							case 200:
							case 201:
								String body = httpResponse.getResponseBody();
								ResponseJsonUtil rj = new ResponseJsonUtil(
										body, "RONGXUENEW_JSON");
								if (rj.getRet() == 0) {
									backString = rj.getMsg();
									// Debug output of the server message before it is shown by the
									// handler.
									Tool.SystemOut("backString" + backString);
									handler.obtainMessage(2, bbsTopic).sendToTarget();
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
						}
					}
				});
	}

}
