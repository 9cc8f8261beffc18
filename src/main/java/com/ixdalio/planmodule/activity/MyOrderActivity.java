/*
 * Shows the user's orders in two tabs, unpaid and paid, through OrderPageViewAdapter bound to a
 * ViewPager and its tab indicator. onCreate sets the title, then the back-area listener that
 * finishes the screen, then the pager. A launching Intent with toPaidOrder set to true opens the
 * screen on the paid tab.
 */
package com.ixdalio.planmodule.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.adapter.OrderPageViewAdapter;
import com.ixdalio.planmodule.base.NotyuFragmentActivity;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 我的订单Activity
 * 
 */
public class MyOrderActivity extends NotyuFragmentActivity implements
		View.OnClickListener {
	private String TAG=MyOrderActivity.class.getName();
	private Context context;
	private Button backButton = null;
	private LinearLayout left_btn_layout;
	private TextView left_btn_tv;
	private ViewPager myorder_viewPager;
	private TabPageIndicator myorder_indicator;
	private OrderPageViewAdapter orderPageViewAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_activity);
		context=this;
		// ***对自己的初始化
		initView();
		initListener();
		initData();

	}

	private void initView() {
		backButton = (Button) findViewById(R.id.left_btn);
		backButton.setVisibility(View.VISIBLE);
		left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
		left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
		left_btn_tv.setText(getString(R.string.mainactivity_menu_myorder));
		myorder_indicator=(TabPageIndicator) findViewById(R.id.myorder_indicator);
		myorder_viewPager=(ViewPager) findViewById(R.id.myorder_pager);
	}

	private void initListener() {
		left_btn_layout.setOnClickListener(this);
	}

	private void initData() {
		orderPageViewAdapter=new OrderPageViewAdapter(context, getSupportFragmentManager(), 
				new String[]{getString(R.string.myorder_unpaid_lable),getString(R.string.myorder_paid_lable)});
		myorder_viewPager.setAdapter(orderPageViewAdapter);
		
		// Bound after setAdapter, because the indicator builds its tabs from the adapter.
		myorder_indicator.setViewPager(myorder_viewPager);
		boolean isToPaidOrder=getIntent().getBooleanExtra("toPaidOrder", false);
		if(isToPaidOrder){
			// Index 1 is the paid tab, the second title in the array passed to the adapter;
			// without the extra the pager stays on the unpaid tab at index 0.
			myorder_viewPager.setCurrentItem(1);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == left_btn_layout) {
			finish();
		}

	}
}
