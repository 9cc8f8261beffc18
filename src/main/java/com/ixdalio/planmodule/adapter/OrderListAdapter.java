/*
 * Binds a list of orders to rows for one of two tabs, picked by the status given to the
 * constructor: 1 inflates the read-only layout and hides the pay and delete buttons, while any
 * other value inflates the unpaid layout. Each row shows the order number, the date, a status
 * label, one child view per order item with dividers between them, and a line with the item count
 * and total. The pay button opens PlanOrderPayActivity for a result. The delete button opens a
 * confirm dialog whose confirm button posts a delete request, and a success reply removes the
 * order from the list and refreshes the view. Deleting needs the login name read at construction.
 */
package com.ixdalio.planmodule.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.activity.PlanOrderPayActivity;
import com.ixdalio.planmodule.config.MApi;
import com.ixdalio.planmodule.entity.OrderInfo;
import com.ixdalio.planmodule.entity.OrderItem;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.planmodule.utils.ImageUtil;
import com.ixdalio.planmodule.utils.PreferenceUtils;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.planmodule.utils.Utils;
import com.ixdalio.planmodule.utils.https.HttpResponse;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class OrderListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Replaced, not copied, by setTabShopOrderInfos, so a successful delete also removes the order
	 * from the list the caller passed in.
	 */
	private List<OrderInfo> tabShopOrderInfos;
	/**
	 * A value of 1 selects the read-only layout and hides both action buttons; any other value
	 * gives the unpaid layout with the buttons available.
	 */
	private int status;
	private String TAG="OrderListAdapter";
	/**
	 * Holds the confirm dialog last built by showAccountAlert; its button listeners dismiss
	 * whatever dialog this field holds at the moment of the click.
	 */
	Dialog dialog;
	/**
	 * Read once in the constructor; deleteOrderByNet sends nothing while it is blank.
	 */
	private String loginName="";

	public OrderListAdapter(Context context,int _status) {
		super();
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.tabShopOrderInfos = new ArrayList<OrderInfo>();
		this.status=_status;
		loginName=new PreferenceUtils(context).getToBUser();
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must do that after setting a list; the
	 * list must be non-null because getCount reads its size.
	 */
	public void setTabShopOrderInfos(List<OrderInfo> tabShopOrderInfos) {
		this.tabShopOrderInfos = tabShopOrderInfos;
	}

	@Override
	public int getCount() {
		return tabShopOrderInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * created_at must match this pattern exactly; any other form throws ParseException, which
	 * getView swallows.
	 */
	private SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Shared by all calls: getView points it at the current row's holder each time, and the item
	 * loop overwrites its course fields once per item.
	 */
	ViewHolder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row picks its layout from status, and recycled rows reuse the holder stored as the
		// tag, so both layouts must have the same view ids.
		if (convertView == null) {
			holder = new ViewHolder();
			if(status==1){
				convertView = layoutInflater.inflate(R.layout.order_list_item,
						null);
			}else{
				convertView = layoutInflater.inflate(R.layout.unpay_order_list_item,
						null);
			}
			holder.myorder_content_ll = (LinearLayout) convertView
					.findViewById(R.id.myorder_content_ll);
			holder.myorder_course_count = (TextView) convertView
					.findViewById(R.id.myorder_course_count);
			holder.myorder_date_tv = (TextView) convertView
					.findViewById(R.id.myorder_date_tv);
			holder.myorder_delete_button = (Button) convertView
					.findViewById(R.id.myorder_delete_button);
			holder.myorder_number_tv = (TextView) convertView
					.findViewById(R.id.myorder_number_tv);
			holder.myorder_pay_button = (Button) convertView
					.findViewById(R.id.myorder_pay_button);
			holder.myorder_status_tv = (TextView) convertView
					.findViewById(R.id.myorder_status_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderInfo tabShopOrderInfo = tabShopOrderInfos
				.get(position);
		String orderNumber = tabShopOrderInfo.getNo();
		final int orderStatus = tabShopOrderInfo.getStatus();
		String orderDate = tabShopOrderInfo.getCreated_at();
		holder.myorder_number_tv.setText(String.format(
				context.getString(R.string.myorder_number_lable), orderNumber));
		if(status==1){
			holder.myorder_pay_button.setVisibility(View.GONE);
			holder.myorder_delete_button.setVisibility(View.GONE);
			holder.myorder_date_tv.setText(String.format(
					context.getString(R.string.myorder_date_lable1), orderDate));
		}else{
			holder.myorder_date_tv.setText(String.format(
					context.getString(R.string.myorder_date_lable), orderDate));
		}
		holder.myorder_status_tv.setText(String
				.format(context.getString(R.string.myorder_status_lable),
						context.getString(getMyorderStatusStringIdByStatus(orderStatus))));
		// If the date cannot be parsed, the pay button keeps whatever visibility it had before
		// this block.
		try {
			// Only new, committed and unpaid orders (0, 1, 2) can still be paid
			if ((orderStatus != 0)
					&& (orderStatus != 1)&& (orderStatus != 2)) {
				holder.myorder_pay_button.setVisibility(View.GONE);
			} else {
				Date date = format.parse(orderDate);
				// When Utils.compareDate returns true for the creation date, the status text set
				// above is replaced by the cancelled label and the order cannot be paid.
				if(Utils.compareDate(date)){
					holder.myorder_pay_button.setVisibility(View.GONE);
					holder.myorder_status_tv.setText(context.getString(R.string.myorder_status_cancel_lable));
				}else{
					holder.myorder_pay_button.setVisibility(status==1 ? View.GONE : View.VISIBLE);
				}
			}
		} catch (ParseException e) {
		}
		final List<OrderItem> orderItems = tabShopOrderInfo.getItems();
		// A recycled row still holds the previous order's child views and count text, so both are
		// cleared before the row is rebuilt.
		holder.myorder_content_ll.removeAllViews();
		holder.myorder_course_count.setText("");
		if (orderItems != null) {
			for (int i = 0; i < orderItems.size(); i++) {
				View view = layoutInflater.inflate(
						R.layout.order_list_child_item, null);
				holder.myorder_course_name = (TextView) view
						.findViewById(R.id.myorder_course_name);
				holder.myorder_course_price = (TextView) view
						.findViewById(R.id.myorder_course_price);
				holder.myorder_course_logo=(ImageView) view.findViewById(R.id.logo_iv);
				OrderItem orderItem = orderItems.get(i);
				String courseName = orderItem.getGoods_name();
				Double price = orderItem.getPrice();
				holder.myorder_course_name.setText(courseName);
				// The price is formatted to two decimals before it goes into the label, so 12.5 is
				// shown as 12.50.
				holder.myorder_course_price.setText(String
						.format(context
								.getString(R.string.myorder_price_lable), ""
								+ String.format("%1$.2f", price)));
				ImageUtil.setImage(orderItem.getImage_url(), holder.myorder_course_logo);
				holder.myorder_content_ll.addView(view);
				// Dividers go only between items: three items give three child views and two 1px
				// lines.
				if (i + 1 < orderItems.size()) {
					View lineView = new View(context);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					lineView.setLayoutParams(lp);
					lineView.setBackgroundColor(context.getResources().getColor(
							R.color.tab_divider_color));
					holder.myorder_content_ll.addView(lineView);
				}
			}
			// The label gets the item count and the order amount to two decimals; when the item
			// list is null, the count text stays empty.
			holder.myorder_course_count
					.setText(String.format(
							context.getString(R.string.myorder_course_count_lable),
							orderItems.size(),String.format("%1$.2f", tabShopOrderInfo.getAmount())));
		}
		holder.myorder_pay_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						PlanOrderPayActivity.class);
				// The whole OrderInfo travels as an extra, so it must be Serializable or
				// Parcelable, and the context must be an Activity for the cast below.
				intent.putExtra("shopOrderInfo", tabShopOrderInfo);
				intent.putExtra("fromOrder",true);
				((Activity) context).startActivityForResult(intent, 0);
			}
		});
		holder.myorder_delete_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is captured when the row is bound and is used later to remove the
				// order once the server confirms the delete.
				showAccountAlert(tabShopOrderInfo.getId(),position);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private TextView myorder_course_name;
		private TextView myorder_course_price;
		private TextView myorder_number_tv;
		private TextView myorder_status_tv;
		private LinearLayout myorder_content_ll;
		private TextView myorder_course_count;
		private TextView myorder_date_tv;
		private Button myorder_delete_button;
		private Button myorder_pay_button;
		private ImageView myorder_course_logo;
	}

	
	/**
	 * Builds a confirm dialog from dialog_commit: the cancel button only dismisses it, and the
	 * confirm button starts the delete request and then dismisses it.
	 */
	private void showAccountAlert(final String FOrderId,final int position) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_commit, null);
		Button dialog_examcommitcancel_im = (Button) view
				.findViewById(R.id.dialog_cancel_im);
		Button dialog_examcommit_im = (Button) view
				.findViewById(R.id.dialog_commit_button);

		TextView comment_examshowinfo = (TextView) view
				.findViewById(R.id.dialog_commit_message);
		comment_examshowinfo.setText(context.getString(R.string.pay_delete_message));

		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		// AlertDialog sets up its own window content when it is shown, so the custom view is set
		// after show() in order to replace that content.
		dialog.setContentView(view);

		dialog_examcommitcancel_im.setText(context.getString(R.string.pay_delete_cancle));
		dialog_examcommitcancel_im.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog_examcommit_im.setText(context.getString(R.string.pay_delete_sure));
		dialog_examcommit_im.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteOrderByNet(FOrderId,position);
				dialog.dismiss();
			}
		});
		// Tapping outside the dialog does not close it; one of the two buttons must be pressed.
		dialog.setCanceledOnTouchOutside(false);
	}
	/**
	 * Codes with no case here give 0. Every status that can appear in a row needs a case.
	 */
	private int getMyorderStatusStringIdByStatus(int status) {
		int result = 0;
		switch (status) {
		case 0:
			result = R.string.myorder_status_new_lable;
			break;
		case 1:
			result = R.string.myorder_status_commit_lable;
			break;
		case 2:
			result = R.string.myorder_unpaid_lable;
			break;
		case 3:
			result = R.string.myorder_status_paid_unopen_lable;
			break;
		case 4:
			result = R.string.myorder_status_paid_opening_lable;
			break;
		case 5:
			result = R.string.myorder_status_paid_opened_lable;
			break;
		case 6:
			result = R.string.myorder_status_refunding_lable;
			break;
		case 7:
			result = R.string.myorder_status_refund_failed_lable;
			break;
		case 8:
			result = R.string.myorder_status_refund_success_lable;
			break;
		}
		return result;
	}
	/**
	 * Posts a delete for this user and order id. The progress dialog is toggled once in onPreGet
	 * and once on every path through onPostGet, so the two calls pair up.
	 */
	public void deleteOrderByNet(String orderId, final int position) {
		if (StringUtils.isBlank(loginName)) {
			ToastUtils.showToast(context, "用户信息为空.");
			return;
		}
		HttpUtil.postHttpsData(MApi.deleteOrder(loginName, orderId), new HttpUtil.HttpsListener() {
			@Override
			protected void onPreGet() {
				super.onPreGet();
				Utils.toggleProgressDialog(context);
			}

			@Override
			protected void onPostGet(HttpResponse httpResponse) {
				super.onPostGet(httpResponse);
				if(httpResponse == null){
					Utils.toggleProgressDialog(context);
					Toast.makeText(context, "网络返回空", Toast.LENGTH_SHORT).show();
					return;
                }
				// 201 and 200 both parse the JSON body and 408 shows a timeout toast; any other
				// code falls through to the final toggle with no message.
				switch(httpResponse.getResponseCode()){
				case HttpURLConnection.HTTP_CREATED:
				case HttpURLConnection.HTTP_OK:
					String body = httpResponse.getResponseBody();
					try {
						JSONObject jsonObject = new JSONObject(body);
						// A status of 0 removes the entry at the captured position; any other
						// value shows the server's message instead.
						int status = jsonObject.getInt("status");//0:success
						String message=jsonObject.optString("message");
						if(status==0){
							tabShopOrderInfos.remove(tabShopOrderInfos.get(position));
							notifyDataSetChanged();
						}else{
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
					Toast.makeText(context, "网络超时,稍后重试", Toast.LENGTH_SHORT).show();
					break;
				}
				Utils.toggleProgressDialog(context);
			}
		});

	}

}
