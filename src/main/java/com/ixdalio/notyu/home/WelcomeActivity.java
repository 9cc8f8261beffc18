/*
 * Shows a splash screen with a load label and a hidden progress bar, prepares the picture path and
 * the database, then after a one-second delay decides where to go. The decision runs on the main
 * thread through the handler: INIT_FINISHED routes an rxweb deep link or a JSON push payload to a
 * course or forum detail screen, and otherwise falls back to the home screen through jumpActivity.
 * Other message codes drive a decoder download display, and a load success or a bare code of 0
 * also lead to jumpActivity. Pending messages are dropped in onDestroy.
 */
package com.ixdalio.notyu.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdalio.imagepicker.utils.ScreenUtils;
import com.ixdalio.notyu.base.RongXueOrmActivity;
import com.ixdalio.notyu.bbs.BbsDetailActivity;
import com.ixdalio.notyu.config.AppConfig;
import com.ixdalio.notyu.db.NewDataBaseHelper;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.planmodule.utils.FileUtil;
import com.ixdalio.notyu.utils.PlayerFileUtil;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.qx.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends RongXueOrmActivity {
	
	private TextView s_load_tv;
	private ProgressBar s_load_pb;
	private Activity activity;
	/**
	 * Message codes for the handler below; each case in handleMessage matches one of these values,
	 * plus a bare 0 that also jumps home.
	 */
	public static final int DOWNLOAD_LIB = 10000;
	public static final int INIT_FINISHED = 10001;//初始化完毕
	public static final int UPDATE_PROGRESS = 10002;//更新进度条
	public static final int DOWNLOAD_FINISHED = 10003;//下载完成
	public static final int LOAD_LIB_FAILED = 10004;	
	public static final int LOAD_LIB_SUCCESS = 10005;	
	public static final int DOWNLOAD_FAILED = 10006;	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		activity=this;
		s_load_tv = (TextView) findViewById(R.id.s_load_tv);
		s_load_pb = (ProgressBar) findViewById(R.id.s_load_pb);
		s_load_pb.setVisibility(View.INVISIBLE);
		FileUtil.getPicPath(activity);
		// Opening a readable database up front makes any setup the helper does run during the
		// splash delay rather than on the next screen.
		NewDataBaseHelper.getHelper(activity).getReadableDatabase();
		// The one-second delay is how long the splash stays before routing; onDestroy removes this
		// message if the activity goes away first.
		handler.sendEmptyMessageDelayed(WelcomeActivity.INIT_FINISHED, 1000);
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
	}
	
	/**
	 * 通过handle来更新界面
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_LIB:
					s_load_pb.setVisibility(View.VISIBLE);
					s_load_pb.setProgress(0);
					s_load_tv.setText("正在下载解码");
				break;
			// arg1 carries the current progress, arg2 the maximum, and obj a text suffix appended
			// to the download label.
			case UPDATE_PROGRESS:
					if (s_load_pb != null) {
						s_load_pb.setProgress(msg.arg1);
						s_load_pb.setMax(msg.arg2);
					}
					if (s_load_tv != null) {
						s_load_tv.setText("正在下载解码"
								+ msg.obj.toString());
					}
				break;
			case DOWNLOAD_FINISHED:
				if (s_load_tv != null) {
					s_load_tv.setText("下载完成,正在配置");
					s_load_pb.setVisibility(View.INVISIBLE);
				}
				break;
			case DOWNLOAD_FAILED://下载失败
				s_load_tv.setText("必须下载解码,才能正常使用.");
				break;				
			case INIT_FINISHED:
				Intent intent1 = getIntent();
				String customContentString = intent1
						.getStringExtra("customContentString");
				
				String scheme1 = intent1.getScheme();
				Uri uri = intent1.getData();
				// A deep link with scheme rxweb, type=bbs and viewId=42 opens BbsDetailActivity
				// with topicid 42; type=course opens the course screen only when
				// PlayerFileUtil.isInitOk holds, and any other type goes home.
				if (uri != null && "rxweb".equals(scheme1)) {
					String s1 = uri.getQueryParameter("viewId");
					String type=uri.getQueryParameter("type");
					Intent _intent = new Intent();
					if("course".equals(type) && PlayerFileUtil.isInitOk(activity)){
						_intent.putExtra("courseid", s1);
						_intent.putExtra("course_from_type", AppConfig.COURSE_FROM_WEB);
						_intent.setClass(activity, ChannelCourseDetailActivity.class);
					}else if("bbs".equals(type)){
						_intent.setClass(activity, BbsDetailActivity.class);
						_intent.putExtra("topicid", s1);
						_intent.putExtra("bbs_from_type", AppConfig.BBS_FROM_WEB);
					}else{
						_intent.setClass(activity,HomeActivity.class);
					}
					startActivity(_intent);
					finish();
				} else if (intent1 != null
						&& intent1.getAction() != null
						&& intent1.getAction().equals(
								Intent.ACTION_SEND)) {
                    ScreenUtils.initScreen(activity);

				}else if(!TextUtils.isEmpty(customContentString)){
					if (!TextUtils.isEmpty(customContentString)) {
						try {
							JSONObject customJson = new JSONObject(
									customContentString);
							// A missing or null type or id stays null; a payload with type "2" and
							// id "7" opens forum topic 7, while type "1" opens course 7 only once
							// the player files are ready.
							String type = null;
							String id = null;
							if (!customJson.isNull("type")) {
								type = customJson.getString("type");
							}
							if (!customJson.isNull("id")) {
								id = customJson.getString("id");
							}
							Intent _intent = new Intent();
							if (Tool.isTwoStringEqual("1", type)
									&& PlayerFileUtil.isInitOk(activity)) {
								_intent.putExtra("course_from_type", AppConfig.COURSE_FROM_WEB);
								_intent.putExtra("courseid", id);
								_intent.setClass(activity,ChannelCourseDetailActivity.class);
							} else if (Tool.isTwoStringEqual("2", type)) {
								_intent.putExtra("bbs_from_type", AppConfig.BBS_FROM_WEB);
								_intent.putExtra("topicid", id);
								_intent.setClass(activity, BbsDetailActivity.class);
							}else {
								_intent.setClass(activity, HomeActivity.class);
							}
							_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(_intent);
							ActivityTool.setAcitiityAnimation(activity, 0);
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
							jumpActivity();
						}
					}
					
				}else{
					jumpActivity();
				}
				break;
				
			case LOAD_LIB_SUCCESS://加载成功
				jumpActivity();
				break;				
			case LOAD_LIB_FAILED://加载失败
				if(s_load_tv != null){
					s_load_tv.setText(msg.obj.toString());
				}
				break;				
			case 0:
				jumpActivity();
				break;
			}
			
		}

	};
	/**
	 * Shared fallback that starts HomeActivity, closes the splash and plays the transition; used
	 * after init, after a lib load success, on message 0 and on request code 0.
	 */
	private void jumpActivity(){
		new PreferenceUtils(activity).getGuide();
		Intent intent = new Intent();
			intent.setClass(activity, HomeActivity.class);
		startActivity(intent);
		finish();
		ActivityTool.setAcitiityAnimation(activity, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			jumpActivity();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Clearing every pending message stops a delayed INIT_FINISHED from starting a screen
		// after this activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
