/*
 * Base Activity that sets shared window styling, analytics hooks and visit-time logging for
 * screens that extend it. onCreate reads the stored enterprise login name, colours the status bar
 * with one of two methods chosen by API level and build display string, and registers the activity
 * with CloseMe. onResume and onPause forward to the analytics agent and record timestamps.
 * addUserLogger uses the gap between those timestamps as the visit time and posts a log entry for
 * the stored consumer user once that time passes a threshold.
 */
package com.ixdalio.planmodule.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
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
public class NotyuActivity extends Activity {
	
	/**
	 * Set in onResume and onPause. Their difference is the last visible span only when onPause has
	 * followed the latest onResume. Before the first pause endTime is 0, so the difference is
	 * negative and nothing is logged.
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
                // The colour is read through the getResources override below.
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
	 * Result is in milliseconds.
	 */
	private long getDisplayTime(){
		return endTime-startTime;
	}
	
	public void addUserLogger(int FType, String FBussId,String FBussName){
		
		// Nothing is sent when no consumer user is stored.
		ToCUser toCUser=new PreferenceUtils(this).getToCUser();
		if(toCUser!=null){
		String FUserId=toCUser.getId();
		String FUserName=toCUser.getLogin_name();
		long FVisitTime=getDisplayTime();
		// Integer division truncates: 10999 ms gives 10 and is not logged, 11000 ms gives 11 and
		// is logged, so the visit must last at least 11 whole seconds.
		if(FVisitTime/1000>10){	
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
	public void addUserLogger(int FType, String FBussId,String FBussName,int time){
		
		ToCUser toCUser=new PreferenceUtils(this).getToCUser();
		if(toCUser!=null){
		String FUserId=toCUser.getId();
		String FUserName=toCUser.getLogin_name();
		long FVisitTime=getDisplayTime();
		// Same as the other overload but with a caller-chosen threshold: with time 0, any visit of
		// at least 1000 ms is logged.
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
}
