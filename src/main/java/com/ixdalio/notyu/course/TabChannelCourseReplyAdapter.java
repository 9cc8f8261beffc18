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
 * Lists comments on a course, each with a like button and a report button. A like's reply carries
 * the comment it was sent for, so the handler updates that comment when the server replies.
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
		// The animation view knows the comment its row shows now, so a reply plays it only while
		// the row still shows the comment that was liked.
		commentAnimView.setTag(mWeikeComment);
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
							// addPraise takes this comment into its reply, so the handler updates
							// the comment liked even after a tap on another row.
							finalTabBbsTopic = mWeikeComment;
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
	ToCUser toCUser;
	private ColorStateList red;
	private ColorStateList black;
	View needAnimatation;
	/**
	 * toCUser must be non-null because its login name goes into the request. The result reaches
	 * the UI only through the handler: what 0 shows backString as a toast, and what 1 applies the
	 * like to the comment held in finalTabBbsTopic when the like is sent.
	 */
	public void addPraise(ToCUser toCUser, String fid, final String type) {
		final WeikeCommentListEntity likedComment = finalTabBbsTopic;
		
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
									handler.obtainMessage(1, likedComment).sendToTarget();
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
				// msg.obj is the comment that was liked.
				WeikeCommentListEntity likedComment = (WeikeCommentListEntity) msg.obj;
				try {
					int number = 0;
					// A null or zero count starts from 0, so the first like shows "1赞", and 4
					// becomes "5赞".
					if (!Tool.isObjectDataNull(likedComment.getVotes())
							&& likedComment.getVotes()!= 0) {
						number = likedComment.getVotes();
					}
					number++;
					likedComment.setVotes(number);
					// A row bound again for this comment then shows it liked and takes no second like.
					likedComment.setHas_voted(true);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				// The rows are bound again, so the liked comment's row takes the voted look of
				// getView, and a recycled row keeps its own comment.
				notifyDataSetChanged();
				if (needAnimatation.getTag() != likedComment) {
					break;
				}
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
