/*
 * Shows an about screen with the app's version name and routes taps on its rows to closing, an
 * update check, a help screen or a share sheet. onCreate sets the layout before initView looks up
 * views, and initView fills the version labels before eventHandle attaches one shared listener
 * that dispatches by view identity.
 */
package com.ixdalio.notyu.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdalio.planmodule.base.NotyuActivity;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.notyu.utils.ShareTool;
import com.ixdalio.notyu.utils.UpdateUtils;
import com.ixdalio.notyu.utils.VersionUtil;
import com.ixdalio.qx.R;

import java.util.Map;

public class AboutActivity extends NotyuActivity implements View.OnClickListener {

	private Button backButton = null;
	private LinearLayout left_btn_layout ;
	private TextView left_btn_tv;
	/**
	 * Holds this activity so helpers and intents get an Activity context, which the help branch
	 * later casts back.
	 */
	private Context context;
	private TextView about_version_tv;
	private TextView ll_about_version_tv;
	private String curVersionCode;
	private RelativeLayout setting_help_rl;
	private RelativeLayout setting_check_update_rl;
	private RelativeLayout setting_share_rl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_layout);
		
		context = this;

		initView();
		eventHandle();
	}

	private void initView() {
		backButton = (Button) findViewById(R.id.left_btn);
		backButton.setVisibility(View.VISIBLE);
		left_btn_layout = (LinearLayout)findViewById(R.id.left_btn_layout);
		left_btn_tv = (TextView)findViewById(R.id.left_btn_text);
		left_btn_tv.setText(getString(R.string.setting_version_lable));

		about_version_tv = (TextView) findViewById(R.id.about_version_tv);
		ll_about_version_tv = (TextView) findViewById(R.id.ll_about_version_tv);

		setting_check_update_rl = (RelativeLayout) findViewById(R.id.setting_check_update_rl);
		setting_help_rl = (RelativeLayout) findViewById(R.id.setting_help_rl);
		setting_share_rl = (RelativeLayout) findViewById(R.id.setting_share_rl);

		getCurrentVersion();
	}

	/**
	 * 获取当前版本
	 */
	private void getCurrentVersion() {
		VersionUtil version = new VersionUtil(getApplicationContext());
		Map<String, String> map = version.getCurrentVersion();
		// Missing keys give null; when the name is null both version labels keep their layout
		// text.
		curVersionCode = map.get("versionCode");
		String curVersionName = map.get("curVersionName");
		
		if (curVersionName != null) {
			String temp = getString(R.string.version_lable);
			// version_lable is a format string whose placeholder takes the name, for example 2.1.0
			// in the header label, while the second label shows the bare name.
			temp = String.format(temp, curVersionName);
			about_version_tv.setText(temp);
			ll_about_version_tv.setText(curVersionName);

		}
	}
	private void eventHandle() {
		left_btn_layout.setOnClickListener(this);
		setting_check_update_rl.setOnClickListener(this);
		setting_help_rl.setOnClickListener(this);
		setting_share_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are compared by reference with the fields set in initView; a view matching no
		// branch does nothing.
		if (v == left_btn_layout) {
			this.finish();
		} else if (v == setting_check_update_rl) {
			UpdateUtils.getInstance().checkUpdate(context,true,null);
		} else if (v == setting_help_rl) {
			Intent intent = new Intent(context, HelpActivity.class);
			startActivity(intent);
			// The transition animation is set with mode 0 right after starting the help screen.
			ActivityTool.setAcitiityAnimation((Activity) context, 0);
		}else if(v == setting_share_rl){
			// Passes a link, a title, the share text, an image address and a target link to the
			// share helper.
			ShareTool.showSimpleShare(this,"http://app.example", "融学", " 我正在用融学。在这里不仅可以提升职业能力，还可以和朋友们一起分享有趣味的学习内容。下载试试吧！", "http://static.example/data/pic/share.png","http://app.example");
		}
	}
}
