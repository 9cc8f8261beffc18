/*
 * Shows the payment screen for one order and pays it through the Alipay SDK. onCreate finds the
 * views, wires the click listener and then fills the screen from the launching Intent. The order
 * number, time and total come from a serialized OrderInfo, and the line rows come from one of
 * three sources. The pay button starts PayTask on a worker thread, and mHandler receives the raw
 * result on the main thread, parses its status, logs a success and shows a result dialog.
 * Confirming a success dialog returns to MyOrderActivity.
 */
package com.ixdalio.notyu.mine.order;

import android.app.Activity;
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
import com.ixdalio.notyu.alipay.PayResult;
import com.ixdalio.notyu.base.NotyuActivity;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.entity.OrderInfo;
import com.ixdalio.notyu.entity.OrderItem;
import com.ixdalio.notyu.entity.ToBUser;
import com.ixdalio.notyu.entity.ToCUser;
import com.ixdalio.notyu.entity.plan.Course;
import com.ixdalio.notyu.https.HttpResponse;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.notyu.utils.HttpUtil;
import com.ixdalio.notyu.utils.ImageUtil;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.notyu.utils.StringUtils;
import com.ixdalio.notyu.utils.ToastUtils;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.qx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 计划订单-支付订单
 * 
 * @ClassName: PlanOrderPayActivity
 * 
 */
public class PlanOrderPayActivity extends NotyuActivity implements
		View.OnClickListener {

	private String TAG = "PlanOrderPayActivity";
	/**
	 * Set to this activity in onCreate; used for resources and toasts, and cast back to Activity
	 * when the success dialog navigates away.
	 */
	private Context context;
	// 支付
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * title
	 */
	private Button backButton;
	/**
	 * The whole back area, not backButton itself, is the click target that closes the screen.
	 */
	private LinearLayout left_btn_layout;
	private TextView left_btn_tv;

	private Button planorderchildlist_payorder_btn;
	private Button planorderchildlist_cancle_btn;

	// 订单号
	private TextView order_num_tv;
	// 生成时间
	private TextView order_time_tv;

	// 计划名称
	private TextView myorder_planname_tv;
	// 价格
	private TextView order_planprice_tv;

	// 订单详情列表
	private LinearLayout myorder_content_ll;
	/**
	 * Replaced by the order's own items only on the fromOrder path; otherwise it stays an empty
	 * list.
	 */
	private List<OrderItem> orderItems = new ArrayList<OrderItem>();
	// 订单信息
	private OrderInfo shopOrderInfo;
	// 订单id,号，时间，金额
	private String FOrderId;
	/**
	 * These order fields are filled only when the shopOrderInfo extra is present; otherwise they
	 * stay null or 0, and the total shows 0.00.
	 */
	private String FOrderNo;
	private String FCreateTime;
	private double FOrderMoney;
	private String orderInfo;// 单个订单时，使用orderInfo

	/**
	 * Holds the latest result dialog so that its button listener can dismiss it.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pay_activity);
		context = this;
		initView();
		initListener();
		// Must run after initView, because it writes into the views found there.
		initData();
	}

	private void initView() {
		// title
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
	 * Chooses the row source: true uses the order's items, false uses the orderCourses extra or
	 * the single-line fallback.
	 */
	private boolean fromOrder = false;

	private void initData() {
		Intent intent = getIntent();

		shopOrderInfo = (OrderInfo) intent.getSerializableExtra("shopOrderInfo");
		fromOrder = intent.getBooleanExtra("fromOrder", false);
		String thum_logo = intent.getStringExtra("thum_logo");
		List<Course> orderCourses = (List<Course>) intent
				.getSerializableExtra("orderCourses");

		if (shopOrderInfo != null) {
			FOrderNo = shopOrderInfo.getNo();
			FOrderId = shopOrderInfo.getId();
			FOrderMoney = shopOrderInfo.getAmount();
			// The creation time is shown exactly as String.valueOf renders it, with no date
			// formatting.
			FCreateTime = String.valueOf(shopOrderInfo.getCreated_at());
			orderInfo = shopOrderInfo.getInfo();

			if (fromOrder) {
				// May be null, in which case no rows are rebuilt and the layout keeps its own
				// contents.
				orderItems = shopOrderInfo.getItems();
				if (orderItems != null) {
					// Clears whatever the layout holds before the rows are added.
					myorder_content_ll.removeAllViews();
					for (int i = 0; i < orderItems.size(); i++) {
						View view = LayoutInflater.from(this).inflate(
								R.layout.order_list_child_item, null);
						TextView myorder_course_name = (TextView) view
								.findViewById(R.id.myorder_course_name);
						TextView myorder_course_price = (TextView) view
								.findViewById(R.id.myorder_course_price);
						ImageView logo_iv = (ImageView) view
								.findViewById(R.id.logo_iv);

						OrderItem orderItem = orderItems.get(i);
						ImageUtil.setImage(orderItem.getImage_url(), logo_iv);

						String courseName = orderItem.getGoods_name();
						Double price = orderItem.getPrice();
						myorder_course_name.setText(courseName);
						// The price is formatted to two decimals and then put into the label
						// template; for example, 12.5 becomes "12.50".
						myorder_course_price
								.setText(String
										.format(context
												.getString(R.string.myorder_price_lable),
												String.format("%1$.2f", price)));
						myorder_content_ll.addView(view);

						// A 1-pixel divider goes only between rows, so three items get two
						// dividers.
						if (i + 1 < orderItems.size()) {
							View lineView = new View(context);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, 1);// 1像素
							lineView.setLayoutParams(lp);
							lineView.setBackgroundColor(context.getResources()
									.getColor(R.color.tab_divider_color));
							myorder_content_ll.addView(lineView);
						}
					}
				}
			} else {
				// Course rows use the course's small image, name and class fee, and no dividers
				// are added between them.
				if (orderCourses != null) {
					myorder_content_ll.removeAllViews();
					for (int i = 0; i < orderCourses.size(); i++) {
						View view = LayoutInflater.from(this).inflate(
								R.layout.order_list_child_item, null);
						TextView myorder_course_name = (TextView) view
								.findViewById(R.id.myorder_course_name);
						TextView myorder_course_price = (TextView) view
								.findViewById(R.id.myorder_course_price);
						ImageView logo_iv = (ImageView) view
								.findViewById(R.id.logo_iv);

						Course tabShopOrderDetail = orderCourses.get(i);
						ImageUtil.setImage(tabShopOrderDetail.getImage_url_s(),
								logo_iv);

						String courseName = tabShopOrderDetail.getName();
						Double price = tabShopOrderDetail.getClass_fee();
						myorder_course_name.setText(courseName);
						myorder_course_price
								.setText(String
										.format(context
												.getString(R.string.myorder_price_lable),
												String.format("%1$.2f", price)));
						myorder_content_ll.addView(view);
					}
				} else {
					// Fallback with neither items nor courses: one row using the order's info text
					// as the name and the order total as the price, followed by one divider.
					if (orderInfo != null && !"".equals(orderInfo)) {
						myorder_content_ll.removeAllViews();
						// 添加一条数据
						View view = LayoutInflater.from(this).inflate(
								R.layout.order_list_child_item, null);
						TextView myorder_course_name = (TextView) view
								.findViewById(R.id.myorder_course_name);
						TextView myorder_course_price = (TextView) view
								.findViewById(R.id.myorder_course_price);
						ImageView logo_iv = (ImageView) view
								.findViewById(R.id.logo_iv);

						myorder_course_price
								.setText(String
										.format(context
												.getString(R.string.myorder_price_lable),
												String.format("%1$.2f",
														FOrderMoney)));
						myorder_course_name.setText(orderInfo);
						myorder_content_ll.addView(view);

						// The logo extra is optional; a blank value leaves the row's image as the
						// layout defines it.
						if (!StringUtils.isBlank(thum_logo)) {
							ImageUtil.setImage(thum_logo, logo_iv);
						}

						View lineView = new View(context);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 1);// 1像素
						lineView.setLayoutParams(lp);
						lineView.setBackgroundColor(context.getResources()
								.getColor(R.color.tab_divider_color));
						myorder_content_ll.addView(lineView);
					}

				}

			}
		}

		// The number and time are written only when non-empty, so otherwise the layout's default
		// text remains.
		if (FOrderNo != null && !"".equals(FOrderNo)) {
			order_num_tv.setText(FOrderNo);
		}
		if (FCreateTime != null && !"".equals(FCreateTime)) {
			order_time_tv.setText(FCreateTime);
		}

		// The total is always written, even when no order was passed (it then shows 0.00).
		order_planprice_tv.setText(String.format(
				getString(R.string.order_pay_totalprice_lable),
				String.format("%1$.2f", FOrderMoney)));
	}

	ProgressDialog mProgress = null;

	/**
	 * Dismisses mProgress if present and clears the field, so repeated calls do nothing; any
	 * exception from dismiss is only printed.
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
	 * Shows a one-button message dialog. When fresult is true, confirming it also leaves this
	 * screen for the order list.
	 */
	private void showAccountAlert(final boolean fresult, String content) {
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.dialog_hint, null);
		TextView showpassword = (TextView) view
				.findViewById(R.id.dialog_show_tv);
		Button show_btn = (Button) view.findViewById(R.id.dialog_sure_im);

		showpassword.setText(content);
		// The custom view is set after show(), so it replaces the dialog's default content.
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setContentView(view);

		show_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if (fresult) {
					Intent intent = new Intent(context, MyOrderActivity.class);
					// If MyOrderActivity is already in the back stack, the activities above it are
					// cleared instead of a second copy being stacked.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
					ActivityTool.setAcitiityAnimation((Activity) context, 0);
					finish();
				}
			}
		});
	}

	/**
	 * 支付处理
	 */
	public void pay(View v) {
		// A missing order is treated the same as a blank pay string, and the user gets only a
		// toast.
		final String payInfo = shopOrderInfo != null ? shopOrderInfo
				.getAli_payinfo() : null;
		if (StringUtils.isBlank(payInfo)) {
			ToastUtils.showToastMust(context, R.string.order_payinfo_isnull);
		} else {
			// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and the
			// result is handed to mHandler rather than touching views directly.
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(PlanOrderPayActivity.this);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(payInfo);

					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};
			// 在子线程中调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}

	}

	@Override
	public void onClick(View v) {
		if (v == left_btn_layout) {
			finish();
		} else if (v == planorderchildlist_payorder_btn) {// 提交
			// Paying requires a ToBUser to be stored, although the success log later uses the
			// ToCUser.
			ToBUser toBUser = UserManager.getToBUser(this);
			if (toBUser == null) {
				ToastUtils.showToastMust(context, "用户信息为空.");
			} else {
				pay(v);
			}

		} else if (v == planorderchildlist_cancle_btn) {// 取消
			finish();
		}
	}

	/**
	 * Created during field initialization on the main thread, so handleMessage runs there and may
	 * update views and show dialogs.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Parses the raw string returned by PayTask.pay; the value from getResult is not
				// used.
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Logs the payment with type 8, the order id and the order number before
					// showing the success dialog.
					addUserLogger(8, FOrderId,
							FOrderNo);// 添加订单日志

					showAccountAlert(true,
							getString(R.string.pay_success_lable));
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						// A pending result shows only a toast, with no dialog, and the user stays
						// on this screen.
						Toast.makeText(PlanOrderPayActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败

						showAccountAlert(false, getString(R.string.pay_fail_lable));
					}
				}
				break;
			}

			default:
				break;
			}
		}
	};

	/**
	 * Sends a log entry only when a ToCUser is stored, passing 0 as the visit time. The response
	 * is only checked for HTTP 200 with ret 0, which prints a line; every other outcome is
	 * silently ignored.
	 */
	@Override
	public void addUserLogger(int FType, String FBussId, String FBussName) {
		ToCUser toCUser = UserManager.getToCUser(context);
		if (toCUser != null) {
			String FUserId = toCUser.getId();
			String FUserName = toCUser.getLogin_name();
			long FVisitTime = 0;

			HttpUtil.postHttpsData(
					MApi.addLog(FUserName, FUserId, FType, FBussId, FBussName,
							FVisitTime), new HttpUtil.HttpsListener() {

						@Override
						protected void onPreGet() {
							super.onPreGet();
						}

						@Override
						protected void onPostGet(HttpResponse httpResponse) {
							super.onPostGet(httpResponse);
							// A null response or any non-200 code falls through with no feedback
							// to the user.
							if (httpResponse != null) {
								switch (httpResponse.getResponseCode()) {
								case 200:

									String body = httpResponse
											.getResponseBody();
									ResponseJsonUtil rju = new ResponseJsonUtil(
											body, false);
									if (rju.getRet().intValue() == 0) {
										System.out.println("success");
									}

									break;
								default:
									break;
								}
							}

						}
					});

		}
	}
}
