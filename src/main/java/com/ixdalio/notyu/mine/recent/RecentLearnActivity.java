/*
 * Shows the signed-in user's recently studied courses, first from the local database and then
 * refreshed from the server. onCreate binds an empty list to the adapter and queries the database
 * on a pool thread. The handler receives that result, appends it, shows either the list or the
 * no-data view, and only then, if a network is available, starts the server request. A successful
 * non-empty reply replaces both the in-memory list and the stored rows, then posts a second
 * message that redraws the list.
 */
package com.ixdalio.notyu.mine.recent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.planmodule.base.NotyuActivity;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.planmodule.db.DbManagerHelp;
import com.ixdalio.planmodule.entity.ToBUser;
import com.ixdalio.planmodule.entity.RecentCourse;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.planmodule.activity.CourseDetailActivity;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.qx.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近在学的课程
 */
public class RecentLearnActivity extends NotyuActivity {
	private String TAG = "RecentLearnActivity";
	private ListView recentleran_list;
	/**
	 * The same instance is handed to the adapter, so it is only changed in place with clear and
	 * addAll; assigning a new list would leave the adapter showing the old one.
	 */
	private List<RecentCourse> recentCourses;
	private Context context;
	private Button backButton = null;// 返回按钮
	private LinearLayout left_btn_layout;// 返回按钮
	private TextView left_btn_tv;// 返回tv
	private RecentCourseListAdapter recentCourseListAdapter;

	private LinearLayout recent_refresdata_linlay;

	private ToBUser toBUser;
	private TextView no_data_tv;// 无数据tv
	private ImageView no_data_iv;// 无数据iv
	private LinearLayout no_data_layout;//无数据layout

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.recent_learn_activity);
		initView();
		initListener();
		// Must exist before the adapter is built and before the local load, because the handler
		// appends into it.
		recentCourses = new ArrayList<RecentCourse>();
		recentCourseListAdapter = new RecentCourseListAdapter(
				context, recentCourses);
		recentleran_list.setAdapter(recentCourseListAdapter);
		// Starts the chain: local data first, and the server request follows from the handler's
		// local-data message.
		getQxDataByNative();
	}

	private void initView() {
		recentleran_list = (ListView) findViewById(R.id.recentleran_list);
		recent_refresdata_linlay = (LinearLayout) findViewById(R.id.recent_refresdata_linlay);
		backButton = (Button) findViewById(R.id.left_btn);
		backButton.setVisibility(View.VISIBLE);
		left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
		left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
		left_btn_tv.setText(getString(R.string.mainactivity_menu_rececentplayer));
		
		no_data_iv = (ImageView) findViewById(R.id.no_data_iv);
		no_data_tv = (TextView) findViewById(R.id.no_data_tv);
		no_data_tv.setText(context.getString(R.string.no_recent_tips));
		no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
	}

	private void initListener() {
		recentleran_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				RecentCourse recentCourse = (RecentCourse) parent
						.getItemAtPosition(position);
				if (recentCourse != null) {
					Intent intent = new Intent(context,
							CourseDetailActivity.class);
					intent.putExtra("CourseId", recentCourse.getId());
					intent.putExtra("planStatus", 0);
					intent.putExtra("imageUrl", recentCourse.getImage_url());
					intent.putExtra("showDown", true);
					startActivity(intent);
					ActivityTool.setAcitiityAnimation(
							(Activity) context, 0);
				}
			}
		});

		left_btn_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 获取本地数据
	 */
	private void getQxDataByNative() {
		toBUser = UserManager.getToBUser(this);
		// Without a user nothing is loaded, and the server request never starts because it is
		// chained from the local-data message.
		if (toBUser == null) {
			ToastUtils.showToastMust(context, "用户信息为空.");
		} else {
			// The database query runs off the main thread; its result, possibly null or empty,
			// travels in msg.obj to the handler, which updates the views.
			HttpUtil.getThreadPoolExecutor().execute(new Runnable() {
				@Override
				public void run() {
					List<RecentCourse> recentCourses1 = DbManagerHelp
							.queryRecentCourse(context, toBUser.getLogin_name());
					handler.obtainMessage(REFRESH_QX_LOCAL_DATA, recentCourses1).sendToTarget();
				}
			});

		}
	}

	/**
	 * 请求最近在学的课程列表
	 */
	@SuppressWarnings("serial")
	private void getQxDataByNet() {
		toBUser = UserManager.getToBUser(this);
		if (toBUser == null) {
			ToastUtils.showToastMust(context, "用户信息为空.");
		} else {
			if (toBUser != null
					&& !StringUtils.isBlank(toBUser.getLogin_name())) {
				// Passed to MApi.studyHistory with the login name as the count of entries to
				// request.
				int show_count = 20;
				HttpUtil.getHttpsData(MApi.studyHistory(
						toBUser.getLogin_name(), show_count),
						new HttpUtil.HttpsListener() {
							@Override
							protected void onPreGet() {
								super.onPreGet();
								recent_refresdata_linlay
										.setVisibility(View.VISIBLE);
							}

							@Override
							protected void onPostGet(
									HttpResponse httpResponse) {
								super.onPostGet(httpResponse);
								if (httpResponse == null) {
									recent_refresdata_linlay
											.setVisibility(View.GONE);
									Toast.makeText(context,
											"网络返回空",
											Toast.LENGTH_SHORT).show();
								} else {
									switch (httpResponse
											.getResponseCode()) {
									case 200:
										String json = httpResponse
												.getResponseBody();
										ResponseJsonUtil jsonUtil = new ResponseJsonUtil(
												json, "RONGXUENEW_JSON");
										if (jsonUtil.getRet().intValue() == 0) {
											List<RecentCourse> netCourses = (List<RecentCourse>) jsonUtil
													.toJsonListNode(
															jsonUtil.getRootNode(),
															"course_list",
															new TypeToken<List<RecentCourse>>() {
															}.getType());
											// A missing or empty course_list keeps the current
											// list and stored rows, so the local data stays on
											// screen; the redraw message is still sent.
											if (netCourses != null
													&& netCourses
															.size() > 0) {
												// Clearing before addAll replaces the rows loaded
												// from the database instead of appending to them.
												recentCourses.clear();
												// Each course is stamped with the current login name
												// before it is written to the database.
												for (RecentCourse course : netCourses) {
													course.setUser_name(toBUser.getLogin_name());
												}
												DbManagerHelp
														.deleteAndAddRecentCourse(
																context,
																netCourses);
												recentCourses
														.addAll(netCourses);
											} 
											handler.sendEmptyMessage(REFRESH_QX_SERVER_DATA);
										} else {
											// A non-zero ret still redraws with the existing local
											// data and shows the server's message.
											handler.sendEmptyMessage(REFRESH_QX_SERVER_DATA);
											Toast.makeText(context,
													jsonUtil.getMsg(),
													Toast.LENGTH_SHORT)
													.show();
											recent_refresdata_linlay
													.setVisibility(View.GONE);
										}
										break;
									// 408 is the request-timeout status; it and every other
									// non-200 code leave the list untouched and only hide the
									// refresh layout.
									case 408:
										recent_refresdata_linlay
												.setVisibility(View.GONE);
										Toast.makeText(
														context,
														"网络超时,稍后重试",
														Toast.LENGTH_SHORT)
												.show();
										break;
									default:
										recent_refresdata_linlay
												.setVisibility(View.GONE);
										Toast.makeText(
														context,
														"网络请求失败,稍后重试",
														Toast.LENGTH_SHORT)
												.show();
										break;
									}
								}
							}
						});
			} else {
				recent_refresdata_linlay.setVisibility(View.GONE);
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Local load: append the database rows, redraw, then refresh from the server if
			// online, so the server request always follows the local display.
			case REFRESH_QX_LOCAL_DATA:
				List<RecentCourse> recentCourses1 = (List<RecentCourse>) msg.obj;
				if (recentCourses1 != null && recentCourses1.size() > 0) {
					// Appended rather than replacing; the list starts empty in onCreate, so after
					// the first local load these rows are its whole content.
					recentCourses.addAll(recentCourses1);
				}
				recent_refresdata_linlay.setVisibility(View.GONE);
				initData();
				// Offline, the database rows remain the final content.
				if (NetUtil
						.isNetworkAvalibleService(context)) {
					getQxDataByNet();
				}
				break;
			case REFRESH_QX_SERVER_DATA:
				recent_refresdata_linlay.setVisibility(View.GONE);
				initData();
				break;
			}
		}
	};

	/**
	 * 初始化数据
	 */
	private void initData() {
		// A null or empty list hides the ListView and shows the no-data layout with the tip set in
		// initView.
		if (this.recentCourses==null||this.recentCourses.size() == 0) {
			recentleran_list.setVisibility(View.GONE);
			no_data_layout.setVisibility(View.VISIBLE);
		} else {
			no_data_layout.setVisibility(View.GONE);
			recentleran_list.setVisibility(View.VISIBLE);
			// The adapter reads recentCourses directly, so this notification is all the redraw
			// needs.
			recentCourseListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Message codes for the handler: the local database result versus the end of a server refresh.
	 */
	private static final int REFRESH_QX_LOCAL_DATA = 0x00;
	private static final int REFRESH_QX_SERVER_DATA = 0x01;

}
