/*
 * Lists a training plan's unselected courses and drives the bottom button that either joins the
 * plan or confirms the ticked courses. The host TrainDetailActivity supplies the plan entity,
 * pushes fresh course lists through a PlanInfoDataRefreshListener, and receives refresh callbacks.
 * The button's label doubles as its state: initView sets it from plan status and pay method,
 * checkChange overwrites it, and onClick branches on its text. The join branch routes by pay
 * method to plan-order creation, an activation-card popup, a chooser popup or offline payment. The
 * confirm branch joins the selected courses' entity ids and asks for confirmation before creating
 * a course order; each successful server call clears the selection and asks the host to refresh.
 */
package com.ixdalio.planmodule.fragment;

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

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.activity.CourseDetailActivity;
import com.ixdalio.planmodule.activity.MyOrderActivity;
import com.ixdalio.planmodule.activity.PlanOrderPayActivity;
import com.ixdalio.planmodule.activity.TrainDetailActivity;
import com.ixdalio.planmodule.adapter.UnselectedCourseListAdapter;
import com.ixdalio.planmodule.config.MApi;
import com.ixdalio.planmodule.entity.Course;
import com.ixdalio.planmodule.entity.OrderInfo;
import com.ixdalio.planmodule.entity.PlanInfo;
import com.ixdalio.planmodule.entity.PlanListEntity;
import com.ixdalio.planmodule.listener.PlanInfoDataRefreshListener;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.planmodule.utils.PreferenceUtils;
import com.ixdalio.planmodule.utils.ResponseJsonUtil;
import com.ixdalio.planmodule.utils.Utils;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter calls back into checkChange when a course is ticked or unticked; the bottom button
 * is handled by onClick.
 */
public class TrainDetailItemUnselectedFragment extends Fragment implements UnselectedCourseListAdapter.CheckChangeListener, View.OnClickListener {

    private String TAG = "TrainDetailItemUnselectedFragment";
    private Context context;
    private UnselectedCourseListAdapter unselectedCourseListAdapter = null;
    /**
     * Backing list for the adapter. It is replaced wholesale by the host's data refresh, never
     * edited in place here.
     */
    private List<Course> course;
    private ListView course_list_lv;
    /**
     * Plan entity obtained from the host in onCreate. Its status picks the button label, and its
     * pay method picks the join path. Success handlers set its status to 2 locally.
     */
    private PlanListEntity tabPlanListEntity;
    private ImageView no_data_iv;
    private TextView no_data_tv;
    private LinearLayout no_data_layout;
    private LinearLayout refresdata_linlay;

    private String FPlanName;
    private String FPlanNo;
    private int FCourpriceFlag;

    private Button train_detail_select_button;
    /**
     * Filled from the plan entity in onCreate; the request methods read the id from
     * tabPlanListEntity again instead of using this field.
     */
    private String planId = null;
    /**
     * Overwritten with the account balance on every data refresh from the host.
     */
    private double orderMoney;
    private View popupActivationView;

    /**
     * Read once from preferences in onCreateView and reused for every request the fragment sends.
     */
    private String loginName;

    private LinearLayout train_detail_unselect_bottom_ll;
    private TextView train_detail_select_tv;

    /**
     * Selection taken from the adapter in onCreateView. Its size feeds the "selected N courses"
     * text, and its entries become the order in onClick.
     */
    private Map<String, Course> selectedPlanCourseMap = null;
    /**
     * Created lazily on the first confirmation and reused, with fresh content, for later ones.
     */
    Dialog dialog;
    /**
     * Courses of the most recent confirmation. They are handed to the payment screen and cleared
     * after it starts.
     */
    private List<Course> orderCourses;

    /**
     * One window shared by the join paths; activationCardPopup swaps its content instead of
     * opening a second window.
     */
    private PopupWindow popupWindow;
    private View popupActivityTypeView;

    // 刷新未选课程列表
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Whatever message arrives, the empty-state layout is shown when the list is null or
            // empty, and the list is then pushed to the adapter and redrawn.
            if(course != null && course.size() > 0) {
                no_data_layout.setVisibility(View.GONE);
            } else {
                no_data_layout.setVisibility(View.VISIBLE);
            }
            unselectedCourseListAdapter.setCourselist(course);
            unselectedCourseListAdapter.notifyDataSetChanged();
        }
    };


    /**
     * Public no-arg constructor, which the framework needs to recreate the fragment; fields set by
     * newInstance are absent after a recreate.
     */
    public TrainDetailItemUnselectedFragment() {
        super();
    }

    private static final int REFRESH_LOCAL_DATA = 0;
    private static final int REFRESH_SERVER_DATA = 1;

    private RefreshListener onRefreshListener;

    /**
     * Callback to the host carrying a status code; the success handlers here pass 2 or 4.
     */
    public interface RefreshListener{
        void refresh(int status);
    }

    /**
     * Set by whoever creates the fragment; onCreate installs a host-forwarding listener only if
     * this was never called.
     */
    public void setOnRefreshListener(RefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * The fragment takes its state from here, or from its host activity when the system recreates
     * it. context must be a TrainDetailActivity, since onCreate casts it, and mRefreshLayout is
     * hidden in onResume when there is no network.
     */
    public static TrainDetailItemUnselectedFragment newInstance(Context context, LinearLayout mRefreshLayout,
                                                                List<Course> course){
        TrainDetailItemUnselectedFragment unselectedFragment = new TrainDetailItemUnselectedFragment();
        // The three values are kept in plain fields rather than an arguments Bundle, so a
        // recreated instance starts with them null and onCreate and onCreateView fill them again.
        unselectedFragment.context = context;
        unselectedFragment.course = course;
        unselectedFragment.refresdata_linlay = mRefreshLayout;
        return unselectedFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取 计划列表查询到的 计划信息
        if(context == null){
            // During onCreate the fragment is attached, so getActivity returns the host, which
            // this class then treats as a TrainDetailActivity.
            context = getActivity();
        }
        if(context != null){
            tabPlanListEntity = ((TrainDetailActivity)context).getTabPlanList();
            if(tabPlanListEntity == null){
                // Recreated: the host has not read its intent yet when restored fragments are created.
                tabPlanListEntity = (PlanListEntity) getActivity().getIntent().getSerializableExtra("tabPlanList");
            }
            // Taken after the intent fallback so a recreated fragment still gets an id.
            planId = tabPlanListEntity.getId();
            if(onRefreshListener == null){
                // Recreated: getItem did not hand over its listener, so refreshes go to the host directly.
                onRefreshListener = new RefreshListener() {
                    @Override
                    public void refresh(int status) {
                        ((TrainDetailActivity)context).refresh(status);
                    }
                };
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.train_detail_unselect_fragment_layout,null);

        // Read before the adapter is built so every later request has the user name ready.
        loginName = new PreferenceUtils(context).getToBUser();
        // The adapter and the empty-state check are given an empty list rather than null on first
        // creation.
        if(course == null){
            course = new ArrayList<Course>();
        }
        if(refresdata_linlay == null){
            // Recreated: newInstance did not hand over the host's loading layout.
            refresdata_linlay = (LinearLayout) getActivity().findViewById(R.id.traindetail_refresdata_linlay);
        }
        // The adapter also receives the plan entity, so it is built after onCreate has filled
        // tabPlanListEntity.
        unselectedCourseListAdapter = new UnselectedCourseListAdapter(context, course, tabPlanListEntity);
        unselectedCourseListAdapter.setOnChangeListener(this);
        // Must run before initView, which reads the map's size when the plan status shows the
        // selection count.
        selectedPlanCourseMap = unselectedCourseListAdapter.getSelectedPlanCourseMap();
        initView(view);

        ((TrainDetailActivity)getActivity()).setDataRefreshListener(new PlanInfoDataRefreshListener() {
            @Override
            public void OnDataRefreshListener(PlanInfo planInfo) {
                // Each refresh replaces the list and the balance, then applies the same
                // empty-state rule as the handler: empty or null shows the no-data layout.
                course = planInfo.getUnselected();
                orderMoney = planInfo.getAccount_balance();
                if(course != null && course.size() > 0) {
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

    private void initView(View view) {

        train_detail_unselect_bottom_ll = (LinearLayout)view.findViewById(R.id.train_detail_unselect_bottom_ll);
        train_detail_select_tv = (TextView)view.findViewById(R.id.train_detail_select_tv);
        train_detail_select_button = (Button)view.findViewById(R.id.train_detail_select_button);
        // The fragment itself handles the click; onClick compares the view with this button.
        train_detail_select_button.setOnClickListener(this);

        // Hidden by default; only the statuses below that show a selection count make it visible.
        train_detail_select_tv.setVisibility(View.GONE);

        no_data_iv = (ImageView)view.findViewById(R.id.no_data_iv);
        no_data_tv = (TextView)view.findViewById(R.id.no_data_tv);
        no_data_tv.setText("已无未选课程");
        no_data_layout = (LinearLayout)view.findViewById(R.id.no_data_layout);

        // 按计划状态设置底部按钮
        int planStatus = tabPlanListEntity.getStatus();
        // Example: status 1 with pay method 1 shows "selected 0 courses" and the confirm label,
        // while status 1 with any other pay method shows the join label. Status 5 and unknown
        // statuses keep the layout's own button text, so onClick acts only if that text equals one
        // of the two labels.
        switch (planStatus){
            case 0:
                train_detail_select_tv.setVisibility(View.GONE);
                train_detail_select_button.setText("我要参加");
                break;
            case 1:
                int FPayWay = tabPlanListEntity.getPay_method();
                if (FPayWay == 1) {
                    train_detail_select_tv.setVisibility(View.VISIBLE);
                    train_detail_select_tv.setText(String.format("已经选择了%1$s门课", selectedPlanCourseMap.size()));
                    train_detail_select_button.setText("确定选课");
                    // This break leaves the switch, so the lines below in case 1 run only for pay
                    // methods other than 1.
                    break;
                }
                train_detail_select_tv.setVisibility(View.GONE);
                train_detail_select_button.setText("我要参加");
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
        course_list_lv = (ListView)view.findViewById(R.id.unselect_course_list_lv);
        course_list_lv.setAdapter(unselectedCourseListAdapter);
        course_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The tapped course is read back from the adapter by position and sent with its
                // id, image and the plan status.
                Course tabPlanCourInfo = (Course)parent.getItemAtPosition(position);
                Intent intent = new Intent(context,CourseDetailActivity.class);
                intent.putExtra("CourseId",tabPlanCourInfo.getId());
                intent.putExtra("planStatus",tabPlanListEntity.getStatus());
                intent.putExtra("imageUrl",tabPlanCourInfo.getImage_url());
                // Both flags are false, so the detail screen is opened with its download and
                // select options turned off.
                intent.putExtra("showDown", false);
                intent.putExtra("showSelect", false);
                // putExtra accepts the Course object itself, so Course is Serializable or
                // Parcelable.
                intent.putExtra("tabPlanPlancourInfo", tabPlanCourInfo);
                startActivity(intent);
            }

        });
    }

    // 选中、取消
    @Override
    public void checkChange() {
        // Also called after successful payments with an emptied map, which leaves "selected 0
        // courses" and the confirm label shown whatever the plan status is.
        train_detail_select_tv.setVisibility(View.VISIBLE);
        train_detail_select_tv.setText(String.format("已经选择了%1$s门课", selectedPlanCourseMap.size()));
        train_detail_select_button.setText("确定选课");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the adapter's selection when the fragment goes away.
        unselectedCourseListAdapter.getSelectedPlanCourseMap().clear();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing on view teardown too means ticks are not kept when the view is rebuilt while
        // the fragment lives on.
        unselectedCourseListAdapter.getSelectedPlanCourseMap().clear();
    }

    @Override
    public void onClick(View v) {
        if(v == train_detail_select_button) {
            // With no network the click does nothing, and no message is shown.
            if(!NetUtil.isNetworkAvalible(context)) {
                return;
            }
            int FPayWay = tabPlanListEntity.getPay_method();
            // Pay method -1 is rejected before the label is examined, whichever label the button
            // shows.
            if (FPayWay == -1) {
                Toast.makeText(context, "该计划不支持手机激活或购买,请到网页操作后再于手机上学习.", Toast.LENGTH_LONG).show();
                return;
            }
            // The label set in initView or checkChange decides the branch; the exact strings must
            // match those assignments.
            if (train_detail_select_button.getText().equals("我要参加")) {
                switch (FPayWay) {
                    case -1:
                        Toast.makeText(context, "该计划不支持手机激活或购买,请到网页操作后再于手机上学习.", Toast.LENGTH_LONG).show();
                        break;
                    case 0:
                        // Pay method 0 goes straight to plan-order creation, which either opens
                        // the payment screen or treats the plan as joined.
                        createPlanOrderByNet(loginName, tabPlanListEntity.getId());
                        break;
                    case 2:
                        // Full-screen focusable window; the background drawable is what lets
                        // outside touches and the back key dismiss it.
                        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        popupWindow.setFocusable(true);
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.setOutsideTouchable(true);
                        popupWindow
                                .setAnimationStyle(R.style.AnimationPreview);
                        // Pay method 2 goes straight to the activation-card form inside the
                        // window.
                        activationCardPopup(popupWindow);
                        break;
                    case 3:
                        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        popupWindow.setFocusable(true);
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.setOutsideTouchable(true);

                        // Pay method 3 first shows a chooser; its card button swaps the same
                        // window's content to the activation-card form.
                        popupActivityTypeView = LayoutInflater.from(context).inflate(R.layout.train_activatetype, null);
                        popupWindow.setContentView(popupActivityTypeView);
                        popupWindow.setAnimationStyle(R.style.AnimationPreview);

                        popupWindow.showAtLocation(train_detail_unselect_bottom_ll, Gravity.CENTER, 0, 0);

                        Button activatetype_bycard_btn = (Button) popupActivityTypeView.findViewById(R.id.activatetype_bycard_btn);
                        activatetype_bycard_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activationCardPopup(popupWindow);
                            }
                        });
                        Button activatetype_bybankcard_btn = (Button) popupActivityTypeView
                                .findViewById(R.id.activatetype_bybankcard_btn);
                        activatetype_bybankcard_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                // The window is dismissed before the order request so the progress
                                // dialog is not hidden behind it.
                                createPlanOrderByNet(loginName, tabPlanListEntity.getId());
                            }
                        });
                        Button activatetype_cancel_btn = (Button) popupActivityTypeView
                                .findViewById(R.id.activatetype_cancel_btn);
                        activatetype_cancel_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });
                        break;
                    case 4:
                        // Pay method 4 sends an offline-payment request directly, with no popup.
                        directPaymentByNet(loginName, tabPlanListEntity.getId());
                        break;
                    default:
                        break;
                }
            } else if (train_detail_select_button.getText().equals("确定选课")) {
                // The non-empty check also guarantees that at least one trailing comma exists for
                // the trim below.
                if (selectedPlanCourseMap != null && selectedPlanCourseMap.size() > 0) {
                    String FPlanId = tabPlanListEntity.getId();
                    StringBuffer str = new StringBuffer();
                    // A new list each time, so only the courses of this confirmation reach the
                    // payment screen.
                    orderCourses = new ArrayList<Course>();
                    Iterator iter = selectedPlanCourseMap.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, Course> entry = (Map.Entry) iter.next();
                        Course tabPlanCourInfo = entry.getValue();
                        String FEntityIds = tabPlanCourInfo.getEntity_id();
                        str.append(FEntityIds);
                        str.append(",");
                        orderCourses.add(tabPlanCourInfo);
                    }
                    // Drops the trailing comma: entity ids "a1" and "b2" build "a1,b2," and are
                    // sent as "a1,b2". The order follows the map's iteration order.
                    String FEntityIds = str.substring(0, str.length() - 1);
                    // Nothing is sent until the user commits in the confirmation dialog.
                    CreateOrderAlert(FPlanId, FEntityIds);
                } else {
                    Toast.makeText(context, "请选择课程.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 线下支付
     *
     * @param plan_id 任务ID
     */
    public void directPaymentByNet(String UserName, String plan_id) {
        // The request is built from the loginName field and plan_id. onPreGet shows the progress
        // dialog and every onPostGet path toggles it once more, so a new early return must toggle
        // it as well.
        HttpUtil.postHttpsData(MApi.offlinePay(loginName, plan_id), new HttpUtil.HttpsListener() {
            @Override
            protected void onPreGet() {
                super.onPreGet();
                Utils.toggleProgressDialog(context);
            }

            @Override
            protected void onPostGet(HttpResponse httpResponse) {
                super.onPostGet(httpResponse);
                // A null response means the request itself failed; the dialog is toggled here
                // because the return skips the toggle at the end.
                if (httpResponse == null) {
                    Utils.toggleProgressDialog(context);
                    Toast.makeText(context, "请求失败,稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    // Codes other than 200, 201 and 408 produce no message but still reach the
                    // closing toggle.
                    switch (httpResponse.getResponseCode()) {
                        case 200:
                        case 201:
                            String body = httpResponse.getResponseBody();
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                // getInt throws when "status" is missing or not a number; the
                                // catch only prints it, so the user sees no message in that case.
                                int ret = jsonObject.getInt("status");
                                String message = jsonObject.optString("message");
                                if (ret == 0) {
                                    // On success the selection is emptied, the label reset through
                                    // checkChange, the local status set to 2, and the host told to
                                    // refresh.
                                    selectedPlanCourseMap.clear();
                                    checkChange();
                                    tabPlanListEntity.setStatus(2);
                                    // onRefreshListener is set through setOnRefreshListener, or
                                    // from the host in onCreate after a recreate, so it is called
                                    // here without a null check.
                                    onRefreshListener.refresh(4);
                                } else {
                                    // On a non-zero status the server's own message is shown
                                    // as-is.
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 408:
                            Toast.makeText(context, "网络超时,稍后重试", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    Utils.toggleProgressDialog(context);
                }
            }
        });
    }

    /**
     * 弹出激活卡输入框
     *
     * @param popupWindow
     */
    private void activationCardPopup(final PopupWindow popupWindow) {
        // When called from the chooser the window is already open; it is closed and reopened with
        // the card form as its new content.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupActivationView = LayoutInflater.from(context).inflate(R.layout.popup_activation_card_layout, null);
        popupWindow.setContentView(popupActivationView);
        // Centred over the bottom bar's window; the view is only the anchor for finding that
        // window.
        popupWindow.showAtLocation(train_detail_unselect_bottom_ll, Gravity.CENTER, 0, 0);
        final EditText popup_activation_card_num_et = (EditText) popupActivationView.findViewById(R.id.popup_activation_card_num_et);
        final EditText popup_activation_et = (EditText) popupActivationView.findViewById(R.id.popup_activation_et);
        Button popup_cancle_button = (Button) popupActivationView.findViewById(R.id.popup_cancle_button);
        popup_cancle_button.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        Button popup_activation_button = (Button) popupActivationView.findViewById(R.id.popup_activation_button);
        popup_activation_button.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String card_no = popup_activation_card_num_et.getEditableText().toString();
                String card_pass = popup_activation_et.getEditableText().toString();
                // Card number is checked before the code, so when both are empty only the
                // card-number message appears.
                if (card_no != null && !"".equals(card_no)) {
                    if (card_pass != null && !"".equals(card_pass)) {
                        // The window is passed along so it can be closed only after a successful
                        // activation.
                        activateTaskByActivateCardByNet(popupWindow, tabPlanListEntity.getId(), card_no,
                                card_pass);
                    } else {
                        Toast.makeText(context, "激活码不能为空", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "卡号不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 使用激活卡激活任务
     *
     * @param card_no   激活卡号
     * @param card_pass 激活码
     * @return void
     */
    public void activateTaskByActivateCardByNet(final PopupWindow popupWindow, String plan_id, String card_no, String card_pass) {                HttpUtil.postHttpsData(MApi.cardPay(loginName, plan_id, card_no,card_pass), new HttpUtil.HttpsListener() {
        // Same progress-dialog pairing as the offline payment: one toggle in onPreGet and exactly
        // one in each onPostGet path.
        @Override
        protected void onPreGet() {
            super.onPreGet();
            Utils.toggleProgressDialog(context);
        }

        @Override
        protected void onPostGet(HttpResponse httpResponse) {
            super.onPostGet(httpResponse);
            if (httpResponse == null){
                Utils.toggleProgressDialog(context);
                Toast.makeText(context, "请求失败,稍后重试", Toast.LENGTH_SHORT).show();
                return;
            }else {
                switch (httpResponse.getResponseCode()) {
                    case 200:
                    case 201:
                        String body = httpResponse.getResponseBody();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // Any parse failure, not only JSON errors, is caught below and printed
                            // without a message to the user.
                            int ret = jsonObject.getInt("status");
                            String msg = jsonObject.optString("message");
                            if (ret == 0) {
                                selectedPlanCourseMap.clear();
                                checkChange();
                                tabPlanListEntity.setStatus(2);
                                // This path reports status 2 to the host, while the other success
                                // paths report 4.
                                onRefreshListener.refresh(2);
                                // The window stays open on failure, so the user can correct the
                                // card number or code and retry.
                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            } else {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 408:
                        Toast.makeText(context, "网络超时,稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                }
                Utils.toggleProgressDialog(context);
            }
        }
    });
    }

    /**
     * 生成订单号
     *
     * @param PlanId 任务ID
     * @return void
     */
    public void createPlanOrderByNet(String userName, String PlanId) {
        // Unlike the offline and card paths, the reply is parsed with ResponseJsonUtil and may
        // carry an order.
        HttpUtil.postHttpsData(MApi.createPlanOrder(userName, PlanId), new HttpUtil.HttpsListener() {
            @Override
            protected void onPreGet() {
                super.onPreGet();
                Utils.toggleProgressDialog(context);
            }

            @Override
            protected void onPostGet(HttpResponse httpResponse) {
                super.onPostGet(httpResponse);
                if (httpResponse == null){
                    Utils.toggleProgressDialog(context);
                    Toast.makeText(context, "请求失败,稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    switch (httpResponse.getResponseCode()) {
                        case 200:
                        case 201:
                            String body = httpResponse.getResponseBody();
                            try {
                                ResponseJsonUtil rjs = new ResponseJsonUtil(body, "RONGXUENEW_JSON");
                                String msg = rjs.getMsg();
                                int ret = rjs.getRet();
                                if (ret == 0) {
                                    // The "order" node is mapped to an OrderInfo. When there is
                                    // none, the plan is treated as joined exactly as in the
                                    // offline-payment success branch.
                                    OrderInfo orderInfo = (OrderInfo) rjs.toJsonNode(rjs.getRootNode(), "order", new TypeToken<OrderInfo>() {}.getType());
                                    if (orderInfo == null) {
                                        selectedPlanCourseMap.clear();
                                        checkChange();
                                        tabPlanListEntity.setStatus(2);
                                        onRefreshListener.refresh(4);
                                    } else {
                                        Intent intent = new Intent(context, PlanOrderPayActivity.class);
                                        intent.putExtra("shopOrderInfo", orderInfo);
                                        // The plan's image goes along so the payment screen can
                                        // show it.
                                        intent.putExtra("thum_logo", tabPlanListEntity.getImage_url());
                                        ((Activity) context).startActivityForResult(intent, 0);
                                    }
                                } else {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 408:
                            Toast.makeText(context, "网络超时,稍后重试", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    Utils.toggleProgressDialog(context);
                }
            }
        });
    }

    /**
     * 网络请求，生成订单号
     *
     * @param UserName
     * @param EntityIds
     * @param PlanId
     * @return void
     */
    public void createCourseOrderByNet(String UserName, String PlanId, String EntityIds) {
        // Called only from the confirmation dialog, with the comma-joined entity ids built in
        // onClick.
        HttpUtil.postHttpsData(MApi.createCourseOrder(UserName, PlanId, EntityIds), new HttpUtil.HttpsListener() {
            @Override
            protected void onPreGet() {
                super.onPreGet();
                Utils.toggleProgressDialog(context);
            }

            @Override
            protected void onPostGet(HttpResponse httpResponse) {
                super.onPostGet(httpResponse);
                // A null response shows no message here; the single toggle below still closes the
                // progress dialog in every case.
                if (httpResponse != null ) {
                    switch (httpResponse.getResponseCode()) {
                        case 200:
                        case 201:
                            String body = httpResponse.getResponseBody();
                            try {
                                ResponseJsonUtil rjs = new ResponseJsonUtil(body, "RONGXUENEW_JSON");
                                String msg = rjs.getMsg();
                                int ret = rjs.getRet();
                                if (ret == 0) {
                                    OrderInfo orderInfo = (OrderInfo) rjs.toJsonNode(rjs.getRootNode(), "order", new TypeToken<OrderInfo>() {}.getType());
                                    // No order in the reply is handled like a completed join:
                                    // selection cleared, label reset, local status 2, refresh 4.
                                    if (orderInfo == null) {
                                        selectedPlanCourseMap.clear();
                                        checkChange();
                                        tabPlanListEntity.setStatus(2);
                                        onRefreshListener.refresh(4);
                                    } else {
                                        Intent intent = new Intent(context, PlanOrderPayActivity.class);
                                        // The selection is cleared before branching on the amount,
                                        // so neither path keeps the ticks.
                                        selectedPlanCourseMap.clear();
                                        // Example: an amount of 0 skips payment, opens the order
                                        // list on its paid orders and finishes the host; an amount
                                        // of 12.5 opens the payment screen instead.
                                        if (orderInfo.getAmount() <= 0) {

                                            intent = new Intent(context, MyOrderActivity.class);
                                            intent.putExtra("toPaidOrder", true);
                                            startActivity(intent);
                                            getActivity().finish();
                                        } else {
                                            Toast.makeText(context, "订单已生成，请尽快支付.", Toast.LENGTH_SHORT).show();
                                            intent.putExtra("shopOrderInfo", orderInfo);
                                            // The confirmed courses go with the order so the
                                            // payment screen can list them.
                                            intent.putExtra("orderCourses", (Serializable) orderCourses);
                                            startActivity(intent);
                                            // Cleared once the payment screen has been started;
                                            // the next confirmation builds a new list anyway.
                                            orderCourses.clear();
                                        }
                                    }
                                } else {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 408:
                            Toast.makeText(context, "网络超时,稍后重试", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                // The closing toggle for every outcome, including a null response.
                Utils.toggleProgressDialog(context);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Analytics page timing; onPageStart here is paired with onPageEnd in onPause under the
        // same page name.
        MobclickAgent.onPageStart("未选课程列表");

        // With a network the host is asked to reload the plan data; without one the host's loading
        // layout is hidden instead.
        if (NetUtil.isNetworkAvalibleService(context)){
            ((TrainDetailActivity)getActivity()).getDataByNet();
        }else {
            refresdata_linlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("未选课程列表");
    }

    /**
     * 订单弹出
     *
     * @param PlanId
     * @param EntityIds
     * @return void
     */
    private void CreateOrderAlert(final String PlanId, final String EntityIds) {
        // A new content view is built on each call, so its buttons capture this call's plan id and
        // entity ids.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_commit, null);
        Button commit = (Button) view.findViewById(R.id.dialog_commit_button);
        commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The order request starts before the dialog closes; the request's own progress
                // dialog takes over.
                createCourseOrderByNet(loginName, PlanId, EntityIds);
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
        // The dialog object is created once and kept, so later confirmations reuse it.
        if (dialog == null){
            dialog = new AlertDialog.Builder(context).create();
        }
        if (!dialog.isShowing()) {
            // show comes before setContentView because an AlertDialog installs its default content
            // while first being shown, which would otherwise replace this view.
            dialog.show();
        }
        dialog.setContentView(view);
        // Only the two buttons close the dialog; touches outside it are ignored.
        dialog.setCanceledOnTouchOutside(false);
    }



}
