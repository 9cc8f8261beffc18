/*
 * Shows one order that is waiting for payment and pays it through the Alipay SDK. onCreate binds
 * the views and wires this class as the click listener, then initData reads the order from the
 * launching intent and fills the item rows, order number, creation time and total. Pressing pay
 * with a non-blank login name calls pay, which runs PayTask on a worker thread and posts the raw
 * result string to mHandler. The handler parses the result on the main thread and shows a success
 * dialog, a failure dialog or a pending toast. Only the success dialog's button opens
 * MyOrderActivity and finishes this screen.
 */
package com.ixdalio.planmodule.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.base.NotyuActivity;
import com.ixdalio.planmodule.entity.Course;
import com.ixdalio.planmodule.entity.OrderInfo;
import com.ixdalio.planmodule.entity.OrderItem;
import com.ixdalio.planmodule.entity.PayResult;
import com.ixdalio.planmodule.utils.ImageUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PlanOrderPayActivity extends NotyuActivity implements View.OnClickListener {
	private String TAG = "PlanOrderPayActivity";
	private Context context;
	private LinearLayout myorder_content_ll;
	private LinearLayout left_btn_layout;
	private TextView left_btn_tv;
	private Button backButton;

	private Button planorderchildlist_payorder_btn,planorderchildlist_cancle_btn;

	private Dialog dialog;
	/**
	 * Copied from shopOrderInfo in initData. When the extra is absent they stay null or 0, so the
	 * number and time views keep their layout text and the total reads 0.00.
	 */
	private String FOrderNo, FOrderId, FCreateTime;
	private double FOrderMoney;
	private String orderInfo;

	private TextView order_num_tv ,order_time_tv,myorder_planname_tv,order_planprice_tv;
	
	private OrderInfo shopOrderInfo;
	/**
	 * Replaced by the order's own item list only when fromOrder is true.
	 */
	private List<OrderItem> orderItems = new ArrayList<>();
	private ProgressDialog mProgress = null;
	private boolean fromOrder = false;

	/**
	 * Tags the message posted from the pay thread. The handler acts only on this value and ignores
	 * any other what value.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pay_activity);
		context = this;
		initView();
		initListener();
		initData();
	}

	private void initView() {
		backButton = (Button) findViewById(R.id.left_btn);
		backButton.setVisibility(View.VISIBLE);
		left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
		left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
		left_btn_tv.setText(getString(R.string.order_pay_title_lable));
		planorderchildlist_payorder_btn = (Button) findViewById(R.id.planorderchildlist_payorder_btn);
		planorderchildlist_cancle_btn = (Button) findViewById(R.id.planorderchildlist_cancle_btn);
		order_num_tv = (TextView) findViewById(R.id.order_num_tv);
		order_time_tv = (TextView) findViewById(R.id.order_time_tv);
		myorder_planname_tv = (TextView) findViewById(R.id.myorder_planname_tv);
		order_planprice_tv = (TextView) findViewById(R.id.order_planprice_tv);
		myorder_content_ll = (LinearLayout) findViewById(R.id.myorder_content_ll);
	}

	private void initListener() {
		left_btn_layout.setOnClickListener(this);
		planorderchildlist_payorder_btn.setOnClickListener(this);
		planorderchildlist_cancle_btn.setOnClickListener(this);
	}

	/**
	 * Picks one of three ways to fill myorder_content_ll. If fromOrder is true, it uses the
	 * order's items with dividers between rows. Otherwise it uses the orderCourses extra, with no
	 * dividers. With neither, it shows a single row made from the order's info text and total.
	 */
	@SuppressWarnings("unchecked")
	private void initData() {
		Intent intent = getIntent();
		this.shopOrderInfo = (OrderInfo) intent.getSerializableExtra("shopOrderInfo");
		this.fromOrder = intent.getBooleanExtra("fromOrder", false);
		String thum_logo = intent.getStringExtra("thum_logo");
		List<Course> orderCourses = (List<Course>) intent.getSerializableExtra("orderCourses");

		if (shopOrderInfo != null) {
			FOrderNo = shopOrderInfo.getNo();
			FOrderId = shopOrderInfo.getId();
			FOrderMoney = shopOrderInfo.getAmount();
			// The creation value is shown as plain text through String.valueOf, with no date
			// formatting.
			FCreateTime = String.valueOf(shopOrderInfo.getCreated_at());
			orderInfo = shopOrderInfo.getInfo();
			if(fromOrder){
				orderItems = shopOrderInfo.getItems();
				if(orderItems != null){
					// Clears whatever the layout already holds before rows are added, so rows are
					// never doubled.
					myorder_content_ll.removeAllViews();
					for(int i =0;i < orderItems.size();i++){
						View view = LayoutInflater.from(this).inflate(R.layout.order_list_child_item, null);
						TextView myorder_course_name = (TextView) view.findViewById(R.id.myorder_course_name);
						TextView myorder_course_price = (TextView) view.findViewById(R.id.myorder_course_price);
						ImageView logo_iv = (ImageView) view.findViewById(R.id.logo_iv);
						OrderItem orderItem = orderItems.get(i);
						ImageUtil.setImage(orderItem.getImage_url(), logo_iv);
						String courseName = orderItem.getGoods_name();
						Double price = orderItem.getPrice();
						myorder_course_name.setText(courseName);
						// The price is first rounded to two decimals, then placed into the label
						// string, so 12.5 becomes "12.50".
						myorder_course_price.setText(String.format(context.getString(R.string.myorder_price_lable),String.format("%1$.2f",price)));
						myorder_content_ll.addView(view);
						// Adds a one-pixel divider only between rows. Three items give three rows
						// and two dividers.
						if((i + 1) < orderItems.size()){
							View lineView = new View(context);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
							lineView.setLayoutParams(lp);
							lineView.setBackgroundColor(context.getResources().getColor(R.color.tab_divider_color));
							myorder_content_ll.addView(lineView);
						}
					}
				}
			}else{
				if(orderCourses != null){
					myorder_content_ll.removeAllViews();
					for(int i =0;i < orderCourses.size();i++){
						View view = LayoutInflater.from(this).inflate(R.layout.order_list_child_item, null);
						TextView myorder_course_name = (TextView) view.findViewById(R.id.myorder_course_name);
						TextView myorder_course_price = (TextView) view.findViewById(R.id.myorder_course_price);
						ImageView logo_iv = (ImageView) view.findViewById(R.id.logo_iv);
						Course tabShopOrderDetail = orderCourses.get(i);
						ImageUtil.setImage(tabShopOrderDetail.getImage_url_s(), logo_iv);
						String courseName = tabShopOrderDetail.getName();
						Double price = tabShopOrderDetail.getClass_fee();
						myorder_course_name.setText(courseName);
						myorder_course_price.setText(String.format(context.getString(R.string.myorder_price_lable),String.format("%1$.2f",price)));
						myorder_content_ll.addView(view);
					}
				}else{
					// Fallback for a direct purchase with no item list: one row priced at the
					// whole order amount, with an optional thumbnail from thum_logo.
					if(orderInfo != null && !"".equals(orderInfo)){
						myorder_content_ll.removeAllViews();
						View view = LayoutInflater.from(this).inflate(R.layout.order_list_child_item, null);
						TextView myorder_course_name = (TextView) view.findViewById(R.id.myorder_course_name);
						TextView myorder_course_price = (TextView) view.findViewById(R.id.myorder_course_price);
						ImageView logo_iv = (ImageView) view.findViewById(R.id.logo_iv);
						myorder_course_price.setText(String.format(context.getString(R.string.myorder_price_lable),String.format("%1$.2f",FOrderMoney)));
						myorder_course_name.setText(orderInfo);
						myorder_content_ll.addView(view);
						if(!StringUtils.isBlank(thum_logo)){
							ImageUtil.setImage(thum_logo, logo_iv);
						}
						// This branch adds a divider even after the single row.
						View lineView = new View(context);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
						lineView.setLayoutParams(lp);
						lineView.setBackgroundColor(context.getResources().getColor(R.color.tab_divider_color));
						myorder_content_ll.addView(lineView);
					}
				}
			}
		}
		
		// Each header field is set only when it has text.
		if(FOrderNo != null && !"".equals(FOrderNo)){
			order_num_tv.setText(FOrderNo);
		}
		if(FCreateTime != null && !"".equals(FCreateTime)){
			order_time_tv.setText(FCreateTime);
		}
		// Always written; FOrderMoney of 0 shows as 0.00.
		order_planprice_tv.setText(String.format(getString(R.string.order_pay_totalprice_lable),String.format("%1$.2f",FOrderMoney)));
	}
	
	/**
	 * Dismisses the progress dialog at most once, because the reference is cleared after dismiss.
	 * Any exception from dismiss is printed and swallowed.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * result decides whether the OK button leaves this screen. On failure the dialog only closes,
	 * so the user can retry payment.
	 */
	private void showAccountAlert(boolean result,String content) {
		final boolean fresult = result;
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		View view = inflater.inflate(R.layout.dialog_hint, null);
		TextView showpassword = (TextView) view
				.findViewById(R.id.dialog_show_tv);
		Button show_btn = (Button) view
				.findViewById(R.id.dialog_sure_im);
		showpassword.setText(content);
		dialog = new AlertDialog.Builder(this).create();
		// setContentView is called after show, so the inflated hint layout replaces the dialog's
		// built-in content.
		dialog.show();
		dialog.setContentView(view);
		show_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if(fresult){
					Intent intent = new Intent(context, MyOrderActivity.class);
					// If MyOrderActivity is already in the back stack, CLEAR_TOP removes the
					// activities above it instead of stacking a second copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
					finish();
				}
			}
		});
	}
	
	
	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void pay(View v) {
		// Uses the order's signed Alipay string as given. A blank value shows a toast, and no
		// thread is started.
		final String payInfo = shopOrderInfo.getAli_payinfo();
		
		if(StringUtils.isBlank(payInfo)){
			ToastUtils.showToast(context, R.string.order_payinfo_isnull);
		}else{
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PlanOrderPayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				// The result goes back through mHandler because the dialogs and toasts it triggers
				// must run on the main thread.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
		}
	}

	/**
	 * Created during field initialization, on the thread that builds the activity, so messages are
	 * handled on that thread's looper.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				// Only the status code decides the outcome: 9000 means success, 8000 means pending
				// and anything else means failure. resultInfo is read but not used here.
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 日志(支付成功)
					addUserLogger(8, FOrderId, FOrderNo);
					showAccountAlert(true,getString(R.string.pay_success_lable));
					
				} else {
					
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						// A pending result shows only a toast and keeps the user on this screen.
						Toast.makeText(PlanOrderPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						showAccountAlert(false,getString(R.string.pay_fail_lable));
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		if (v == left_btn_layout) {
			finish();
		} else if (v == planorderchildlist_payorder_btn) {
			// loginName comes from the base activity. A blank value stops payment before any SDK
			// call is made.
			if(StringUtils.isBlank(loginName)){
				ToastUtils.showToast(context, "用户信息为空.");
			}else{
					pay(v);
			}
		} else if (v == planorderchildlist_cancle_btn) {
			finish();
		}
		
	}

	public void addUserLogger(int FType, String FBussId, String FBussName) {
	}
}
