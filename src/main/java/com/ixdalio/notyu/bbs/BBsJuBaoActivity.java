/*
 * Lets the user report content by choosing categories from a fixed list and submitting them. On
 * submit it joins the choices returned by JubaoOptionsAdapter into a comma-separated string,
 * checks for a network and then for a logged-in user, and posts the report with the id and type
 * taken from the Intent. The HTTP callback stores a message in backString and sends a what-code to
 * handler. The handler hides the loading view and toasts that message, and for code 3 it also
 * closes the screen.
 */
package com.ixdalio.notyu.bbs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.notyu.IxdaLioAbscractActivity;
import com.ixdalio.notyu.adapter.JubaoOptionsAdapter;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.notyu.listener.MyClickToLoginListener;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.qx.R;

import java.util.ArrayList;

/**
 * 内容举报页面
 *
 */
public class BBsJuBaoActivity extends IxdaLioAbscractActivity implements
		View.OnClickListener {
	private String report_fid;
	private ToCUser toCUser;
	private Button left_btn;
	private LinearLayout left_btn_layout;
	private TextView left_btn_tv;
	private Activity activity;
	private String reportType;
	private View baseloading;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bbs_detail_jubao;
	}

	ArrayList<String> stringOptionslist = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		left_btn = (Button) findViewById(R.id.left_btn);
		left_btn.setVisibility(View.VISIBLE);
		left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
		left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
		left_btn_tv.setText("举报");
		baseloading = findViewById(R.id.baseloading);
		left_btn_layout.setOnClickListener(this);
		ListView jubao_list = (ListView) findViewById(R.id.jubao_list);
		findViewById(R.id.submitThirdRegister).setOnClickListener(this);
		// initData has to run before the adapter is built, because the adapter is given
		// stringOptionslist with its five entries.
		initData();
		jubao_list.setAdapter(new JubaoOptionsAdapter(stringOptionslist,
				activity, 1));
		// sendReportPost reads the login name from toCUser, so submitting depends on the launching
		// Intent supplying this extra.
		toCUser = (ToCUser) getIntent().getSerializableExtra("toCUser");
		reportType = getIntent().getStringExtra("reportType");
		report_fid = getIntent().getStringExtra("report_fid");
	}

	/**
	 * 填充数据
	 */
	private void initData() {
		stringOptionslist.add("色情");
		stringOptionslist.add("诈骗");
		stringOptionslist.add("垃圾广告");
		stringOptionslist.add("敏感咨询");
		stringOptionslist.add("侵权");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn_layout:
			activity.finish();
			ActivityTool.setAcitiityAnimation(activity, 1);
			break;
		case R.id.submitThirdRegister:
			// The chosen options come from a static getter on the adapter, not from the list views
			// on this screen.
			selectOptions = JubaoOptionsAdapter.getBackList();
			String getParam="";
			// Join example: choices ["a", "b", "c"] become "a,b,c"; a single choice is used as is;
			// an empty list leaves the builder empty, so getParam is "" and the blank check below
			// asks the user to choose first.
			if (selectOptions.size() != 1) {
				StringBuilder sb = new StringBuilder();
				int selectOptionsSize = selectOptions.size();
				for (int i = 0; i < selectOptionsSize; i++) {
					if (i > 0) {
						sb.append("," + selectOptions.get(i).toString());
					} else {
						sb.append(selectOptions.get(i).toString());
					}
				}
				getParam = sb.toString();
			} else {
				getParam = selectOptions.get(0).toString();
			}
			if (StringUtils.isBlank(getParam)) {
				Toast.makeText(activity, "选择后提交", Toast.LENGTH_SHORT).show();
			} else {
				if (NetUtil.isNetworkAvalibleService(activity)) {
					// The report is posted only when isLogin returns true; a missing network is
					// reported with a notification instead.
					if (UserManager.isLogin(activity,
							new MyClickToLoginListener(activity))) {
						sendReportPost(report_fid, getParam, reportType);
					}
				} else {
					ToastUtils.showNotificationMust(activity,
							R.string.net_unavailable);
				}
			}
			break;
		default:
			break;

		}
	}

	/**
	 * selectOptions is replaced on every submit. backString is written by the HTTP callback before
	 * it sends a message and is read by handler when that message is handled.
	 */
	ArrayList<String> selectOptions = new ArrayList<String>();
	String backString = "";

	/**
	 * Code 0 keeps the screen open so the user can retry. Code 3 closes it and is used for
	 * success, an empty response and a timeout.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				baseloading.setVisibility(View.GONE);
				ToastUtils.showToast(activity, backString);
				break;
			case 3:
				baseloading.setVisibility(View.GONE);
				ToastUtils.showToast(activity, backString);
				activity.finish();
				ActivityTool.setAcitiityAnimation(activity, 1);
				break;
			}
		};
	};

	/**
	 * topicid is report_fid, content is the joined category string and type is reportType;
	 * MApi.contentReport builds the request from these together with the user's login name.
	 */
	private void sendReportPost(String topicid, String content, String type) {
		HttpUtil.postHttpsData(
				MApi.contentReport(toCUser.getLogin_name(), content, topicid,
						type), new HttpUtil.HttpsListener() {
					@Override
					protected void onPostGet(HttpResponse httpResponse) {
						super.onPostGet(httpResponse);
						if (httpResponse == null) {
							backString = "网络返回空";
							Tool.SendMessage(handler, 3);
							return;
						}
						// 200 and 201 are both parsed, and only ret 0 counts as success. For
						// status codes other than 200, 201 and 408 no message is sent, so nothing
						// is toasted and the screen stays as it is.
						switch (httpResponse.getResponseCode()) {
						case 200:
						case 201:
							String body = httpResponse.getResponseBody();
							ResponseJsonUtil rj = new ResponseJsonUtil(body,
									"RONGXUENEW_JSON");
							if (rj.getRet() == 0) {
								backString = "举报成功.";
								Tool.SendMessage(handler, 3);
							} else {
								backString = "数据解析失败";
								Tool.SendMessage(handler, 0);
							}
							break;
						case 408:
							backString = "网络超时,稍后重试";
							Tool.SendMessage(handler, 3);
							break;
						default:
							break;
						}
					}

				});

	}
}
