package com.ixdalio.notyu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdalio.imagepicker.utils.ScreenUtils;
import com.ixdalio.notyu.config.AppConfig;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.db.helper.DbUsingHelp;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.notyu.entity.WeikeCourseEntity;
import com.ixdalio.notyu.home.ChannelCourseDetailActivity;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.notyu.listener.MyClickToLoginListener;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.planmodule.utils.DisplayUtil;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.planmodule.utils.ImageUtil;
import com.ixdalio.notyu.utils.PlayerFileUtil;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.qx.R;

import java.util.List;

/**
 * Course cards with a like button. The vote result comes back through the handler, which updates
 * the course the like was sent for.
 */
@SuppressLint("HandlerLeak") public class WeikeCourseAdapter extends BaseAdapter {
    	/**
    	 * Written by the HTTP callback just before it sends message 0, then shown as the toast.
    	 */
    	private String backString = "请求失败,稍后重试";
    	/**
    	 * Set from the tapped row in the like listener. addPraise takes the course into its reply,
    	 * and the handler plays the animation on the view while its row still shows that course.
    	 */
    	private WeikeCourseEntity finalWeikeCourseEntity;
        private Animation animation;
        
        private View needAnimatation;
    	private ToCUser toCUser;
    	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

		    	super.handleMessage(msg);
		    	
		    	switch (msg.what) {
			case 0:
			    ToastUtils.showToast(activity, backString);
			    break;
			case 1:
			    // msg.obj is the course that was liked. Its new count comes from the course itself,
			    // and the rows are bound again from their courses, so a later tap on another row or
			    // a recycled row takes no other course's count.
			    WeikeCourseEntity likedCourse = (WeikeCourseEntity) msg.obj;
			    int number = Tool.isObjectDataNull(likedCourse.getVotes()) ? 0 : likedCourse.getVotes();
			    number++;
			    likedCourse.setVotes(number);
			    likedCourse.setHas_voted(true);
			    DbUsingHelp.updateWeikeCourseEntity(activity, likedCourse);
			    
			    // The voted look of getView stops the same row from voting twice.
			    notifyDataSetChanged();
			    if (needAnimatation.getTag() != likedCourse) {
				break;
			    }
			    needAnimatation.setVisibility(View.VISIBLE);
			    needAnimatation.startAnimation(animation);
			    
			    
			    // Hides the floating like image one second after it starts.
			    new Handler().postDelayed(new Runnable() {
				public void run() {
				    needAnimatation.setVisibility(View.GONE);
				    
				}
			    }, 1000);
			    
			    
			    break;
			default:
			    break;
			}
		    	
		}
    	};
    	
    	private Activity activity;
    	private int width;
    	public List<WeikeCourseEntity> weikeCourseEntityList;
    	
	public WeikeCourseAdapter(Activity activity,List<WeikeCourseEntity> weikelist) {
	    this.activity = activity;
	    this.weikeCourseEntityList = weikelist;
	    this.width = ScreenUtils.getScreenW();
	    animation = AnimationUtils.loadAnimation(activity,
			    R.anim.zan_up);
	}

	@Override
	public int getCount() {
	    return weikeCourseEntityList.size();
	}

	@Override
	public Object getItem(int position) {
	    return weikeCourseEntityList.get(position);
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
	    Holder holder;
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(activity).inflate(R.layout.activity_channel_course_item, null);
			// Height is a 16:9 image at full screen width plus 60dp for text. For example, width
			// 1080 gives 607 px, plus 180 px for 60dp at density 3, which is 787 px.
			android.widget.AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, (width*9/16)+DisplayUtil.dip2px(activity, 60));
			view.setLayoutParams(lp);
			holder.course_title = (TextView) view.findViewById(R.id.course_title);
			holder.course_description = (TextView) view.findViewById(R.id.course_description);
			holder.course_zan_number = (TextView) view.findViewById(R.id.course_zan_number);
			holder.course_play_count = (TextView) view.findViewById(R.id.course_play_count);
			holder.course_content_header = (ImageView) view.findViewById(R.id.course_content_header);
			holder.zan_image_layout = view.findViewById(R.id.zan_image_layout);
			holder.course_zan_image = view.findViewById(R.id.course_zan_image);
			holder.course_zan_image1 = view.findViewById(R.id.course_zan_image1);
			holder.course_content_header.setScaleType(ImageView.ScaleType.FIT_XY);
			
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		
		final WeikeCourseEntity mWeikeCourseEntity = weikeCourseEntityList.get(position);
		
		ImageUtil.setImage(mWeikeCourseEntity.getImage_url(), holder.course_content_header);
		if(!Tool.isObjectDataNull(mWeikeCourseEntity.getVotes())){
			holder.course_zan_number.setText(Tool.getStringButNum( mWeikeCourseEntity.getVotes().intValue()));			
		} else {
			holder.course_zan_number.setText("");
		}
		holder.course_title.setText(Tool.getStringButNum(mWeikeCourseEntity.getName()));
		holder.course_description.setText(Tool.getStringButNum( mWeikeCourseEntity.getTag()));
		holder.course_play_count.setText("播放次数:"+ mWeikeCourseEntity.getPlays() +"次");
		
		final View bbs_good_im1view = holder.course_zan_image1;
		// The floating like image knows the course its row shows now, so a reply plays it only while
		// its row still shows the course that was liked.
		bbs_good_im1view.setTag(mWeikeCourseEntity);
		
		toCUser = UserManager.getToCUser(activity);
		
		if (toCUser != null) {
			toCUser.getId();
		}
		
		// A null has_voted counts as not voted.
		if (mWeikeCourseEntity.getHas_voted() != null && mWeikeCourseEntity.getHas_voted()) {
			holder.course_zan_image.setBackgroundResource(R.drawable.good_press);
			holder.zan_image_layout.setClickable(false);
			
		} else {
			holder.course_zan_image.setBackgroundResource(R.drawable.good_normal);

    		// setOnClickListener also makes the view clickable again. This undoes
    		// setClickable(false) left over from a recycled row that had voted.
    		holder.zan_image_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    // addPraise takes this course into its reply, so the handler updates the course
			    // tapped even after a tap on another row.
			    finalWeikeCourseEntity = mWeikeCourseEntity;
			    needAnimatation = bbs_good_im1view;
			toCUser = UserManager.getToCUser(activity);
			// The vote is sent only when isLogin returns true.
			if (UserManager.isLogin(activity, new MyClickToLoginListener(activity))) {
				addPraise(toCUser, mWeikeCourseEntity.getId(), "4");
			}
			
			}
    	}); 
	}
		    view.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					// Opening the course needs the player to be initialised. Otherwise the tap
					// does nothing.
					if(PlayerFileUtil.isInitOk(activity)){
						Intent intent = activity.getIntent();
						intent.putExtra("course_from_type", AppConfig.COURSE_FROM_BBSLIST);
						// activity.getIntent() returns the same intent as above, so this extra
						// goes with the intent being started.
						activity.getIntent().putExtra("mTabChannelCourseEntity", mWeikeCourseEntity);
						intent.setClass(activity, ChannelCourseDetailActivity.class);
						activity.startActivity(intent);
						ActivityTool.setAcitiityAnimation(activity, 0);
					}
				}
			});
		return view;
	}
	/**
	 * toCUser must not be null, since its login name goes into the request. A 200 or 201 response
	 * with ret 0 sends message 1 with the course held in finalWeikeCourseEntity when the like is
	 * sent. A null response, a nonzero ret or a 408 sends message 0. Other
	 * codes give no feedback at all.
	 */
	public void addPraise(ToCUser toCUser, String fid, String type) {
			final WeikeCourseEntity likedCourse = finalWeikeCourseEntity;
			HttpUtil.postHttpsData(MApi.addVote(fid, toCUser.getLogin_name(), type), new HttpUtil.HttpsListener() {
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
						ResponseJsonUtil rj;
						rj = new ResponseJsonUtil(body,"RONGXUENEW_JSON");
						if (rj.getRet().intValue() == 0) {
							backString = rj.getMsg();
							handler.obtainMessage(1, likedCourse).sendToTarget();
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
    	private class Holder{
    	    	private TextView course_title;
    	    	private TextView course_description;
    	    	private TextView course_zan_number;
    	    	private TextView course_play_count;
    	    	private ImageView course_content_header;
			private View zan_image_layout;
			private View course_zan_image;
			private View course_zan_image1;
    	}

}
