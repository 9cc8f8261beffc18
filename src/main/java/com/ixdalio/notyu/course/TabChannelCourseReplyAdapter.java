package com.ixdalio.notyu.course;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdalio.notyu.bbs.BBsJuBaoActivity;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.notyu.entity.WeikeCommentListEntity;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.notyu.listener.MyClickToLoginListener;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.planmodule.utils.ImageUtil;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.qx.R;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * Lists comments on a course, each with a like button and a report button. A like tap records its
 * row in the fields below so the handler can update that row when the server replies; only the
 * most recent tap is remembered.
 */
public class TabChannelCourseReplyAdapter extends BaseAdapter{
	private Activity activity;
	private List<WeikeCommentListEntity> mWeikeCommentList;
	
	/**
	 * Leaves the activity and the list null, so getCount would throw; only the two-argument
	 * constructor makes the adapter usable.
	 */
	public TabChannelCourseReplyAdapter() {
		super();
	}

	public TabChannelCourseReplyAdapter(Activity activity,
			List<WeikeCommentListEntity> mWeikeCommentList) {
		super();
		this.activity = activity;
		this.mWeikeCommentList = mWeikeCommentList;
		animationUp = AnimationUtils.loadAnimation(activity, R.anim.zan_up);
        animationDown = AnimationUtils.loadAnimation(activity, R.anim.zan_down);
        Resources resource = activity.getBaseContext().getResources();
        red = resource.getColorStateList(R.color.bbs_test_red);
        black = resource.getColorStateList(R.color.bbs_test_gray);
	}

	@Override
	public int getCount() {
		return mWeikeCommentList.size();
	}

	@Override
	public WeikeCommentListEntity getItem(int position) {
		return mWeikeCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		View view = convertView;
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.activity_public_bbs_item, null);
			holder.bbs_user_name = (TextView) view
					.findViewById(R.id.bbs_user_name);
			holder.bbs_publish_time = (TextView) view
					.findViewById(R.id.bbs_publish_time);
			holder.bbs_title = (TextView) view.findViewById(R.id.bbs_title);
			holder.bbs_user_header_im = (ImageView) view
					.findViewById(R.id.bbs_user_header_im);
			holder.bbs_user_header_im.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.bbs_comment_more = view.findViewById(R.id.bbs_comment_more);
			
			holder.bbs_comment_anmi = view.findViewById(R.id.bbs_comment_anmi);
			holder.bbs_comment_like = (TextView) view.findViewById(R.id.bbs_comment_like);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		final int index = position;
		final WeikeCommentListEntity mWeikeComment = mWeikeCommentList.get(index);
		holder.bbs_user_name
				.setText(Tool.getStringButNum((mWeikeComment.getAuthor().getName())));
		holder.bbs_publish_time.setText(Tool.getStringButNum(mWeikeComment.getTimestamp()));
		holder.bbs_title.setText(Tool.getStringButNum(mWeikeComment.getContent()));
		ImageUtil.setImage(mWeikeComment.getAuthor().getAvatar_url(),
				holder.bbs_user_header_im, R.drawable.user_default_avatar);
		
		final View commentAnimView = holder.bbs_comment_anmi;
		final TextView likeView = holder.bbs_comment_like;
		// A null or zero vote count shows the bare "赞" label; otherwise the count is prefixed,
		// e.g. 5 gives "5赞".
		if (!Tool.isObjectDataNull(mWeikeComment.getVotes())
				&& mWeikeComment.getVotes()!= 0) {
			likeView.setText(mWeikeComment.getVotes()+ "赞" );
		} else {
			likeView.setText("赞");
		}
		toCUser = UserManager.getToCUser(activity);
		if(toCUser!=null){
			toCUser.getId();
		}
		// A null has_voted counts as not yet voted.
		if (mWeikeComment.getHas_voted() == null || !mWeikeComment.getHas_voted()) {
			// Rows are recycled, so both branches set the background and text colour.
			// setOnClickListener also makes the label clickable again after an earlier
			// setClickable(false).
			likeView.setBackgroundResource(R.drawable.comment_unliked_bg);
			likeView.setTextColor(black);
			likeView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// These fields are read by the handler once the vote request returns,
							// so the correct row gets the new count and the animation.
							finalTabBbsTopic = mWeikeComment;
							bbs_good_tv_use = likeView;
							needAnimatation = commentAnimView;
							toCUser = UserManager.getToCUser(activity);
							if (UserManager.isLogin(activity,
									new MyClickToLoginListener(activity))) {
								addPraise(toCUser, mWeikeComment.getId(), "3");
							}
						}
					});
		}else{
			// Turning off clickable keeps a listener left on a recycled view from firing on a
			// comment already voted for.
			likeView.setClickable(false);
			likeView.setBackgroundResource(R.drawable.comment_liked_bg);
			likeView.setTextColor(red);
		}
		
		holder.bbs_comment_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WeikeCommentListEntity reportTopic = mWeikeComment;
				toCUser = UserManager.getToCUser(activity);
				if (UserManager.isLogin(activity,
						new MyClickToLoginListener(activity))) {
					Intent intent = new Intent();
					intent.putExtra("reportType", "3");
					intent.putExtra("report_fid", reportTopic.getId());
					intent.putExtra("toCUser", toCUser);
					intent.setClass(activity, BBsJuBaoActivity.class);
					activity.startActivity(intent);
					ActivityTool.setAcitiityAnimation(activity, 0);
				}
			}
		});
		return view;
	}
	private class Holder {
		private TextView bbs_user_name;
		private TextView bbs_publish_time;
		private TextView bbs_title;
		private ImageView bbs_user_header_im;
		private View bbs_comment_more;
		private View bbs_comment_anmi;
		private TextView bbs_comment_like;
	}
	Animation animationUp;
	Animation animationDown;
	WeikeCommentListEntity finalTabBbsTopic;
	TextView bbs_good_tv_use;
	ToCUser toCUser;
	private ColorStateList red;
	private ColorStateList black;
	View needAnimatation;
	/**
	 * toCUser must be non-null because its login name goes into the request. The result reaches
	 * the UI only through the handler: what 0 shows backString as a toast, and what 1 applies the
	 * like.
	 */
	public void addPraise(ToCUser toCUser, String fid, final String type) {
		
		HttpUtil.postHttpsData(MApi.addVote(fid, toCUser.getLogin_name(), type),
				new HttpUtil.HttpsListener() {

					@Override
					protected void onPreGet() {
						super.onPreGet();
					}

					@Override
					protected void onPostGet(
							HttpResponse httpResponse) {
						super.onPostGet(httpResponse);
						if (null == httpResponse) {
							backString = "网络返回空";
							Tool.SendMessage(handler, 0);
						} else
							switch (httpResponse.getResponseCode()) {
							case HttpURLConnection.HTTP_OK:
							case HttpURLConnection.HTTP_CREATED:
								String responseBody = httpResponse
										.getResponseBody();
								ResponseJsonUtil rj = new ResponseJsonUtil(
										responseBody, "RONGXUENEW_JSON");
								// A ret of 0 counts as success. Any other value is reported with
								// the parse-failure text.
								if (rj.getRet() == 0) {
									backString = rj.getMsg();
									Tool.SendMessage(handler, 1);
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

				});

	}

	/**
	 * Written by the request callback before each message is sent, so a toast always shows the
	 * text from the latest reply.
	 */
	private String backString = "请求失败,稍后重试";
	// 0: show backString as a toast; 1: the like succeeded, update the count and play the animation
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ToastUtils.showToast(activity, backString);
				break;
			case 1:
				try {
					int number = 0;
					// A null or zero count starts from 0, so the first like shows "1赞", and 4
					// becomes "5赞".
					if (!Tool.isObjectDataNull(finalTabBbsTopic.getVotes())
							&& finalTabBbsTopic.getVotes()!= 0) {
						number = finalTabBbsTopic.getVotes();
					}
					number++;
					finalTabBbsTopic.setVotes(number);
					// A row bound again for this comment then shows it liked and takes no second like.
					finalTabBbsTopic.setHas_voted(true);
					bbs_good_tv_use.setText(Tool.getStringButNum(number) + "赞");
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				// Puts the label into the same look the voted branch of getView uses.
				bbs_good_tv_use.setClickable(false);
				bbs_good_tv_use.setTextColor(red);
				bbs_good_tv_use.setBackgroundResource(R.drawable.comment_liked_bg);
				needAnimatation.setVisibility(View.VISIBLE);
				needAnimatation.startAnimation(animationUp);
				// The animation view is shown only briefly and is hidden again after 1000 ms.
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						needAnimatation.setVisibility(View.GONE);
					}
				}, 1000);
				break;

			}
		}
	};
}
