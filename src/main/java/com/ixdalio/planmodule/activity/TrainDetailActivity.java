/*
 * Shows the detail screen for one training plan, passed in the intent as a PlanListEntity. The
 * header holds the plan's name, a status icon, the hours or score still needed and a countdown;
 * below it sits a three-tab ViewPager driven by TrainDetailPageViewAdapter. onCreate must run
 * first, because it reads the intent extra and builds every view that later methods touch. When
 * the adapter calls refresh with way 2 or 4, getDataByNet fetches the plan's PlanInfo, stores each
 * exam locally, then signals the main-thread handler and notifies every registered
 * PlanInfoDataRefreshListener. The shared fields planInfo and backString carry data from the
 * response callback to the handler.
 */
package com.ixdalio.planmodule.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.adapter.TrainDetailPageViewAdapter;
import com.ixdalio.planmodule.base.NotyuFragmentActivity;
import com.ixdalio.planmodule.config.MApi;
import com.ixdalio.planmodule.db.DbManagerHelp;
import com.ixdalio.planmodule.entity.Exam;
import com.ixdalio.planmodule.entity.PlanInfo;
import com.ixdalio.planmodule.entity.PlanListEntity;
import com.ixdalio.planmodule.listener.PlanInfoDataRefreshListener;
import com.ixdalio.planmodule.utils.DisplayUtil;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.planmodule.utils.PreferenceUtils;
import com.ixdalio.planmodule.utils.ResponseJsonUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.planmodule.utils.Tool;
import com.ixdalio.planmodule.utils.Utils;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 培训详情主界面
 *
 */
public class TrainDetailActivity extends NotyuFragmentActivity implements View.OnClickListener,
        TrainDetailPageViewAdapter.RefreshListener {

    private TextView train_detail_plan_name_tv;
    private ImageView train_detail_plan_status_iv;
    private TextView train_hour_tv, train_time_tv;

    private LinearLayout left_btn_layout;
    private Button left_btn;
    private TextView left_btn_tv;
    private Button right_btn;
    private LinearLayout traindetail_refresdata_linlay;//请求网络数据时显示的layout

    private TabPageIndicator train_detail_indicator;

    private ViewPager train_detail_pager;
    private TrainDetailPageViewAdapter trainDetailPageViewAdapter;

    // TabList
    private PlanListEntity tabPlanList;
    /**
     * Latest plan detail from getDataByNet; it stays null until a fetch succeeds. The response
     * callback writes it and the handler's REFRESH_SERVER_DATA case passes it to the adapter.
     */
    public PlanInfo planInfo;

    /**
     * Holds the three empty Fragment placeholders that onCreate adds; capacity 3 matches that
     * count.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>(3);
    /**
     * Stays -1 until initView copies the plan's status. Values 0 to 5 then pick the icon,
     * countdown text and starting tab; any other value leaves them as laid out.
     */
    int planStatus = -1;

    private RelativeLayout kfGuideRl;
    private Context context;

    /**
     * 更新数据监听集合
     */
    private List<PlanInfoDataRefreshListener> dataRefreshListeners;
    /**
     * 更新数据监听
     */
    private PlanInfoDataRefreshListener dataRefreshListener;

    /**
     * 请求失败，提示信息
     */
    private static final int REFRESH_LOCAL_DATA = 0x00;
    /**
     * 刷新服务器数据
     */
    private static final int REFRESH_SERVER_DATA = 0x01;

    /**
     * A listener is skipped only when it is the same instance as the one registered last, so
     * passing an earlier listener again adds it twice. The list is created lazily on the first
     * call, and nothing here removes entries.
     */
    public void setDataRefreshListener(PlanInfoDataRefreshListener dataRefreshListener) {
        if (dataRefreshListeners == null) {
            dataRefreshListeners = new ArrayList<PlanInfoDataRefreshListener>();
        }
        if (dataRefreshListener != this.dataRefreshListener) {
            dataRefreshListeners.add(dataRefreshListener);
            this.dataRefreshListener = dataRefreshListener;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_detail_activity);
        context = this;
        // While getKfGuide is false the customer-service guide overlay is shown. Tapping it hides
        // the overlay and calls saveKfGuide.
        boolean guide_show = new PreferenceUtils(context).getKfGuide();
        if (guide_show == false) {
            kfGuideRl = (RelativeLayout) findViewById(R.id.kf_guide_rl);
            kfGuideRl.setVisibility(View.VISIBLE);
            kfGuideRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    kfGuideRl.setVisibility(View.GONE);
                    new PreferenceUtils(context).saveKfGuide();
                }
            });
        }
        // Fills the placeholder list with exactly three Fragments.
        for (int i = 0; i < 3; i++) {
            fragments.add(new Fragment());
        }

        // initView reads tabPlanList without a null check, so the activity must be started with a
        // PlanListEntity under the key "tabPlanList".
        tabPlanList = (PlanListEntity) getIntent().getSerializableExtra("tabPlanList");

        initView();
        initListener();
    }

    private void initView() {
        train_detail_plan_name_tv = (TextView) findViewById(R.id.train_detail_plan_name_tv);
        train_detail_plan_status_iv = (ImageView) findViewById(R.id.train_detail_plan_status_iv);
        train_time_tv = (TextView) findViewById(R.id.train_time_tv);
        train_hour_tv = (TextView) findViewById(R.id.train_hour_tv);

        left_btn = (Button) findViewById(R.id.left_btn);
        left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
        left_btn_tv = ((TextView) findViewById(R.id.left_btn_text));
        left_btn_tv.setText(getString(R.string.mainactivity_menu_train));
        right_btn = (Button) findViewById(R.id.right_btn);
        // 右侧客服按钮显示
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setOnClickListener(this);
        right_btn.setBackgroundColor(Color.TRANSPARENT);
        //设置图片
        Drawable drawable_1 = getResources().getDrawable(R.drawable.finance_training_plan_service);
        // setCompoundDrawables draws a drawable only within the bounds it already has, so a 20dp
        // square is set here first; without it the icon would not appear.
        drawable_1.setBounds(0, 0, DisplayUtil.dip2px(context, 20), DisplayUtil.dip2px(context, 20));
        right_btn.setCompoundDrawables(drawable_1, null, null, null);
        right_btn.setCompoundDrawablePadding(0);
        right_btn.setText("联系客服");

        traindetail_refresdata_linlay = (LinearLayout) findViewById(R.id.traindetail_refresdata_linlay);

        train_detail_indicator = (TabPageIndicator) findViewById(R.id.train_detail_indicator);
        train_detail_pager = (ViewPager) findViewById(R.id.train_detail_pager);

        // The adapter receives the loading layout so it can show or hide it itself. Tab titles are
        // indexed 0, 1 and 2, which the setCurrentItem(1) calls below rely on.
        trainDetailPageViewAdapter = new TrainDetailPageViewAdapter(context, getSupportFragmentManager(), traindetail_refresdata_linlay, new String[]{
                getString(R.string.train_detail_tab_selected), getString(R.string.train_detail_tab_unselected),
                getString(R.string.train_detail_tab_exam)});
        trainDetailPageViewAdapter.setOnRefreshListener(this);
        train_detail_pager.setAdapter(trainDetailPageViewAdapter);
        train_detail_indicator.setViewPager(train_detail_pager);
        // A limit of 3 keeps all three tabs alive while the user swipes, so their fragments are
        // not rebuilt.
        train_detail_pager.setOffscreenPageLimit(3);

        //设置培训计划数据
        train_detail_plan_name_tv.setText(tabPlanList.getName());

        planStatus = tabPlanList.getStatus();
        String startTime = tabPlanList.getStart_at();
        String endTime = tabPlanList.getEnd_at();

        double totalPeroid = tabPlanList.getAssess_value();
        int FAssessWay = tabPlanList.getAssess_way();
        String getHourse = tabPlanList.getGet_hours();
        String getScores = tabPlanList.getGet_scores();

        // Only the integer part is kept, e.g. "12.5" becomes "12". A null or empty value becomes
        // "0" so that Double.valueOf below cannot fail on it.
        if (getHourse != null) {
            getHourse = getHourse.split("\\.")[0];
        }
        if (getHourse == null || "".equals(getHourse)) {
            getHourse = "0";
        }
        if (getScores != null) {
            getScores = getScores.split("\\.")[0];
        }
        if (getScores == null || "".equals(getScores)) {
            getScores = "0";
        }

        // Way 0 counts hours. With assess_value 40.0 and get_hours "12.5", the trimmed "12" gives
        // 40.0 - 12 = 28.0, shown in red. If 50 hours were earned the result -10 is clamped to 0.
        if (FAssessWay == 0) { // 课时制  计算课程
            String text = context.getString(R.string.train_detail_hour_lable);
            double mdouble = totalPeroid - Double.valueOf(getHourse);
            if (0 > mdouble) {
                mdouble = 0;
            }
            train_hour_tv.setText(Html.fromHtml(String.format(text, String.valueOf(totalPeroid), "<font color=red>" + String.valueOf(mdouble) + "</font>")));
        } else if (FAssessWay == 1) {//总分制  计算分数
            // Way 1 counts score in the same manner, e.g. target 100.0 with score "85.9" trimmed
            // to "85" leaves 15.0. Any other assess way leaves train_hour_tv unchanged.
            double tmple = totalPeroid - Double.valueOf(getScores);
            if (0 > tmple) {
                tmple = 0;
            }
            train_hour_tv.setText(String.format(context.getString(R.string.train_detail_score_lable),
                    totalPeroid, tmple));
        }

        // Statuses 0 to 3 count down to the end time and status 4 counts down to the start time,
        // using the first element of Utils.CalcTimes. Statuses 0, 1 and 4 open on tab 1, while 2
        // and 3 keep tab 0.
        switch (planStatus) {
            case 0:
                train_detail_plan_status_iv.setImageResource(R.drawable.train_status_unactivity);
                train_time_tv.setText(Html.fromHtml(String.format(context.getString(R.string.train_detail_timeview_title_finish_lable), "<font color=red>" + String.valueOf(Utils.CalcTimes(endTime)[0]) + "</font>")));
                train_detail_pager.setCurrentItem(1);
                break;
            case 1:
                train_detail_plan_status_iv.setImageResource(R.drawable.train_status_unactivity);
                train_time_tv.setText(Html.fromHtml(String.format(context.getString(R.string.train_detail_timeview_title_finish_lable), "<font color=red>" + String.valueOf(Utils.CalcTimes(endTime)[0]) + "</font>")));
                train_detail_pager.setCurrentItem(1);
                break;
            case 2:
                train_detail_plan_status_iv.setImageResource(R.drawable.train_status_studing);
                train_time_tv.setText(Html.fromHtml(String.format(context.getString(R.string.train_detail_timeview_title_finish_lable), "<font color=red>" + String.valueOf(Utils.CalcTimes(endTime)[0]) + "</font>")));
                break;
            case 3:
                train_detail_plan_status_iv.setImageResource(R.drawable.train_status_studing);
                train_time_tv.setText(Html.fromHtml(String.format(context.getString(R.string.train_detail_timeview_title_finish_lable), "<font color=red>" + String.valueOf(Utils.CalcTimes(endTime)[0]) + "</font>")));
                break;
            case 4:
                train_detail_plan_status_iv.setImageResource(R.drawable.train_status_unactivity);
                train_time_tv.setText(Html.fromHtml(String.format(context.getString(R.string.train_detail_timeview_title_start_lable), "<font color=red>" + String.valueOf(Utils.CalcTimes(startTime)[0]) + "</font>")));
                train_detail_pager.setCurrentItem(1);
                break;
            // A closed plan only changes the icon; train_time_tv keeps its layout text.
            case 5:
                train_detail_plan_status_iv.setImageResource(R.drawable.train_status_closed);
                break;
            default:
                break;
        }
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
        // Back cancels any pending request and hides the loading layout before finishing, so a
        // late response does not update a screen that is closing.
        if (left_btn_layout == v) {
            if (this.httpsRequestAsyncTask != null) {
                this.httpsRequestAsyncTask.cancel(true);
                traindetail_refresdata_linlay.setVisibility(View.GONE);
            }
            this.finish();
        } else if (right_btn == v) {
            // 通过反射调用宿主应用的登录状态检查
            try {
                // The class is looked up by name at run time, so this module compiles without it.
                // If the class or its methods are missing, the exceptions below are printed and
                // the tap does nothing.
                Class<?> clazz = Class.forName("com.ixdalio.rx.utils.OpinionLoginStatus");
                Method method = clazz.getDeclaredMethod("getInstance", Context.class);
                Method methodLoginOrNot = clazz.getDeclaredMethod("LoginOrNot");
                // The object returned by getInstance(context) becomes the receiver of LoginOrNot.
                methodLoginOrNot.invoke(method.invoke(clazz, context));
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * way为2或4时从服务器重新获取数据
     */
    @Override
    public void refresh(int way) {
        // Only ways 2 and 4 trigger a reload; other values are ignored. The request starts
        // asynchronously, and the pager reset and notify run before any response arrives.
        switch (way) {
            case 2:
            case 4:
                getDataByNet();
                train_detail_pager.setCurrentItem(0);
                trainDetailPageViewAdapter.notifyDataSetChanged();
                // 页面内同时需要重新设置旁边的状态视图
                train_detail_plan_status_iv.setImageResource(R.drawable.train_status_studing);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("课程详情页面");
        // A missing network only shows a toast; the screen and any later request carry on.
        boolean connAvailable = NetUtil.isNetworkAvalibleService(context);
        if (!connAvailable) {
            ToastUtils.showToast(context, R.string.net_unavailable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("课程详情页面");
        // Runs on every pause, including when the activity finishes, passing code 2 with the
        // plan's id and name.
        addUserLogger(2, tabPlanList.getId(), tabPlanList.getName());
    }

    /**
     * The error text the handler shows for REFRESH_LOCAL_DATA. It starts with a default and is
     * overwritten with the server's message before that case is sent.
     */
    private String backString = "请求失败,稍后重试";
    /**
     * 主线程的Handler
     */
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that creates the activity, so
        // both cases touch views on that thread. Either case hides the loading layout; only
        // REFRESH_SERVER_DATA pushes planInfo into the adapter.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_LOCAL_DATA:
                    traindetail_refresdata_linlay.setVisibility(View.GONE);
                    ToastUtils.showToast(context, backString);
                    break;
                case REFRESH_SERVER_DATA:
                    traindetail_refresdata_linlay.setVisibility(View.GONE);
                    trainDetailPageViewAdapter.setPlanInfo(planInfo);
                    trainDetailPageViewAdapter.notifyDataSetChanged();
                    break;
            }

        }

        ;
    };

    /**
     * Holds the task from the latest getDataByNet call, so onClick can cancel it; it stays null
     * before the first request.
     */
    HttpUtil.HttpsRequestAsyncTask httpsRequestAsyncTask = null;
    public void getDataByNet() {
        Log.i("TDA", "getDataByNet");
        try {
            // Without a login name no request is made and only a toast is shown, so the loading
            // layout never appears.
            if (StringUtils.isBlank(loginName)) {
                com.ixdalio.media.utils.ToastUtils.showToast(context, "用户信息为空.");
            } else {
                // The URL combines the login name and the plan id. onPreGet shows the loading
                // layout, and each branch of onPostGet hides it, either directly or through the
                // handler.
                httpsRequestAsyncTask = HttpUtil.getHttpsData(MApi.planInfo(loginName, tabPlanList.getId()), new HttpUtil.HttpsListener() {
                    protected void onPreGet() {
                        super.onPreGet();
                        traindetail_refresdata_linlay.setVisibility(View.VISIBLE);
                    }

                    protected void onPostGet(HttpResponse httpResponse) {
                        super.onPostGet(httpResponse);
                        // A null response means no HTTP result at all and is treated like a
                        // generic failure.
                        if (httpResponse == null) {
                            traindetail_refresdata_linlay.setVisibility(View.GONE);
                            Toast.makeText(context, "请求失败,稍后重试", Toast.LENGTH_SHORT).show();
                        } else
                            switch (httpResponse.getResponseCode()) {
                                case 200:
                                    String respond = httpResponse.getResponseBody();
                                    // The body is parsed with the key string shown, and ret 0
                                    // marks success. The plan object is read from the "plan" node
                                    // of the root.
                                    final ResponseJsonUtil rju = new ResponseJsonUtil(respond, "RONGXUENEW_JSON");
                                    if (rju.getRet() == 0) {
                                        planInfo = (PlanInfo) rju.toJsonNode(rju.getRootNode(), "plan", new TypeToken<PlanInfo>() {
                                        }.getType());
                                        if (planInfo != null) {
                                            // Each exam is tagged with the current user and plan
                                            // id before addOrUpdateExam, so stored rows can be
                                            // matched to this user's plan.
                                            for (Exam exam : planInfo.getExams()) {
                                                exam.setUser_name(loginName);
                                                exam.setPlan_id(planInfo.getId());
                                                DbManagerHelp.addOrUpdateExam(context, exam);
                                            }
                                            // The handler is signalled first, then every
                                            // registered listener is called right away on the
                                            // callback's thread with the same planInfo.
                                            Tool.SendMessage(handler, REFRESH_SERVER_DATA);
                                            if (dataRefreshListeners != null) {
                                                for (PlanInfoDataRefreshListener listener : dataRefreshListeners) {
                                                    listener.OnDataRefreshListener(planInfo);
                                                }
                                            }
                                        } else {
                                            // A successful ret with no "plan" node is reported
                                            // like a failed ret, with the server's message as the
                                            // toast text.
                                            backString = rju.getMsg();
                                            Tool.SendMessage(handler, REFRESH_LOCAL_DATA);
                                        }
                                    } else {
                                        backString = rju.getMsg();
                                        Tool.SendMessage(handler, REFRESH_LOCAL_DATA);
                                    }
                                    break;
                                // 408 gets its own timeout message; every other status code falls
                                // to the generic failure toast.
                                case 408:
                                    traindetail_refresdata_linlay.setVisibility(View.GONE);
                                    Toast.makeText(context, "网络超时,稍后重试", Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    traindetail_refresdata_linlay.setVisibility(View.GONE);
                                    Toast.makeText(context, "请求失败,稍后重试", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                    }
                });
            }
        } catch (Exception e) {
        }
    }
}
