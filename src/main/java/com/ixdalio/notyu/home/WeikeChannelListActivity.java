/*
 * Shows the weike channels as a grid. Cached channels are read from the local database first. A
 * network request then replaces them and rewrites the cache, but only when it returns a non-empty
 * list. Tapping a cell opens WeikeListActivity with that channel's id and name. mWeikeList is the
 * one list shared by the adapter, the click handler and both loading paths, so grid positions
 * index straight into it.
 */
package com.ixdalio.notyu.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.notyu.adapter.WeikechannelListAdapter;
import com.ixdalio.planmodule.base.NotyuActivity;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.db.helper.DbUsingHelp;
import com.ixdalio.notyu.entity.WeikeChannels;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.qx.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class WeikeChannelListActivity extends NotyuActivity {
	private Activity activity;
	
	private GridView gridView;
	
	private Button leftButton;
	
	private LinearLayout left_btn_layout;
	
	private TextView left_btn_tv;
	
	private WeikechannelListAdapter weikechannelListAdapter;
	
	/**
	 * Backing list given to the adapter. It is cleared and refilled in place rather than
	 * reassigned, so the adapter and the item-click lookup keep working on the same object.
	 */
	private List<WeikeChannels> mWeikeList ;
	
	private LinearLayout progressLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weike_channel_list);
		activity = this;
		leftButton = (Button) findViewById(R.id.left_btn);
		leftButton.setVisibility(View.VISIBLE);
		left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
		left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
		left_btn_tv.setText("微课");
		left_btn_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
				ActivityTool.setAcitiityAnimation(activity, 1);
			}
		});
		
		progressLayout = (LinearLayout) findViewById(R.id.refresdata_linlay);
		progressLayout.setVisibility(View.GONE);
		
		gridView = (GridView) findViewById(R.id.weike_grid);
		mWeikeList = new ArrayList<WeikeChannels>();
		weikechannelListAdapter = new WeikechannelListAdapter(activity, mWeikeList);
		gridView.setAdapter(weikechannelListAdapter);
		gridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity,WeikeListActivity.class);
				// position comes from the grid backed by mWeikeList, so get(position) matches the
				// tapped cell. These extra keys are the ones WeikeListActivity reads in initData.
				intent.putExtra("channelid", mWeikeList.get(position).getId());
				intent.putExtra("channel_name", mWeikeList.get(position).getName());
				startActivity(intent);
				ActivityTool.setAcitiityAnimation(activity, 0);
			}
		});
		getTabChannelSysModuleList();
	}
	
	/**
	 * 获取缓存数据
	 * 
	 */
	private void getTabChannelSysModuleList() {

		// Cached rows are copied in only when the query returns a non-empty list, so an empty
		// cache leaves the grid empty until the network reply arrives.
		List<WeikeChannels> mWeikeChannelsList = DbUsingHelp.queryWeikeChannelsAll(activity);
		if (!Tool.isObjectDataNull(mWeikeChannelsList) && mWeikeChannelsList.size() > 0) {
			mWeikeList.clear();
			mWeikeList.addAll(mWeikeChannelsList);
		}
		// The request is made even when cached channels were found; if it fails, the cached
		// channels stay in the grid.
		getWeikeDataByNet();

	}
	
	public void getWeikeDataByNet() {

		// The spinner is shown before the request and hidden once any response arrives.
		HttpUtil.getHttpsData(MApi.weikeChannels(), new HttpUtil.HttpsListener() {
			@Override
			protected void onPreGet() {
				super.onPreGet();
				progressLayout.setVisibility(View.VISIBLE);
			}

			@Override
			protected void onPostGet(HttpResponse response) {
				super.onPostGet(response);
				if (null == response) {
					Toast.makeText(activity, "请求失败,稍后重试", Toast.LENGTH_SHORT).show();
					progressLayout.setVisibility(View.GONE);
					return;
				}
				switch (response.getResponseCode()) {
				case 200:
					// 获取目标数据
					ResponseJsonUtil rju = null;
					rju = new ResponseJsonUtil(response.getResponseBody(), "RONGXUENEW_JSON");
					// ret 0 means the body carries a channels array. Any other ret shows the
					// server's message and keeps the current list.
					if (rju.getRet() == 0) {
						List<WeikeChannels> details = (List<WeikeChannels>) rju.toJsonListNode(rju.getRootNode(), "channels",
								new TypeToken<List<WeikeChannels>>() {
								}.getType());
						if (!Tool.isObjectDataNull(details) && details.size() != 0) {
							mWeikeList.clear();
							mWeikeList.addAll(details);
							// A fresh adapter is set over the same refilled list so the grid
							// redraws with the new channels.
							weikechannelListAdapter = new WeikechannelListAdapter(activity, mWeikeList);
							gridView.setAdapter(weikechannelListAdapter);
							// The cache is replaced only with a non-empty reply, so an empty,
							// failed or timed-out response never wipes the stored channels.
							DbUsingHelp.deleteAllAndAddWeikeChannelsList(activity, details);
						} else {
							Toast.makeText(activity, "网络返回空", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(activity, rju.getMsg(), Toast.LENGTH_SHORT).show();
					}
					progressLayout.setVisibility(View.GONE);
					break;

				// Codes other than 200 and 408 show no toast; for them the spinner is only hidden
				// below.
				case 408:
					Toast.makeText(activity, "网络超时,稍后重试", Toast.LENGTH_SHORT).show();
					break;
				}
				progressLayout.setVisibility(View.GONE);
			}
		});

	}
}
