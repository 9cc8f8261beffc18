/*
 * Shows one training plan passed in the "tabPlanList" extra. onCreate reads it, and initView fills
 * in the name, a line with the required and remaining hours or score, a status icon and a time
 * line, then wires up a three-tab ViewPager. Tab fragments register PlanInfoDataRefreshListener
 * objects through setDataRefreshListener. When the adapter calls refresh with way 2 or 4,
 * getDataByNet fetches the plan from the server and writes its exams to the local database. It
 * then posts a message so the handler hands the new PlanInfo to the adapter, and passes the same
 * PlanInfo to every registered listener, while the loading overlay shows from onPreGet until an
 * outcome hides it.
 */
package com.ixdalio.notyu.train;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.notyu.base.NotyuFragmentActivity;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.db.train_helper.DbManagerHelp;
import com.ixdalio.notyu.entity.ToBUser;
import com.ixdalio.notyu.entity.plan.Exam;
import com.ixdalio.notyu.entity.plan.PlanInfo;
import com.ixdalio.notyu.entity.plan.PlanListEntity;
import com.ixdalio.notyu.https.HttpResponse;
import com.ixdalio.notyu.utils.HttpUtil;
import com.ixdalio.notyu.utils.NetUtil;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.notyu.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.notyu.utils.Utils;
import com.ixdalio.qx.R;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情页面<br/>
 * 显示学习时间+tab页操作
 */
public class TrainDetailActivity extends NotyuFragmentActivity implements
		View.OnClickListener, TrainDetailPageViewAdapter.RefreshListener {

	/**
	 * Handler message codes: REFRESH_LOCAL_DATA is sent only on failure, to hide the overlay and
	 * toast backString, while REFRESH_SERVER_DATA delivers the fetched planInfo to the adapter.
	 */
	private static final int REFRESH_LOCAL_DATA = 0;
	private static final int REFRESH_SERVER_DATA = 1;

	private TextView train_detail_plan_name_tv;
	private ImageView train_detail_plan_status_iv;
	/**
	 * 显示的时间文本描述
	 */
	private TextView train_time_tv;
	/**
	 * 培训任务提示：学时或积分的必修值和剩余值
	 */
	private TextView train_hour_tv;

	/**
	 * 左上角按钮--返回
	 */
	private Button left_btn;
	/**
	 * 返回左上按钮布局
	 */
	private LinearLayout left_btn_layout;
	/**
	 * 左上角按钮文本-返回
	 */
	private TextView left_btn_tv;
	/**
	 * 右上角按钮
	 */
	private Button right_btn;

	/**
	 * 屏幕中间的刷新数据布局
	 */
	private LinearLayout traindetail_refresdata_linlay;
	private TabPageIndicator train_detail_indicator;
	private ViewPager train_detail_pager;
	private TrainDetailPageViewAdapter trainDetailPageViewAdapter;

	/**
	 * 课程详情页面3个tab列表fragment集合
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>(3);
	/**
	 * 上个页面传过来的tab列表实体
	 */
	private PlanListEntity tabPlanList;
	/**
	 * 计划状态，默认传入-1
	 */
	int planStatus = -1;
	private Context context;
	/**
	 * 从网络获取第一个页面3个列表数据服务器返回回来的业务实体
	 */
	public PlanInfo planInfo;

	/**
	 * 网络请求是否成功,如果失败,返回回来的错误提示
	 */
	private String backString = "请求失败,稍后重试";

	/**
	 * Built as a field while the activity is constructed on the main thread, so handleMessage runs
	 * there; both cases hide the loading overlay first.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_LOCAL_DATA:
				traindetail_refresdata_linlay.setVisibility(View.GONE);
				// 请求失败提示
				ToastUtils.showToast(context, backString);
				break;
			case REFRESH_SERVER_DATA:
				traindetail_refresdata_linlay.setVisibility(View.GONE);
				// 刷新服务器数据
				trainDetailPageViewAdapter.setPlanInfo(planInfo);
				trainDetailPageViewAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * Latest request started by getDataByNet; it stays null until the first fetch, and the back
	 * button cancels it when set.
	 */
	HttpUtil.HttpsRequestAsyncTask httpsRequestAsyncTask = null;

	/**
	 * 绑定数据刷新监听，<br/>
	 * 动态刷新fragment所需要的数据的时候
	 */
	public void setDataRefreshListener(PlanInfoDataRefreshListener l) {
		// Created lazily, so the list stays null until a fragment registers; getDataByNet checks
		// for that before notifying.
		if (dataRefreshListeners == null) {
			dataRefreshListeners = new ArrayList<PlanInfoDataRefreshListener>();
		}
		// Only a listener identical to the most recently added one is skipped, so one registered
		// again after a different listener is added a second time and called twice per refresh.
		if (l != dataRefreshListener) {
			dataRefreshListeners.add(l);
			this.dataRefreshListener = l;
		}

	}

	private List<PlanInfoDataRefreshListener> dataRefreshListeners;
	private PlanInfoDataRefreshListener dataRefreshListener;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.train_detail_activity);
		context = this;
		// 初始化3个占位fragment
		for (int i = 0; i < 3; i++) {
			fragments.add(new Fragment());
		}
		// initView dereferences this without a null check, so the starting intent must carry a
		// PlanListEntity under this key.
		tabPlanList = (PlanListEntity) getIntent().getSerializableExtra(
				"tabPlanList");

		initView();
		initListener();

	}

	private void initView() {
		// 课程名称
		train_detail_plan_name_tv = (TextView) findViewById(R.id.train_detail_plan_name_tv);
		// 计划状态图标
		train_detail_plan_status_iv = (ImageView) findViewById(R.id.train_detail_plan_status_iv);
		train_time_tv = (TextView) findViewById(R.id.train_time_tv);
		train_hour_tv = (TextView) findViewById(R.id.train_hour_tv);
		// 返回课程列表按钮
		left_btn = (Button) findViewById(R.id.left_btn);
		left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
		left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
		left_btn_tv.setText(getString(R.string.mainactivity_menu_train));
		right_btn = (Button) findViewById(R.id.right_btn);

		traindetail_refresdata_linlay = (LinearLayout) findViewById(R.id.traindetail_refresdata_linlay);

		train_detail_indicator = (TabPageIndicator) findViewById(R.id.train_detail_indicator);
		train_detail_pager = (ViewPager) findViewById(R.id.train_detail_pager);
		// The adapter gets the loading overlay, so it can toggle it too, plus the three tab title
		// strings in page order.
		trainDetailPageViewAdapter = new TrainDetailPageViewAdapter(context,getSupportFragmentManager(),traindetail_refresdata_linlay, new String[] {
				getString(R.string.train_detail_tab_selected),
				getString(R.string.train_detail_tab_unselected),
				getString(R.string.train_detail_tab_exam) });
		trainDetailPageViewAdapter.setOnRefreshListener(this);
		train_detail_pager.setAdapter(trainDetailPageViewAdapter);
		train_detail_indicator.setViewPager(train_detail_pager);
		// 设置预加载页数
		train_detail_pager.setOffscreenPageLimit(3);

		/** 画面操作开始 ****/
		train_detail_plan_name_tv.setText(tabPlanList.getName());

		planStatus = tabPlanList.getStatus();
		String startTime = tabPlanList.getStart_at();
		String endTime = tabPlanList.getEnd_at();
		double totalPeroid = tabPlanList.getAssess_value();
		// assess_way 0 fills the hours line, 1 fills the score line, and any other value leaves
		// train_hour_tv untouched.
		int FAssessWay = tabPlanList.getAssess_way();
		String getHourse = tabPlanList.getGet_hours();// 有数字是double类型,需要处理成int
		String getScores = tabPlanList.getGet_scores();// 有数字是double类型,需要处理成int

		// 处理成int类型
		getHourse = getHourse == null ? null : getHourse.split("\\.")[0];
		// 设值报错，null 或者""
		getHourse = (getHourse == null || "".equals(getHourse)) ? "0"
				: getHourse;
		// Same truncation for the score: "7.9" keeps "7", while null, "" or ".5" become "0" so
		// Double.valueOf below does not fail.
		getScores = getScores == null ? null : getScores.split("\\.")[0];
		getScores = (getScores == null || "".equals(getScores)) ? "0"
				: getScores;

		// 课时或者积分赋值
		if (FAssessWay == 0) {
			// 学时赋值
			String text = context.getString(R.string.train_detail_hour_lable);
			// With an assess value of 20.0 and get_hours "12.5", the truncation above leaves "12",
			// so 8.0 hours remain; a negative remainder is clamped to 0 and shown in red through
			// Html.fromHtml.
			double _hour = totalPeroid - Double.valueOf(getHourse);
			_hour = (0 > _hour) ? 0 : _hour;
			train_hour_tv.setText(Html.fromHtml(String.format(text,
					String.valueOf(totalPeroid),
					"<font color=red>" + String.valueOf(_hour) + "</font>")));
		} else if (FAssessWay == 1) {
			// 积分赋值
			double _score = totalPeroid - Double.valueOf(getScores);
			_score = (0 > _score) ? 0 : _score;
			// Unlike the hours branch, both doubles go straight into String.format and no HTML is
			// applied.
			train_hour_tv.setText(String.format(
					context.getString(R.string.train_detail_score_lable),
					totalPeroid, _score));
		}

		// Statuses 0, 1 and 4 also open the tab at index 1; 0 to 3 show the first element of
		// Utils.CalcTimes for the end time, 4 uses the start time with the start label, 5 only
		// sets the closed icon, and other values change nothing here.
		switch (planStatus) {
		case 0:
			train_detail_plan_status_iv
					.setImageResource(R.drawable.train_status_unactivity);

			train_time_tv.setText(Html.fromHtml(String.format(context
					.getString(R.string.train_detail_timeview_title_finish_lable),
					"<font color=red>"
							+ String.valueOf(Utils.CalcTimes(endTime)[0])
							+ "</font>")));
			train_detail_pager.setCurrentItem(1);
			break;
		case 1:
			train_detail_plan_status_iv
					.setImageResource(R.drawable.train_status_unactivity);

			train_time_tv.setText(Html.fromHtml(String.format(context
					.getString(R.string.train_detail_timeview_title_finish_lable),
					"<font color=red>"
							+ String.valueOf(Utils.CalcTimes(endTime)[0])
							+ "</font>")));
			train_detail_pager.setCurrentItem(1);
			break;
		case 2:
			train_detail_plan_status_iv
					.setImageResource(R.drawable.train_status_studing);

			train_time_tv.setText(Html.fromHtml(String.format(context
					.getString(R.string.train_detail_timeview_title_finish_lable),
					"<font color=red>"
							+ String.valueOf(Utils.CalcTimes(endTime)[0])
							+ "</font>")));

			break;
		case 3:
			train_detail_plan_status_iv
					.setImageResource(R.drawable.train_status_studing);

			train_time_tv.setText(Html.fromHtml(String.format(context
					.getString(R.string.train_detail_timeview_title_finish_lable),
					"<font color=red>"
							+ String.valueOf(Utils.CalcTimes(endTime)[0])
							+ "</font>")));
			break;
		case 4:
			train_detail_plan_status_iv
					.setImageResource(R.drawable.train_status_unactivity);
			train_time_tv.setText(Html.fromHtml(String.format(context
					.getString(R.string.train_detail_timeview_title_start_lable),
					"<font color=red>"
							+ String.valueOf(Utils.CalcTimes(startTime)[0])
							+ "</font>")));
			train_detail_pager.setCurrentItem(1);
			break;
		case 5:
			train_detail_plan_status_iv
					.setImageResource(R.drawable.train_status_closed);
			break;
		}

		/** 画面操作结束 ****/

	}

	public PlanListEntity getTabPlanList() {
		return tabPlanList;
	}

	private void initListener() {
		left_btn_layout.setOnClickListener(this);
	}

	public ViewPager getTrain_detail_pager() {
		return train_detail_pager;
	}

	@Override
	public void onClick(View v) {
		// A pending fetch is cancelled and the overlay hidden before the activity finishes.
		if (left_btn_layout == v) {
			if (httpsRequestAsyncTask != null) {
				httpsRequestAsyncTask.cancel(true);
				traindetail_refresdata_linlay.setVisibility(View.GONE);
			}
			finish();
		}
	}

	/**
	 * 刷新方式为2/4时重新拉取数据
	 */
	@Override
	public void refresh(int way) {

		// Ways other than 2 and 4 do nothing. The request completes later, so notifyDataSetChanged
		// here still sees the old data; the new PlanInfo reaches the adapter through the handler.
		switch (way) {
		case 2:
			getDataByNet();
			// 跳转到第一个页面
			train_detail_pager.setCurrentItem(0);
			trainDetailPageViewAdapter.notifyDataSetChanged();
			train_detail_plan_status_iv
					.setImageResource(R.drawable.train_status_studing);
			break;
		case 4:
			getDataByNet();
			// 跳转到第一个页面
			train_detail_pager.setCurrentItem(0);
			trainDetailPageViewAdapter.notifyDataSetChanged();
			train_detail_plan_status_iv
					.setImageResource(R.drawable.train_status_studing);
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("课程详情页面"); // 手动统计页面

		// Only warns when offline; no fetch is started from here.
		if (!NetUtil.isNetworkAvalibleService(context)) {
			ToastUtils.showNotificationMust(context,
					R.string.net_unavailable);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("课程详情页面"); // 手动统计页面
		// Logs through the base class on every pause, with code 2 and the plan's id and name.
		addUserLogger(2,
				tabPlanList.getId(), tabPlanList.getName());
	}

	/**
	 * 网络拉取计划数据
	 */
	public void getDataByNet() {
		Log.i("TDA", "getDataByNet");
		// Exceptions thrown while building or starting the request are caught and dropped; code in
		// the callbacks runs later, outside this try.
		try {
			final ToBUser toBUser = UserManager.getToBUser(this);
			if (toBUser == null) {
				ToastUtils.showToastMust(context, "用户信息为空.");
			} else {
				// The request URL combines the login name with the plan id; the returned task is
				// kept so the back button can cancel it.
				httpsRequestAsyncTask = HttpUtil.getHttpsData(
						MApi.planInfo(toBUser.getLogin_name(),
								tabPlanList.getId()),
						new HttpUtil.HttpsListener() {

							@Override
							protected void onPreGet() {
								super.onPreGet();
								traindetail_refresdata_linlay
										.setVisibility(View.VISIBLE);
							}

							@Override
							protected void onPostGet(
									HttpResponse httpResponse) {
								super.onPostGet(httpResponse);

								// A null response shows the fixed failure text rather than
								// backString.
								if (httpResponse == null) {
									traindetail_refresdata_linlay
											.setVisibility(View.GONE);
									Toast.makeText(context, "请求失败,稍后重试", Toast.LENGTH_SHORT)
											.show();
								} else {
									switch (httpResponse.getResponseCode()) {
									case 200:
										// 返回有数据
										/* 创建Json附属对象 */
										String body = httpResponse
												.getResponseBody();
										ResponseJsonUtil rju = new ResponseJsonUtil(
												body, "RONGXUENEW_JSON");

										// 接口返回0才算成功，不成功不显示数据，后台显示提示
										if (rju.getRet() == 0) {
											Type type = new TypeToken<PlanInfo>() {
											}.getType();
											// Converts the "plan" child of the root node to
											// PlanInfo using the Gson type token.
											planInfo = (PlanInfo) rju.toJsonNode(
													rju.getRootNode(), "plan",
													type);
											if (planInfo != null) {
												// Each exam is stamped with the login name and plan
												// id before it is written, so it is stored under
												// this user and plan.
												for (Exam e : planInfo
														.getExams()) {
													e.setUser_name(toBUser
															.getLogin_name());
													e.setPlan_id(planInfo
															.getId());
													// 写入到数据库
													DbManagerHelp
															.addOrUpdateExam(
																	context, e);
												}

												// 更新UI
												Tool.SendMessage(handler,
														REFRESH_SERVER_DATA);

												// 通知fragment刷新数据
												if (dataRefreshListeners != null) {
													// Listeners are called right after the message is
													// queued, so fragments may receive the PlanInfo
													// before the handler passes it to the adapter.
													for (PlanInfoDataRefreshListener i : dataRefreshListeners) {
														i.OnDataRefreshListener(planInfo);
													}
												}

											} else {
												// Reached when ret is 0 but the conversion returned
												// null; the server's msg is toasted instead.
												backString = rju.getMsg();
												// 后台提示失败
												Tool.SendMessage(handler,
														REFRESH_LOCAL_DATA);
											}
										} else {
											// 后台提示失败
											backString = rju.getMsg();
											Tool.SendMessage(handler,
													REFRESH_LOCAL_DATA);
										}
										break;
									// Status codes other than 200 and 408 hide the overlay and
									// show the default failure message.
									case 408:
										traindetail_refresdata_linlay
												.setVisibility(View.GONE);
										Toast.makeText(context,"网络超时,稍后重试", Toast.LENGTH_SHORT)
												.show();
										break;
									default:
										traindetail_refresdata_linlay
												.setVisibility(View.GONE);
										Toast.makeText(context, "请求失败,稍后重试", Toast.LENGTH_SHORT)
												.show();
										break;
									}
								}
							}
						});
			}
		} catch (Exception e) {
		}
	}

}
