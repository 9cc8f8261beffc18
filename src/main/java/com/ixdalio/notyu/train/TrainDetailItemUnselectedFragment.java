/*
 * Shows the courses of one training plan that the user has not yet selected, and drives either
 * joining the plan or ordering the chosen courses. newInstance hands over the host context, the
 * course list and the host's loading layout. onCreate reads the plan from the hosting
 * TrainDetailActivity, and onCreateView builds the list adapter, keeps its selected-course map and
 * registers a callback so the host's reloads replace the list. The bottom button's text, set from
 * the plan status, decides in onClick which flow runs: card activation, plan order, offline
 * payment, or a course order after a confirm dialog. Each network call toggles a shared progress
 * dialog on before the request and again after the response, and on success it clears the
 * selection and asks the host to refresh.
 */
package com.ixdalio.notyu.train;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.entity.OrderInfo;
import com.ixdalio.notyu.entity.ToBUser;
import com.ixdalio.notyu.entity.plan.Course;
import com.ixdalio.notyu.entity.plan.PlanInfo;
import com.ixdalio.notyu.entity.plan.PlanListEntity;
import com.ixdalio.notyu.https.HttpResponse;
import com.ixdalio.notyu.mine.order.MyOrderActivity;
import com.ixdalio.notyu.mine.order.PlanOrderPayActivity;
import com.ixdalio.notyu.train.course.CourseDetailActivity;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.notyu.utils.HttpUtil;
import com.ixdalio.notyu.utils.NetUtil;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.notyu.utils.Utils;
import com.ixdalio.qx.R;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainDetailItemUnselectedFragment extends Fragment implements UnselectedCourseListAdapter.CheckChangeListener, View.OnClickListener{

	/**
	 * Set by newInstance or, when that did not run, by onCreate from the hosting activity; it is
	 * later cast to TrainDetailActivity and to Activity, so it must be the host screen.
	 */
	private Context context;
	private ToBUser toBUser;
	private String TAG = "TrainDetailItemUnselectedFragment";
	/** 项目未选课程列表ListView */
	private ListView course_list_lv ;
	/**
	 * Loading layout owned by the host activity; onResume hides it when no network service is
	 * available.
	 */
	private LinearLayout refresdata_linlay;
	
 //计划信息
	private PlanListEntity tabPlanListEntity;
//未选课程集合
	private List<Course> course;
//未选课程适配器
	private UnselectedCourseListAdapter unselectedCourseListAdapter = null;
	// 项目选中的课程map集合
	private Map<String,Course> selectedPlanCourseMap = null;
	
	private String FPlanName, FPlanNo;
	private String planId = null;
	private int FCourpriceFlag;
	/**
	 * Courses of the pending course order; onClick fills it from the selected map and
	 * createCourseOrderByNet hands it to the payment screen, then clears it.
	 */
	private List<Course> orderCourses;
	private static final int REFRESH_LOCAL_DATA = 0;
	private static final int REFRESH_SERVER_DATA = 1;
	// 体验卡弹出框
	private PopupWindow popupWindow;
	/**
	 * popupActivationView holds the card-number and activation-code form; popupActivityTypeView
	 * holds the choice between card and online payment, and both go into the same popupWindow.
	 */
	private View popupActivationView, popupActivityTypeView;
	private LinearLayout train_detail_unselect_bottom_ll;

	// 已选课程数
	private TextView train_detail_select_tv;

	// 底部按钮
	private Button train_detail_select_button;
	// 订单金额
	private double orderMoney;
	/**
	 * Shown instead of the list whenever the unselected course list is null or empty.
	 */
	private  LinearLayout no_data_layout;
	private ImageView no_data_iv;
	private TextView no_data_tv;
	// 创建订单确认对话框
	Dialog dialog;
	
	// 刷新未选课程列表
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The switch has only a default branch, so every message, whatever its what value,
			// reapplies the current course list to the adapter.
			switch (msg.what) {
			default:
				if (course != null && course.size() > 0) {
					no_data_layout.setVisibility(View.GONE);
				} else {
					no_data_layout.setVisibility(View.VISIBLE);
				}
				unselectedCourseListAdapter.setCourselist(course);
				unselectedCourseListAdapter.notifyDataSetChanged();
				return;
			}
		}
	};
	
	/**
	 * Must be called before onCreate to take effect; if no listener is set by then, onCreate
	 * installs one that forwards to the host activity.
	 */
	public void setOnRefreshListener(RefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/**
	 * Told after a successful join or payment; the triggerFlag passed is 4 after a plan order or
	 * offline payment and 2 after card activation.
	 */
	private RefreshListener onRefreshListener;
	/**
	 * 创建与TrainDetailActivity关联的Fragment
	 * @param context   所属Activity
	 * @return
	 */
	public static TrainDetailItemUnselectedFragment newInstance(Context context,LinearLayout refresdata_linlay,List<Course> course){
		// The arguments are stored in plain fields rather than a Bundle, so they are lost when the
		// system recreates the fragment; onCreate and onCreateView refill the gaps from the host
		// activity.
		TrainDetailItemUnselectedFragment trainDetailItemUnselectedFragment = 
				new TrainDetailItemUnselectedFragment();
		trainDetailItemUnselectedFragment.context = context;
		trainDetailItemUnselectedFragment.course = course;
		trainDetailItemUnselectedFragment.refresdata_linlay = refresdata_linlay;
		return trainDetailItemUnselectedFragment;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context must be a TrainDetailActivity. If the system recreates the fragment without
		// newInstance, the hosting activity is taken instead.
		if(context == null){
			context = getActivity();
		}
		if(context != null){
			// 获取与Fragment关联的Activity
			tabPlanListEntity = ((TrainDetailActivity)context).getTabPlanList();
			if(tabPlanListEntity == null){
				// Recreated: the host has not read its intent yet when restored fragments are created.
				tabPlanListEntity = (PlanListEntity) getActivity().getIntent().getSerializableExtra("tabPlanList");
			}
			planId = tabPlanListEntity.getId();
			if(onRefreshListener == null){
				// Recreated: getItem did not hand over its listener, so refreshes go to the host directly.
				onRefreshListener = new RefreshListener() {
					@Override
					public void refresh(int triggerFlag) {
						((TrainDetailActivity)context).refresh(triggerFlag);
					}
				};
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Inflated with no parent, so the layout's root layout parameters are not applied against
		// the container.
		View view = inflater.inflate(R.layout.train_detail_unselect_fragment_layout,null);
		toBUser = UserManager.getToBUser(context);
		// Guards against a null list so the adapter and the empty-state check start from an empty
		// list.
		if(course == null){
			course = new ArrayList<Course>();
		}
		if(refresdata_linlay == null){
			// Recreated: newInstance did not hand over the host's loading layout.
			refresdata_linlay = (LinearLayout) getActivity().findViewById(R.id.traindetail_refresdata_linlay);
		}
		// The adapter gets the plan so it can render each course against it, and this fragment
		// becomes its check-change listener.
		unselectedCourseListAdapter = new UnselectedCourseListAdapter(context, course,tabPlanListEntity);
		unselectedCourseListAdapter.setOnChangeListener(this);
		// The map returned by the adapter is kept here; checkChange shows its size and onClick
		// turns its entries into the course order.
		selectedPlanCourseMap = unselectedCourseListAdapter.getSelectedPlanCourseMap();
		initView(view);
		((TrainDetailActivity)getActivity()).setDataRefreshListener(new PlanInfoDataRefreshListener() {
			
			// Called by the host after its data load; it swaps in the server's unselected courses
			// and keeps the account balance as the order amount.
			@Override
			public void OnDataRefreshListener(PlanInfo planInfo) {
					// 项目下未选课程集合
					course = planInfo.getUnselected();
					// 订单金额
					orderMoney = planInfo.getAccount_balance();
				
					// Toggles the empty-state layout before the adapter is refreshed, the same
					// check the handler makes.
					if (course != null && course.size() > 0) {
						no_data_layout.setVisibility(View.GONE);
					} else {
						no_data_layout.setVisibility(View.VISIBLE);
					}
					
					unselectedCourseListAdapter.setCourselist(course);
					unselectedCourseListAdapter.notifyDataSetChanged();
				
			}
		});
		return view;
	}
	
	/**
	 * 初始化界面
	 * @param view
	 */
	private void initView(View view) {
		
		// The bottom bar is also the anchor that both popups are shown over.
		train_detail_unselect_bottom_ll = (LinearLayout) view.findViewById(R.id.train_detail_unselect_bottom_ll);

		train_detail_select_tv = (TextView) view.findViewById(R.id.train_detail_select_tv);
		train_detail_select_button = (Button) view.findViewById(R.id.train_detail_select_button);
		train_detail_select_button.setOnClickListener(this);
		train_detail_select_tv.setVisibility(View.GONE);
		

		no_data_iv = (ImageView) view.findViewById(R.id.no_data_iv);
		no_data_tv = (TextView) view.findViewById(R.id.no_data_tv);
		no_data_tv.setText("已无未选课程");
		no_data_layout = (LinearLayout) view.findViewById(R.id.no_data_layout);
		
		// 根据计划状态设置底部按钮
		int planStatus = tabPlanListEntity.getStatus();
		// Status decides the button: 0 and 4 show "我要参加" with no count, 2 and 3 show "确定选课" with
		// the count, 1 picks between those by pay method 1, and 5 only hides the count, leaving
		// the layout's own button text.
		switch (planStatus) {
		case 0:
			train_detail_select_tv.setVisibility(View.GONE);
			train_detail_select_button.setText("我要参加");
			break;
		case 1:
			int FPayWay = tabPlanListEntity.getPay_method();// 支付方式
			if (FPayWay == 1) {
				train_detail_select_tv.setVisibility(View.VISIBLE);
				// With two courses selected, for example, the label reads "已经选择了2门课".
				train_detail_select_tv.setText(String.format("已经选择了%1$s门课", selectedPlanCourseMap.size()));
				train_detail_select_button.setText("确定选课");
			} else {
				train_detail_select_tv.setVisibility(View.GONE);
				train_detail_select_button.setText("我要参加");
			}
			break;
		case 2:
			train_detail_select_tv.setVisibility(View.VISIBLE);
			train_detail_select_tv.setText(String.format("已经选择了%1$s门课", selectedPlanCourseMap.size()));
			train_detail_select_button.setText("确定选课");
			break;
		case 3:
			train_detail_select_tv.setVisibility(View.VISIBLE);
			train_detail_select_tv.setText(String.format("已经选择了%1$s门课", selectedPlanCourseMap.size()));
			train_detail_select_button.setText("确定选课");
			break;
		case 4:
			train_detail_select_tv.setVisibility(View.GONE);
			train_detail_select_button.setText("我要参加");
			break;
		case 5:
			train_detail_select_tv.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
		course_list_lv =(ListView)view.findViewById(R.id.unselect_course_list_lv);
		course_list_lv.setAdapter(unselectedCourseListAdapter);
		
		course_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				//跳转到课程详细
				Course tabPlanCourInfo = (Course)parent.getItemAtPosition(position);
				Intent intent = new Intent(context, CourseDetailActivity.class);
				intent.putExtra("CourseId",tabPlanCourInfo.getId());
				intent.putExtra("planStatus", tabPlanListEntity.getStatus());
				intent.putExtra("imageUrl", tabPlanCourInfo.getImage_url());
				// The detail screen is opened with its download and select options turned off,
				// since selection happens in this list.
				intent.putExtra("showDown", false);
				intent.putExtra("showSelect", false);
				intent.putExtra("tabPlanPlancourInfo", tabPlanCourInfo);
				startActivity(intent);
				ActivityTool.setAcitiityAnimation((Activity)context, 0);
			}
		});
	}
	
	
	
	
	
	@Override
	public void checkChange() {
		
		train_detail_select_tv.setVisibility(View.VISIBLE);
		train_detail_select_tv.setText(String.format("已经选择了%1$s门课", selectedPlanCourseMap.size()));
		train_detail_select_button.setText("确定选课");
	}






	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the selection so that ticks made before this fragment was destroyed are not shown
		// or ordered next time.
		unselectedCourseListAdapter.getSelectedPlanCourseMap().clear();
	}






	@Override
	public void onStop() {
		super.onStop();
	}






	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared when the view is torn down as well, since a later onCreateView builds a new
		// adapter over the same fragment.
		unselectedCourseListAdapter.getSelectedPlanCourseMap().clear();
	}






	@Override
	public void onClick(View v) {
		// Without a network connection the click does nothing and shows no message.
		if(v == train_detail_select_button){
			if(NetUtil.isNetworkAvalible(context)){
				int FPayWay = tabPlanListEntity.getPay_method();// 支付方式
				// Pay method -1 is rejected before the button text is looked at, so neither flow
				// starts for such plans.
				if(FPayWay == -1){
					Toast.makeText(context, "该计划不支持手机激活或购买,请到网页操作后再于手机上学习.", Toast.LENGTH_LONG).show();
				}else{
					// The action follows the label that initView or checkChange put on the button,
					// so a change to those strings must be made here too.
					if(train_detail_select_button.getText().equals("我要参加")){
						// Pay method 0 orders the plan online, 2 asks for an activation card, 3
						// lets the user choose card or online payment, 4 pays offline; any other
						// value, 1 included, does nothing here.
						switch (FPayWay) {
						case -1:
							Toast.makeText(context, "该计划不支持手机激活或购买,请到网页操作后再于手机上学习.", Toast.LENGTH_LONG).show();
							break;
						case 0:
							createPlanOrderByNet(toBUser.getLogin_name(),tabPlanListEntity.getId());
							break;
						case 2:
							/** 直接显示体验卡激活界面 */
							popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
							// 点击其他区域（除输入框区域外）使其消失
							popupWindow.setFocusable(true);
							// A background drawable is set together with outside touch so taps
							// outside the window can dismiss it.
							popupWindow.setBackgroundDrawable(new BitmapDrawable());
							popupWindow.setOutsideTouchable(true);
							// 弹出popupWindow时，设置动画
							popupWindow.setAnimationStyle(R.style.AnimationPreview);
							activationCardPopup(popupWindow);
							break;
						case 3:
							/** 显示学习卡与网银选择界面 */
							popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
							// 点击其他区域（除输入框区域外）使其消失
							popupWindow.setFocusable(true);
							popupWindow.setBackgroundDrawable(new BitmapDrawable());
							popupWindow.setOutsideTouchable(true);
							popupActivityTypeView = LayoutInflater.from(context).inflate(R.layout.train_activatetype, null);
							popupWindow.setContentView(popupActivityTypeView);
							// 弹出popupWindow时，设置动画
							popupWindow.setAnimationStyle(R.style.AnimationPreview);
							// Shown centred over the bottom bar, filling the screen because of the
							// MATCH_PARENT size.
							popupWindow.showAtLocation(train_detail_unselect_bottom_ll, Gravity.CENTER, 0, 0);
							Button activatetype_bycard_btn = (Button) popupActivityTypeView.findViewById(R.id.activatetype_bycard_btn);
							activatetype_bycard_btn.setOnClickListener(new View.OnClickListener() {
	
								@Override
								public void onClick(View v) {
									// Reuses the same window: activationCardPopup dismisses it,
									// swaps in the card form and shows it again.
									activationCardPopup(popupWindow);
								}
							});
							Button activatetype_bybankcard_btn = (Button) popupActivityTypeView.findViewById(R.id.activatetype_bybankcard_btn);
							activatetype_bybankcard_btn.setOnClickListener(new View.OnClickListener() {
	
								@Override
								public void onClick(View v) {
									popupWindow.dismiss();
									// The chooser is closed before the order request so the
									// progress dialog and payment screen are not hidden behind it.
									createPlanOrderByNet(toBUser.getLogin_name(),tabPlanListEntity.getId());
								}
							});
							Button activatetype_cancel_btn = (Button) popupActivityTypeView.findViewById(R.id.activatetype_cancel_btn);
							activatetype_cancel_btn.setOnClickListener(new View.OnClickListener() {
	
								@Override
								public void onClick(View v) {
	
									popupWindow.dismiss();
								}
							});
							break;
						case 4:
							directPaymentByNet(toBUser.getLogin_name(),tabPlanListEntity.getId());
							break;
						default:
							break;
						}
					}else if(train_detail_select_button.getText().equals("确定选课")){
						// An empty map shows a prompt instead of creating an order.
						if(selectedPlanCourseMap != null && selectedPlanCourseMap.size() > 0){
							String FPlanId = tabPlanListEntity.getId();	
							StringBuffer str1 = new StringBuffer();
							String FEntityIds;
							orderCourses = new ArrayList<Course>();
							Iterator<Map.Entry<String, Course>> iter = selectedPlanCourseMap.entrySet().iterator();
							while(iter.hasNext()){
								Map.Entry<String, Course> entry = (Map.Entry<String, Course>) iter.next();
								Course tabPlanCourInfo = entry.getValue();
								FEntityIds = tabPlanCourInfo.getEntity_id();
								str1.append(FEntityIds).append(",");
								orderCourses.add(tabPlanCourInfo);
							}
							// Drops the trailing comma: entity ids "a" and "b" build "a,b," and
							// become "a,b"; the size check above keeps the buffer from being
							// empty.
							FEntityIds = str1.substring(0,str1.length()-1);
							// No order is sent until the user confirms in the dialog.
							CreateOrderAlert(FPlanId,FEntityIds);
						}else{
							Toast.makeText(context, "请选择课程.", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
	}
	/**
	 * 直接缴费
	 * @param UserName
	 * @param plan_id
	 */
	public void directPaymentByNet(String UserName,String plan_id){
		
		// The URL carries the logged-in user's login name and the plan id; the request goes
		// through HttpUtil.postHttpsData.
		String url = MApi.offlinePay(toBUser.getLogin_name(),plan_id);
		HttpUtil.HttpsListener httpsListener = new HttpUtil.HttpsListener() {

			@Override
			protected void onPreGet() {
				super.onPreGet();
				// The same toggle call runs once here and once on each response path, so the
				// dialog opened before the request is closed after it.
				Utils.toggleProgressDialog(context);
			}
			
			@Override
			protected void onPostGet(HttpResponse httpResponse) {
				super.onPostGet(httpResponse);
				if(httpResponse == null){
					Utils.toggleProgressDialog(context);
					Toast.makeText(context, "请求失败,稍后重试", Toast.LENGTH_SHORT).show();
				}else{
					int code = httpResponse.getResponseCode();
					switch (code) {
					case 200:
					case 201:
						String body = httpResponse.getResponseBody();
						try {
							JSONObject jsonObject = new JSONObject(body);
							// getInt throws if "status" is missing; the catch only logs, and the
							// progress dialog is still toggled after the switch.
							int ret = jsonObject.getInt("status");
							String message = jsonObject.optString("message");
							// Status 0 means the plan is joined: the selection is cleared, the
							// local plan is marked status 2 and the host reloads with flag 4.
							if(ret == 0){
								selectedPlanCourseMap.clear();
								checkChange();
								tabPlanListEntity.setStatus(2);
								onRefreshListener.refresh(4);
							}else{
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						break;
					// Codes other than 200, 201 and 408 close the progress dialog without any
					// message.
					case 408: //网络超时
						Toast.makeText(context, "网络超时,稍后重试", Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
					}
					Utils.toggleProgressDialog(context);
				}
			}
		};
		
		HttpUtil.postHttpsData(url, httpsListener);
	}
	/** 体验卡弹出界面 */
	private void activationCardPopup(PopupWindow popupWindow){

		// Dismissed first so the window can be shown again with new content, whether it held the
		// payment chooser or nothing yet.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		popupActivationView = LayoutInflater.from(context).inflate(R.layout.popup_activation_card_layout,null);
		popupWindow.setContentView(popupActivationView);
		 // 居中显示
        popupWindow.showAtLocation(train_detail_unselect_bottom_ll,Gravity.CENTER, 0, 0);
		final EditText popup_activation_card_num_et = (EditText) popupActivationView.findViewById(R.id.popup_activation_card_num_et);
		final EditText popup_activation_et = (EditText) popupActivationView.findViewById(R.id.popup_activation_et);
		Button popup_cancle_button = (Button) popupActivationView.findViewById(R.id.popup_cancle_button);
		popup_cancle_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}
			}
		});
		Button popup_activation_button = (Button) popupActivationView.findViewById(R.id.popup_activation_button);
		popup_activation_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String cardNum = popup_activation_card_num_et.getEditableText().toString();
				String activation = popup_activation_et.getEditableText().toString();
				// Both fields must be non-empty before the card request is sent; each empty field
				// gets its own message.
				if(cardNum == null || "".equals(cardNum)){
					Toast.makeText(context, "卡号不能为空", Toast.LENGTH_SHORT).show();
				}else if(activation == null || "".equals(activation)){
					Toast.makeText(context, "激活码不能为空", Toast.LENGTH_SHORT).show();
				}else{
					activateTaskByActivateCardByNet(popupWindow, tabPlanListEntity.getId(), cardNum, activation);
				}
			}
		});
	}
	/**
	 * 根据体验卡激活
	 * @param plan_id  计划ID
	 * @param card_no  卡号
	 * @param card_pass 密码
	 */
	public void activateTaskByActivateCardByNet(final PopupWindow popupWindow,String plan_id,String card_no,String card_pass){
		
		// Card number and activation code are sent in the URL built by MApi.cardPay.
		String url = MApi.cardPay(toBUser.getLogin_name(), plan_id, card_no, card_pass);
		HttpUtil.HttpsListener httpsListener = new HttpUtil.HttpsListener() {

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
					Toast.makeText(context, "请求失败,稍后重试", Toast.LENGTH_SHORT).show();
				}else{
					int code = httpResponse.getResponseCode();
					switch (code) {
					case 200:
					case 201:
						String body = httpResponse.getResponseBody();
						try {
							JSONObject jsonObject = new JSONObject(body);
							int ret = jsonObject.getInt("status");
							String msg = jsonObject.optString("message");
							// On success the popup stays open until this point, so a failed
							// activation leaves the form up for another try with the server's
							// message shown.
							if(ret == 0){//状态值为0,则关闭窗口,修改相应的状态值为2
								selectedPlanCourseMap.clear();
								checkChange();
								tabPlanListEntity.setStatus(2);
								onRefreshListener.refresh(2);
								// The null check lets the method be called without a popup.
								if(popupWindow != null)
									if(popupWindow.isShowing()){
										popupWindow.dismiss();
									}
								
							}else{
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						break;
					case 408: //网络超时
						Toast.makeText(context, "网络超时,稍后重试", Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
					}
					Utils.toggleProgressDialog(context);
				}
			}
		};
		HttpUtil.postHttpsData(url, httpsListener);	
	}
	/**
	 * 生成计划订单
	 * @param userName
	 * @param PlanId
	 */
	public void createPlanOrderByNet(String userName,String PlanId){
			
		String url = MApi.createPlanOrder(userName, PlanId);
		HttpUtil.HttpsListener httpsListener = new HttpUtil.HttpsListener() {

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
					Toast.makeText(context, "请求失败,稍后重试", Toast.LENGTH_SHORT).show();
				}else{
					int code = httpResponse.getResponseCode();
					switch (code) {
					case 200:
					case 201:
						String body = httpResponse.getResponseBody();
						try {
							// The body is parsed under the "RONGXUENEW_JSON" root; getRet and
							// getMsg give the result code and the server message.
							ResponseJsonUtil rjs = new ResponseJsonUtil(body, "RONGXUENEW_JSON");
							String msg = rjs.getMsg();
							int ret = rjs.getRet();
							if(ret == 0){
								OrderInfo orderInfo = 
									(OrderInfo) rjs.toJsonNode(rjs.getRootNode(), "order", new TypeToken<OrderInfo>(){}.getType());
								 if(orderInfo != null){
										Intent intent = new Intent(context, PlanOrderPayActivity.class);
										intent.putExtra("shopOrderInfo", orderInfo);
										intent.putExtra("thum_logo", tabPlanListEntity.getImage_url());
										((Activity)context).startActivityForResult(intent,0);
								 }else{
									 selectedPlanCourseMap.clear();
										checkChange();
										tabPlanListEntity.setStatus(2);
										onRefreshListener.refresh(4);
								 }
							}else{
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						break;
					case 408: //网络超时
						Toast.makeText(context, "网络超时,稍后重试", Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
					}
					Utils.toggleProgressDialog(context);
				}
			}
		};
		
		HttpUtil.postHttpsData(url, httpsListener);	
	}
	
	
	/**
	 * 生成选课订单
	 * @param UserName
	 * @param PlanId
	 * @param EntityIds
	 */
	public void createCourseOrderByNet(String UserName,String PlanId,String EntityIds){
		// EntityIds is the comma-joined list built in onClick.
		String url = MApi.createCourseOrder(UserName, PlanId, EntityIds);
		HttpUtil.HttpsListener httpsListener = new HttpUtil.HttpsListener() {

			@Override
			protected void onPreGet() {
				super.onPreGet();
				Utils.toggleProgressDialog(context);
			}
			
			@Override
			protected void onPostGet(HttpResponse httpResponse) {
				super.onPostGet(httpResponse);
				// A null response gets no message here; the toggle at the end still closes the
				// progress dialog on every path.
				if(httpResponse != null){
					int code = httpResponse.getResponseCode();
					switch (code) {
					case 200:
					case 201:
						String body = httpResponse.getResponseBody();
						try {
							ResponseJsonUtil rjs = new ResponseJsonUtil(body, "RONGXUENEW_JSON");
							String msg = rjs.getMsg();
							int ret = rjs.getRet();
							if(ret == 0){
								OrderInfo orderInfo = 
									(OrderInfo) rjs.toJsonNode(rjs.getRootNode(), "order", new TypeToken<OrderInfo>(){}.getType());
								 if(orderInfo != null){
									 Intent intent = new Intent(context, PlanOrderPayActivity.class);
										// The selection is cleared before either screen opens, so
										// returning to this list shows no courses ticked.
										selectedPlanCourseMap.clear();
										// 金额大于0时进入支付界面,否则跳转到订单列表
										if(orderInfo.getAmount() > 0){
											Toast.makeText(context, "订单已生成，请尽快支付.", Toast.LENGTH_SHORT).show();
											intent.putExtra("shopOrderInfo", orderInfo);
											intent.putExtra("orderCourses", (Serializable)orderCourses);
											startActivity(intent);
											ActivityTool.setAcitiityAnimation((Activity)context, 0);
											orderCourses.clear();
										}else{
											intent = new Intent(context, MyOrderActivity.class);
											intent.putExtra("toPaidOrder", true);
											startActivity(intent);
											ActivityTool.setAcitiityAnimation((Activity)context, 0);
											// Finishes the hosting detail activity, so the user
											// lands on the order list without this screen below
											// it.
											getActivity().finish();
										}	
								 }else{
									 selectedPlanCourseMap.clear();
										checkChange();
										tabPlanListEntity.setStatus(2);
										onRefreshListener.refresh(4);
								 }
							}else{
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						break;
					case 408: //网络超时
						Toast.makeText(context, "网络超时,稍后重试", Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
					}
				}
				Utils.toggleProgressDialog(context);
			}
		};
		HttpUtil.postHttpsData(url, httpsListener);	
	}
	
	
	
	
	@Override
    public void onResume() {
            super.onResume();
            MobclickAgent.onPageStart("未选课程列表");
            // Each resume asks the host to reload, and the host's data callback registered in
            // onCreateView then refreshes the list.
            if(NetUtil.isNetworkAvalibleService(context)){
            	((TrainDetailActivity) getActivity()).getDataByNet();
            }else{
            	refresdata_linlay.setVisibility(View.GONE);
            }
    }
	
	@Override
	 public void onPause() {
         super.onPause();
         // Ends the page timing started in onResume under the same page name.
         MobclickAgent.onPageEnd("未选课程列表");
 }
	/** 创建订单确认对话框 */
private void CreateOrderAlert(final String PlanId,final String EntityIds) {
		 final String planId = PlanId;
		 final String entryIds = EntityIds;
		// A new content view is inflated on each call, while the dialog itself is reused.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_commit, null);
		Button commit = (Button) view.findViewById(R.id.dialog_commit_button);
		commit.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				// The order is sent before the dialog is dismissed; the request's own progress
				// dialog takes over the screen.
				createCourseOrderByNet(toBUser.getLogin_name(),planId,entryIds);
				dialog.dismiss();
			 }
	 });
		Button cancel = (Button) view.findViewById(R.id.dialog_cancel_im);
		cancel.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) { 
				dialog.dismiss(); 
			} 
		 });
		TextView comment_showinfo = (TextView) view.findViewById(R.id.dialog_commit_message);
		comment_showinfo.setText(context.getString(R.string.createorder));
		// Created once and kept in the dialog field, so later confirmations show the same dialog
		// with fresh content.
		if (dialog == null) {
			dialog = (new AlertDialog.Builder(context)).create();
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
		// The content is set after show so it replaces the default alert layout that the dialog
		// builds when shown.
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
}
	/**
	 * Lets the host reload the plan after this fragment changes it; the int tells the host which
	 * flow triggered the reload.
	 */
	public interface RefreshListener {
		void refresh(int triggerFlag);
	}
}
