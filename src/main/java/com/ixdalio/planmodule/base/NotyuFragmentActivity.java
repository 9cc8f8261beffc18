/*
 * FragmentActivity base that repeats the window, analytics and visit-logging setup of the plain
 * Activity base. onCreate reads the stored enterprise login name, picks a status-bar colouring
 * method by API level and build display string, and registers the activity with CloseMe. onResume
 * and onPause forward to the analytics agent and timestamp each visible span. addUserLogger posts
 * that span as the visit time for the stored consumer user when it passes a threshold.
 * getResources forces a default configuration on every call.
 */
package com.ixdalio.planmodule.base;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.config.MApi;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.planmodule.utils.CloseMe;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.planmodule.utils.PreferenceUtils;
import com.ixdalio.planmodule.utils.ResponseJsonUtil;
import com.ixdalio.planmodule.utils.SystemBarTintManager;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class NotyuFragmentActivity extends FragmentActivity {
	
	/**
	 * Timestamps taken in onResume and onPause. If addUserLogger runs before any pause, or after a
	 * resume with no later pause, endTime is earlier than startTime, the span is negative and
	 * nothing is logged.
	 */
	private long startTime;
	private long endTime;
	public SystemBarTintManager tintManager;
	/** Login name of the training (enterprise) account; blank when none is signed in. */
	protected String loginName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginName = new PreferenceUtils(this).getToBUser();
		if (Build.VERSION.SDK_INT >= 19) {
			// EMUI (Huawei) builds use the tinted translucent status bar instead
			if (Build.VERSION.SDK_INT >= 21&&!Build.DISPLAY.contains("EMUI")) {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				// getColor goes through this class's getResources override.
				getWindow().setStatusBarColor(getResources().getColor(R.color.titlebgcolor));
			} else {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				tintManager = new SystemBarTintManager(this);
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setTintResource(R.color.titlebgcolor);
			}
		}
		CloseMe.add(this);
	}
	
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config=new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config,res.getDisplayMetrics() );    
		return res;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		startTime=System.currentTimeMillis();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		endTime=System.currentTimeMillis();
	}
	
	/**
	 * Result is in milliseconds and depends on onResume having run before onPause.
	 */
	private long getDisplayTime(){
		return endTime-startTime;
	}

	public void addUserLogger(int FType, String FBussId,String FBussName){
		// Without a stored consumer user the method returns without sending anything.
		ToCUser toCUser=new PreferenceUtils(this).getToCUser();
		if(toCUser!=null){
		String FUserId=toCUser.getId();
		String FUserName=toCUser.getLogin_name();
		long FVisitTime=getDisplayTime();
		// The span is truncated to whole seconds, so 10500 ms counts as 10 and is skipped; at
		// least 11000 ms is needed.
		if(FVisitTime/1000>10){	
			HttpUtil.postHttpsData(MApi.addLog(FUserName, FUserId, FType, FBussId, FBussName, FVisitTime), new HttpUtil.HttpsListener() {
				@Override
				protected void onPreGet() {
					super.onPreGet();
				}

				@Override
				protected void onPostGet(HttpResponse httpResponse) {
					// Only a 200 response with ret 0 prints a line; other outcomes are dropped
					// without effect.
					super.onPostGet(httpResponse);
					if (httpResponse == null) {
						return;
					}
					switch (httpResponse.getResponseCode()) {
					case 200:
						String body = httpResponse.getResponseBody();
						ResponseJsonUtil rju = new ResponseJsonUtil(body, false);
						if (rju.getRet() == 0) {
							System.out.println("success");
						}
						break;
					default:
						break;
					}
				}
			});
		}
		}
	}
	public void addUserLogger(int FType, String FBussId,String FBussName,int time){
		ToCUser toCUser=new PreferenceUtils(this).getToCUser();
		if(toCUser!=null){
		String FUserId=toCUser.getId();
		String FUserName=toCUser.getLogin_name();
		long FVisitTime=getDisplayTime();
		// The threshold is compared in whole seconds, so time 5 logs spans from 6000 ms upward.
		if(FVisitTime/1000>time){	
			HttpUtil.postHttpsData(MApi.addLog(FUserName, FUserId, FType, FBussId, FBussName, FVisitTime), new HttpUtil.HttpsListener() {
				@Override
				protected void onPreGet() {
					super.onPreGet();
				}

				@Override
				protected void onPostGet(HttpResponse httpResponse) {
					super.onPostGet(httpResponse);
					if (httpResponse == null) {
						return;
					}
					switch (httpResponse.getResponseCode()) {
					case 200:
						String body = httpResponse.getResponseBody();
						ResponseJsonUtil rju = new ResponseJsonUtil(body, false);
						if (rju.getRet() == 0) {
							System.out.println("success");
						}
						break;
					default:
						break;
					}
				}
			});
		}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
