/*
 * Lists the weike courses of one channel, whose id and name arrive as intent extras, in a
 * pull-to-refresh list. Courses cached in the database for that channel are shown first, then a
 * refresh fetches the first page. Later pages are requested with the last listed item's timestamp
 * as the cursor. Network replies set shared state (the course list, hasMoreItem, backString) and
 * post a numbered message. The handler then ends the refresh animation and toggles the loading and
 * empty views. Pausing the screen reports the page end to analytics and writes a user log entry.
 */
package com.ixdalio.notyu.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.notyu.adapter.WeikeCourseAdapter;
import com.ixdalio.planmodule.base.NotyuActivity;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.db.helper.DbUsingHelp;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.notyu.entity.WeikeCourseEntity;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.planmodule.view.refresh.PullToRefreshBase;
import com.ixdalio.planmodule.view.refresh.PullToRefreshListView;
import com.ixdalio.qx.R;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeikeListActivity extends NotyuActivity {

	//上下文对象
	private Activity activity;
	
	private PullToRefreshListView mPullListView;

	private ListView mCourseListview;
	
	private List<WeikeCourseEntity> mWeikeCourseEntityList = new ArrayList<WeikeCourseEntity>();
	
	private WeikeCourseAdapter mWeikeCourseAdapter; 
	
	/**
	 * True when the pending request is a first-page load. toGetData sets it before each request,
	 * and the reply reads it to choose between replacing and appending.
	 */
	private boolean mIsStart = true;
	
	/**
	 * Set from the size of the last reply. Exactly 20 items means another page may exist; fewer,
	 * or an empty page, turns it off.
	 */
	private boolean hasMoreItem = true;
	
	/** 无网络加载 视图 */
	private View baseloading;

	// 标题栏返回按钮
	private Button leftButton;
	
	private LinearLayout no_data_layout,left_btn_layout;
	
	private TextView no_data_tv,left_btn_tv;
	
	private String channelname;
	
	private String channelid;
	
	/**
	 * Toast text for handler message 0. The reply callback writes it just before posting 0.
	 */
	private String backString = "请求失败,稍后重试";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weike_course);
		init();
		// Gives the refresh label a value before the first load; setBackStaue and message 8 update
		// it after each refresh.
		setLastUpdateTime();
		initData();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Any exception from restoring the saved state is caught and printed, so the screen still
		// opens.
		try
		{
			super.onRestoreInstanceState(savedInstanceState);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	public void init() {
		activity = this;
		
		no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
		no_data_tv = (TextView) findViewById(R.id.no_data_tv);
		no_data_tv.setText(R.string.no_wk_data_tips);
		no_data_layout.setVisibility(View.GONE);

		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_item_news);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mCourseListview = mPullListView.getRefreshableView();
		mCourseListview.setDividerHeight(0);
		mCourseListview.setDivider(null);
		mCourseListview.setSelector(R.color.transparent);
		baseloading = findViewById(R.id.baseloading);

		mPullListView.setOnRefreshListener(new RefreshListener());

		leftButton = (Button) findViewById(R.id.left_btn);
		leftButton.setVisibility(View.VISIBLE);

		left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);

		left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
		
		left_btn_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
				ActivityTool.setAcitiityAnimation(activity, 1);
			}
		});
	}

	public void initData() {
		Intent intent = getIntent();
		channelid = intent.getStringExtra("channelid");
		channelname = intent.getStringExtra("channel_name");
		left_btn_tv.setText(channelname);
		Map<String, Object> fieldValues = new HashMap<String, Object>();
		fieldValues.put("channel_id", channelid);
		// Cached courses are filtered by channel_id. This is the same channel whose rows the
		// first-page reply replaces.
		List<WeikeCourseEntity> weikeCourseEntities = DbUsingHelp.queryWeikeCourseEntityByField(WeikeListActivity.this,fieldValues);
		if (!Tool.isObjectDataNull(weikeCourseEntities) && weikeCourseEntities.size() > 0) {
			mWeikeCourseEntityList.clear();
			mWeikeCourseEntityList.addAll(weikeCourseEntities);
		}
		// The adapter wraps mWeikeCourseEntityList itself, so later clear and addAll calls appear
		// once the handler calls notifyDataSetChanged.
		mWeikeCourseAdapter = new WeikeCourseAdapter(activity, mWeikeCourseEntityList);
		mCourseListview.setAdapter(mWeikeCourseAdapter);
		if (NetUtil.isNetworkAvalibleService(activity)) {
			baseloading.setVisibility(View.GONE);
			// With network, starts a pull-down refresh for the first page.
			mPullListView.doPullRefreshing(true, 50);
		} else {
			// Without network, message 7 hides the loader. It shows the empty view only if the
			// cache gave no courses.
			Tool.SendMessage(handler, 7);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 更新列表
			case 0:
				// Failure path: ends the refresh, toasts backString and shows the empty view only
				// when no courses are listed, so cached rows stay visible.
				setBackStaue();
				ToastUtils.showToast(activity, backString);
				setLoadViewBack();
				mWeikeCourseAdapter.notifyDataSetChanged();
				break;
			// 更新列表
			case 1:
				// Success path: hides the loader, ends the refresh with the new hasMoreItem and
				// redraws the list.
				baseloading.setVisibility(View.GONE);
				setBackStaue();
				mWeikeCourseAdapter.notifyDataSetChanged();
				break;
			case 6:
				baseloading.setVisibility(View.GONE);
				no_data_layout.setVisibility(View.VISIBLE);
				break;
			// 联系网络状况
			case 7:
				ToastUtils.showNotificationMust(activity, R.string.net_unavailable);
				setLoadViewBack();
				break;
			// 联系网络状况
			case 8:
				// A refresh was attempted without network, so the indicators stop while
				// hasMoreItem and the list stay unchanged.
				baseloading.setVisibility(View.GONE);
				ToastUtils.showNotificationMust(activity, R.string.net_unavailable);
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				setLastUpdateTime();
				break;
			}
		};

		// Hides the loader and shows the empty view exactly when the course list is null or empty.
		private void setLoadViewBack() {
			baseloading.setVisibility(View.GONE);
			if (!Tool.isObjectDataNull(mWeikeCourseEntityList) && mWeikeCourseEntityList.size() != 0) {
				no_data_layout.setVisibility(View.GONE);
			} else {
				no_data_layout.setVisibility(View.VISIBLE);
			}
		}
	};

	private void setBackStaue() {
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		// hasMoreItem from the latest reply decides whether more loading is offered.
		mPullListView.setHasMoreData(hasMoreItem);
		setLastUpdateTime();
	}

	private void setLastUpdateTime() {
		String text = Tool.formatFreshDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			toGetData(true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			toGetData(false);
		}
	}

	private void toGetData(boolean isFirst) {
		// Without network no request is made, and message 8 just stops the refresh indicators.
		if (NetUtil.isNetworkAvalibleService(activity))// 判断无网络
		{
		    mIsStart = isFirst;
			getDataByNet();
		} else {
			Tool.SendMessage(handler, 8);
		}
	}

	public void getDataByNet() {
		String timestamp = "";
		// The first page sends an empty timestamp. A later page sends the last listed course's
		// timestamp; for example, after 20 items it sends the 20th item's. If the list is empty,
		// the timestamp also stays empty.
		if(mIsStart){
			timestamp = "";
		}else{
			if(!Tool.isListDataNull(mWeikeCourseEntityList)){
				timestamp = mWeikeCourseEntityList.get(mWeikeCourseEntityList.size() - 1).getTimestamp();
			}
		}
		// login_name stays empty when no user is stored.
		String login_name = "";
		ToCUser toCUser = UserManager.getToCUser(activity);
		if(toCUser != null)
			login_name = toCUser.getLogin_name();
		HttpUtil.getHttpsData(MApi.weikeList(channelid, login_name, timestamp), new HttpUtil.HttpsListener() {

			@Override
			protected void onPostGet(HttpResponse response) {
				super.onPostGet(response);
				if (null == response) {
					backString = "请求失败,稍后重试";
					Tool.SendMessage(handler, 0);
					return;
				}
				switch (response.getResponseCode()) {
				case 200:
					// 获取目标数据
					ResponseJsonUtil rju = null;
					rju = new ResponseJsonUtil(response.getResponseBody(),
							"RONGXUENEW_JSON");
					if (rju.getRet() == 0) {
						List<WeikeCourseEntity> details = (List<WeikeCourseEntity>) rju.toJsonListNode(
								rju.getRootNode(),
								"list",
								new TypeToken<List<WeikeCourseEntity>>() {
								}.getType());
						if (!Tool.isObjectDataNull(details)
								&& details.size() != 0) {
							// The first page replaces both the list and this channel's cached
							// rows. Later pages only append in memory, so the cache holds just the
							// newest first page.
							if(mIsStart){
								mWeikeCourseEntityList.clear();
								DbUsingHelp.deleteAllAndAddTabWeikeCourseEntityListBychannelid(activity, details, channelid);
								mWeikeCourseEntityList.addAll(details);
								// A full page of 20 means more may follow. For example, 20 items
								// gives true and 13 gives false.
								if(details.size() == 20)
									hasMoreItem = true;
								else
									hasMoreItem = false;
								Tool.SendMessage(handler, 1);
							}else{
								mWeikeCourseEntityList.addAll(details);
								if(details.size() == 20)
									hasMoreItem = true;
								else
									hasMoreItem = false;
								Tool.SendMessage(handler, 1);
							}
						} else {
							// An empty page also ends paging, and its toast goes through message
							// 0.
							hasMoreItem = false;
							backString = "网络返回空";
							Tool.SendMessage(handler, 0);
						}
					} else {
						backString = rju.getMsg();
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
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(channelname + "微课列表");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(channelname + "微课列表");
		// Logs the visit with type 7 plus the channel id and name each time the screen pauses.
		addUserLogger(7, channelid, channelname);
	}
}
