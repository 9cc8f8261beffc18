/*
 * Base activity that does the same window setup for every subclass: no title bar, a status bar
 * coloured titlebgcolor from API 19 on, all notifications cancelled, registration with CloseMe,
 * and the layout from getLayoutId as content view. It forwards resume and pause to MobclickAgent
 * and stamps both times. addUserLogger uses the gap between those times to post a visit log for
 * the stored user through HttpUtil. Helpers hide the soft keyboard or show it after a delay, and
 * the back key finishes the activity with a transition.
 */
package com.ixdalio.notyu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ixdalio.notyu.config.MApi;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.planmodule.utils.CloseMe;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.planmodule.utils.SystemBarTintManager;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.qx.R;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.HttpStatus;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public abstract  class IxdaLioAbscractActivity extends Activity {



	/**
	 * Created lazily by getIntentData. Subclasses may also assign it directly.
	 */
	protected Bundle data;
	
	protected View mBtton;
	
	/**
	 * Stamped in onResume and onPause. Their difference is the display time that addUserLogger
	 * sends.
	 */
	private long startTime;
	private long endTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before any content is set, which is why initCreate
		// runs last in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置状态栏颜色
		if (Build.VERSION.SDK_INT >= 19) {
			// On API 21 and up, unless the display build string contains the marker tested here,
			// the window draws its own status bar in the title colour. In every other case from
			// API 19 on, a translucent status bar is tinted through SystemBarTintManager.
			if(Build.VERSION.SDK_INT >= 21&&!Build.DISPLAY.contains("EMUI")){
				getWindow().clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getWindow().setStatusBarColor(getResources().getColor(R.color.titlebgcolor));
				
			}else {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				SystemBarTintManager tintManager = new SystemBarTintManager(this);  
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setTintResource(R.color.titlebgcolor);
			}
		}
		
		//取消所有通知
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Added to CloseMe here and removed in onDestroy, so the two calls must stay paired.
		CloseMe.add(this);
			notificationManager.cancelAll();

		initCreate();
	}

	@Override
	public Resources getResources() {
		// Every call replaces the configuration with defaults, so values such as font scale are
		// read as the defaults rather than the user's system settings. The colour lookups in
		// onCreate go through this override as well.
		Resources res = super.getResources();  
	    Configuration config = new Configuration();  
	    config.setToDefaults();  
	    res.updateConfiguration(config, res.getDisplayMetrics() );  
	    return res; 
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		startTime= System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		endTime= System.currentTimeMillis();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	
	/**
	 * 设置布局文件
	 * @return int类型的参数，建议使用R.layout.****
	 */
	protected abstract int getLayoutId();
	
 
	@Override
	protected void onStop() {
		super.onStop();

	}
	
	/**
	 * For subclasses whose onCreate should skip this class's window setup, notification clearing
	 * and CloseMe registration. It calls Activity.onCreate directly and only sets the layout.
	 */
	protected void onCreateDefault(Bundle savedInstancesState){
		super.onCreate(savedInstancesState);
		initCreate();
	}

	private void initCreate() {
		setContentView(getLayoutId());
	}
	/**
	 * Never returns null: it builds an empty Bundle on first use and returns that same one
	 * afterwards.
	 */
	public Bundle getIntentData(){
		if(data!=null){
			return this.data;
		}else{
			this.data = new Bundle();
			return data;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		CloseMe.remove(this);
		super.onDestroy();
	}
	
	
	@Override
	public void finish() {
		super.finish();
	}
	
	protected final static String TIPS = "tips";
	
	//隐藏软盘
	protected void hideSoftInput(){
		// The keyboard is hidden only when some view has focus, because that view's window token
		// is needed.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		View focusView = getCurrentFocus();
		if (focusView != null) {
			imm.hideSoftInputFromWindow(focusView.getWindowToken(),0); 
		}
	}

	/**
	 * 延迟显示软盘
	 * @param view
	 */
	protected void showSoftInput(final View view){
		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		// The show runs 200 ms later on the Timer's own thread, not the UI thread. Each call
		// creates a new Timer, which ends after its one task.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				timer.cancel();
				imm.showSoftInput(view, 0); 
			}
		}, 200);
		

	}

	@Override
	//监听回退按钮
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key finishes the activity, hides the keyboard and plays transition 1. The event
		// still passes to the superclass afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			hideSoftInput();
			ActivityTool.setAcitiityAnimation(this, 1);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * 获取显示时间
	 * @return
	 */
	private long getDisplayTime(){
		// This is only the time on screen when onPause has followed the latest onResume.
		return endTime-startTime;
	}
	
	/**
	 * 增加用户的访问日志
	 */
	public void addUserLogger(int FType,String FBussId,String FBussName){
		
		// Nothing is sent when no user is stored.
		ToCUser toCUser = UserManager.getToCUser(this);
		if(!Tool.isObjectDataNull(toCUser)){
			
			String FUserId = toCUser.getId();
			String FUserName = toCUser.getLogin_name();
			// Integer division puts the cut-off at 11 whole seconds: 10999 ms gives 10 and is
			// skipped, while 11000 ms gives 11 and is sent.
			long FVisitTime = getDisplayTime();
			// 只上报停留超过10秒的访问
			if(FVisitTime/1000>10){
			
				HttpUtil.HttpsListener addUserLogListener = new HttpUtil.HttpsListener(){

					@Override
					protected void onPreGet() {
						super.onPreGet();
						
					}

					@Override
					protected void onPostGet(HttpResponse httpResponse) {
						super.onPostGet(httpResponse);
						// Only a 200 response whose ret is 0 prints success. Every other outcome
						// is ignored.
						if(httpResponse !=null){
							switch (httpResponse.getResponseCode()) {
							case HttpStatus.SC_OK:
								String body = httpResponse.getResponseBody();
								ResponseJsonUtil rju = new ResponseJsonUtil(body, false);
								if(rju.getRet()==0){
									System.out.println("success");
								}
								break;

							default:
								break;
							}
						}
					}	
					
					};
					HttpUtil.postHttpsData(MApi.addLog(FUserName, FUserId, FType, FBussId, FBussName, FVisitTime), addUserLogListener);
  
			}
		}
	}



}
