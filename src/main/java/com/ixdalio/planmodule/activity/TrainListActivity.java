/*
 * Shows the user's training plans in a list split into in-progress and ended sections, with a
 * pinned section header. Each resume loads plans from the local database on a worker thread, hands
 * them to the main-thread handler, renders them and then, when the network is up, fetches the list
 * from the server. A server result replaces tabPlanList, is rendered through the same handler path
 * and is saved back to the database in the background. Tapping a plan that has not ended opens its
 * detail screen; the top buttons close the screen or open customer service.
 */
package com.ixdalio.planmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.adapter.TrainCategoryAdapter;
import com.ixdalio.planmodule.base.NotyuActivity;
import com.ixdalio.planmodule.config.MApi;
import com.ixdalio.planmodule.db.DbManagerHelp;
import com.ixdalio.planmodule.entity.PlanListEntity;
import com.ixdalio.planmodule.utils.DirUtils;
import com.ixdalio.planmodule.utils.DisplayUtil;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.planmodule.utils.ResponseJsonUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.planmodule.view.PinnedHeaderListView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TrainListActivity extends NotyuActivity implements View.OnClickListener {

	private String TAG = TrainListActivity.class.getName();
	private Context context;
	private Button backButton = null;
	private LinearLayout left_btn_layout;
	private TextView left_btn_tv;

	private Button right_btn = null;
	private ImageView no_data_iv;
	private LinearLayout no_data_layout;

	private TextView no_data_tv;

	private PinnedHeaderListView trainListView = null;
	private TrainCategoryAdapter trainCategoryAdapter;

	private static final int MESSAGE_INIT_LOCAL_DATA = 0;
	private static final int MESSAGE_INIT_SERVER_DATA = 1;
	private LinearLayout traindetail_refresdata_linlay;
	/**
	 * Created with the activity, so it runs on the main thread. Both message kinds hide the
	 * refresh bar and re-render through initData, but only the local message carries a list in
	 * obj; the server path assigns tabPlanList itself before sending.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			traindetail_refresdata_linlay.setVisibility(View.GONE);
			if (msg.what == MESSAGE_INIT_LOCAL_DATA) {
				tabPlanList = (List<PlanListEntity>) msg.obj;
			}
			initData();

			switch (msg.what) {
				case MESSAGE_INIT_LOCAL_DATA: {
					// After local data is shown, refresh from the server when online
					if (NetUtil.isNetworkAvalibleService(context)) {
						getTrainPlanListByNet();
					} else {
						ToastUtils.showToast(context, R.string.net_unavailable);
					}

				}
				break;
				case MESSAGE_INIT_SERVER_DATA:
					break;
				default:
					break;
			}

		}


	};

	/**
	 * Plans currently shown; written by the handler and by the network callback, and read by
	 * initData.
	 */
	private List<PlanListEntity> tabPlanList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train_list_activity);
		context = this;
		trainCategoryAdapter = new TrainCategoryAdapter(context);

		initView();
		initListener();

		// Sets the shared static DirUtils folders, gp4.0 under the app's external files directory
		// and cache inside it, creating each one if it does not exist.
		File temp = context.getExternalFilesDir(null);
		DirUtils.appFileDir = new File(temp, "gp4.0");

		if (!DirUtils.appFileDir.exists()) {
			DirUtils.appFileDir.mkdirs();
		}
		DirUtils.cacheFileDir = new File(DirUtils.appFileDir, "cache");
		if (!DirUtils.cacheFileDir.exists()) {
			DirUtils.cacheFileDir.mkdirs();
		}

	}

	private void initView() {
		backButton = (Button) findViewById(R.id.left_btn);
		// 左上角按钮显示
		backButton.setVisibility(View.VISIBLE);
		left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
		left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
		left_btn_tv.setText(getString(R.string.mainactivity_menu_trainlist));

		right_btn = (Button) findViewById(R.id.right_btn);
		// 右上角上按钮显示
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setOnClickListener(this);
		right_btn.setBackgroundColor(Color.TRANSPARENT);

		Drawable leftDrawable = getResources().getDrawable(R.drawable.finance_training_plan_service);
		// setCompoundDrawables draws with the drawable's own bounds, which start empty, so they
		// are fixed here to a 20dp square; without this the icon would draw at zero size.
		leftDrawable.setBounds(0, 0, DisplayUtil.dip2px(context, 20), DisplayUtil.dip2px(context, 20));
		right_btn.setCompoundDrawables(leftDrawable, null, null, null);
		right_btn.setCompoundDrawablePadding(0);
		right_btn.setText("联系客服");

		no_data_iv = (ImageView) findViewById(R.id.no_data_iv);

		no_data_tv = (TextView) findViewById(R.id.no_data_tv);
		no_data_tv.setText(context.getString(R.string.no_train_tips));
		no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);

		trainListView = (PinnedHeaderListView) findViewById(R.id.train_list_lv);
		trainListView.setAdapter(trainCategoryAdapter);
		trainListView.setOnScrollListener(trainCategoryAdapter);
		traindetail_refresdata_linlay = (LinearLayout) findViewById(R.id.traindetail_refresdata_linlay);

		// Inflated against the list only for its layout params and not attached; the list takes it
		// as its pinned header.
		View HeaderView = getLayoutInflater().inflate(R.layout.listview_item_header, trainListView, false);
		trainListView.setPinnedHeader(HeaderView);
	}

	private void initListener() {
		left_btn_layout.setOnClickListener(this);
		trainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Every adapter item is an ItemEntity built in initData, so this cast holds for
				// any row shown.
				ItemEntity ie = (ItemEntity) parent.getItemAtPosition(position);
				PlanListEntity planListEntity = ie.getPlanListEntity();
				// Status 5 marks an ended plan, which cannot be opened
				if (5 != planListEntity.getStatus().intValue()) {
					Intent intent = new Intent(context, TrainDetailActivity.class);
					intent.putExtra("tabPlanList", planListEntity);
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * Queries loginName's plans from the database on a pool thread so the UI thread is not
	 * blocked, then posts them as MESSAGE_INIT_LOCAL_DATA. A null result becomes an empty list,
	 * which renders the no-data view. A blank loginName only shows a toast, and nothing loads.
	 */
	private void getDataByNative() {
		if (StringUtils.isBlank(loginName)) {
			ToastUtils.showToast(context, "用户信息为空.");
		} else {
			HttpUtil.getThreadPoolExecutor().execute(new Runnable() {
				@Override
				public void run() {
					List<PlanListEntity> localPlanList = DbManagerHelp.queryPlanList(context, loginName);

					if (localPlanList == null) {
						localPlanList = new ArrayList<PlanListEntity>();
					}
					Message msg = new Message();
					msg.what = MESSAGE_INIT_LOCAL_DATA;
					msg.obj = localPlanList;
					handler.sendMessage(msg);
				}
			});
		}

	}


	/**
	 * Starts the async plan-list request. onPreGet shows the refresh bar, and each outcome of
	 * onPostGet hides it, either directly or through the handler.
	 */
	public void getTrainPlanListByNet() {
		if (StringUtils.isBlank(loginName)) {
			ToastUtils.showToast(context, "用户信息为空.");
		} else {
			try {
				httpsRequestAsyncTask = HttpUtil.getHttpsData(MApi.planList(loginName), new HttpUtil.HttpsListener() {
					@Override
					protected void onPreGet() {
						super.onPreGet();
						traindetail_refresdata_linlay.setVisibility(View.VISIBLE);
					}

					@Override
					protected void onPostGet(HttpResponse httpResponse) {
						super.onPostGet(httpResponse);

						if (httpResponse == null) {
							traindetail_refresdata_linlay.setVisibility(View.GONE);
							Toast.makeText(context, context.getString(R.string.connet_fail_tips), Toast.LENGTH_SHORT).show();
						} else {
							switch (httpResponse.getResponseCode()) {
								case 200:
									String responseBody = httpResponse.getResponseBody();

									ResponseJsonUtil json = new ResponseJsonUtil(responseBody, "RONGXUENEW_JSON");
									// Only ret 0 counts as success; any other ret hides the bar
									// and leaves the current list as it is.
									if (json.getRet().intValue() == 0) {

										List<PlanListEntity> infos = (List<PlanListEntity>) json.toJsonListNode(json.getRootNode(), "list", new TypeToken<List<PlanListEntity>>() {
										}.getType());

										// A missing list node yields an empty list, so the screen
										// switches to the no-data view.
										if (infos != null) {
											tabPlanList = infos;
										} else {
											tabPlanList = new ArrayList<PlanListEntity>(0);
										}

										// Stamps each plan with loginName so the saved rows match
										// the per-user query in getDataByNative.
										for (PlanListEntity mPlanListEntity : tabPlanList) {
											mPlanListEntity.setUser_name(loginName);
										}
										Message msg = new Message();
										msg.what = MESSAGE_INIT_SERVER_DATA;
										// The reference is captured so the background save writes
										// exactly this result, even if tabPlanList is replaced
										// later.
										final List<PlanListEntity> savedPlanList = tabPlanList;
										// No obj is attached; the handler renders tabPlanList as
										// just assigned.
										handler.sendMessage(msg);
										HttpUtil.getThreadPoolExecutor().execute(new Runnable() {
											@Override
											public void run() {
												DbManagerHelp.addOrUpdatePlanList(context, savedPlanList);
											}
										});

									} else {

										traindetail_refresdata_linlay.setVisibility(View.GONE);
									}
									break;
								case 408:
									traindetail_refresdata_linlay.setVisibility(View.GONE);
									Toast.makeText(context, "超时", Toast.LENGTH_SHORT).show();
									break;
								default:
									traindetail_refresdata_linlay.setVisibility(View.GONE);
									Toast.makeText(context, context.getString(R.string.connet_fail_tips), Toast.LENGTH_SHORT).show();
									break;
							}
						}

					}
				});
			} catch (final Exception e) {
			}
		}
	}

	HttpUtil.HttpsRequestAsyncTask httpsRequestAsyncTask = null;


	/**
	 * Splits plans into in-progress (any status other than 5) followed by ended, keeping the
	 * incoming order within each group, and wraps each plan in an ItemEntity labelled with its
	 * section. For statuses [2, 5, 1] the rows are 2 and 1 under the in-progress label, then 5
	 * under the ended label. A null or empty list only shows the no-data layout and gives the
	 * adapter no new list. Each plan needs a non-null status, since intValue is called on it.
	 */
	private void initData() {
		if ((tabPlanList != null) && (tabPlanList.size() >= 1)) {
			no_data_layout.setVisibility(View.GONE);

			List<PlanListEntity> inProcessPlanList = new ArrayList<PlanListEntity>();
			List<PlanListEntity> endedPlanList = new ArrayList<PlanListEntity>();

			List<ItemEntity> itemEntities = new ArrayList<ItemEntity>();
			for (PlanListEntity planListEntity : tabPlanList) {
				if (planListEntity.getStatus().intValue() != 5) {
					inProcessPlanList.add(planListEntity);
				} else {
					endedPlanList.add(planListEntity);
				}
			}

			for (PlanListEntity planListEntity : inProcessPlanList) {
				itemEntities.add(new ItemEntity(context.getString(R.string.inprocess_train_label), planListEntity));
			}

			for (PlanListEntity planListEntity : endedPlanList) {
				itemEntities.add(new ItemEntity(context.getString(R.string.ended_train_label), planListEntity));
			}


			trainCategoryAdapter.setItemEntities(itemEntities);
			trainCategoryAdapter.notifyDataSetChanged();
		} else {
			no_data_layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == left_btn_layout) {
			// Cancels any request started by getTrainPlanListByNet before the screen closes, and
			// hides its refresh bar.
			if (null != httpsRequestAsyncTask) {
				httpsRequestAsyncTask.cancel(true);
				traindetail_refresdata_linlay.setVisibility(View.GONE);
			}

			finish();
		} else if (right_btn == v) {


			// The customer service entry lives in the host app, so it is reached by reflection
			try {
				Class clazz = Class.forName("com.ixdalio.rx.utils.OpinionLoginStatus");
				Method staticMethod = clazz.getDeclaredMethod("getInstance", Context.class);
				Method m = clazz.getDeclaredMethod("LoginOrNot");
				// getInstance is static, so the receiver passed to invoke is ignored; LoginOrNot
				// is then called on the instance it returns. The four caught reflection failures
				// are only printed, and the tap then has no other effect.
				m.invoke(staticMethod.invoke(clazz, context));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}


		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the list after returning from a detail screen, and
		// each load chains into a server fetch through the handler.
		getDataByNative();
		MobclickAgent.onPageStart("培训任务列表");
	}


	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one started in onResume so the analytics start and end pair
		// up.
		MobclickAgent.onPageEnd("培训任务列表");
	}

	/**
	 * Inner class that pairs a plan with the label of its section; initData builds one per plan,
	 * and list rows are read back as this type.
	 */
	public class ItemEntity {
		private String mTitle;
		private PlanListEntity mPlanListEntity;

		public ItemEntity(String pTitle, PlanListEntity planListEntity) {
			mTitle = pTitle;
			mPlanListEntity = planListEntity;

		}

		public String getTitle() {
			return mTitle;
		}

		public PlanListEntity getPlanListEntity() {
			return mPlanListEntity;
		}
	}
}
