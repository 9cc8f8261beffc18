/*
 * Shows the current user's training plans in a pinned-header list, with in-progress plans ahead of
 * ended ones. On every resume a pool thread reads the plans saved for the user's login name and
 * posts MESSAGE_INIT_LOCAL_DATA. The handler renders them and then, if the network is available,
 * requests the plan list from the server. A successful response replaces tabPlanList, posts
 * MESSAGE_INIT_SERVER_DATA to render again, and writes the list back to the database on another
 * pool thread. tabPlanList is assigned on background threads and on the main thread, and the
 * handler reads it. Tapping a plan whose status is not 5 opens TrainDetailActivity with that plan.
 */
package com.ixdalio.notyu.train;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.ixdalio.notyu.base.NotyuActivity;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.db.train_helper.DbManagerHelp;
import com.ixdalio.notyu.entity.ToBUser;
import com.ixdalio.notyu.entity.plan.PlanListEntity;
import com.ixdalio.notyu.https.HttpResponse;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.notyu.utils.HttpUtil;
import com.ixdalio.notyu.utils.NetUtil;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.notyu.utils.ToastUtils;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.notyu.view.PinnedHeaderListView;
import com.ixdalio.qx.R;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 加入培训任务Activity
 */
public class TrainListActivity extends NotyuActivity implements View.OnClickListener {
    private String TAG = TrainListActivity.class.getName();

    private Context context;
    private Button backButton = null;
    private LinearLayout traindetail_refresdata_linlay;
    private LinearLayout left_btn_layout;
    private TextView left_btn_tv;

    private PinnedHeaderListView trainListView = null;
    private TrainCategoryAdapter trainCategoryAdapter;

    /**
     * what codes for the handler: local data first, then server data; both cause a re-render, but
     * only the local one starts a network request, so the server result does not trigger another
     * fetch.
     */
    private static final int MESSAGE_INIT_LOCAL_DATA = 0;
    private static final int MESSAGE_INIT_SERVER_DATA = 1;

    private ImageView no_data_iv;
    private TextView no_data_tv;
    private LinearLayout no_data_layout;

    private ToBUser toBUser;

    /**
     * Plans being shown; null until the first load finishes, replaced as a whole by the database
     * read and again by the server response.
     */
    private List<PlanListEntity> tabPlanList;

    /**
     * Created as an activity field, so messages are handled on the main thread. That is why the
     * background loaders post here instead of touching views themselves.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message hides the loading bar and rebuilds the list before acting on its code.
            traindetail_refresdata_linlay.setVisibility(View.GONE);
            initData();
            switch (msg.what) {
                case MESSAGE_INIT_LOCAL_DATA:
                    // 从本地数据库获取成功后再到服务器端网络获取报名培训任务列表
                    if (NetUtil.isNetworkAvalibleService(context)) {
                        getTrainPlanListByNet();
                    } else {
                        ToastUtils.showNotificationMust(context, R.string.net_unavailable);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_list_activity);
        context = this;
        trainCategoryAdapter = new TrainCategoryAdapter(context);
        initView();
        initListener();
        // Loaded after the views are set up but before onResume, where getDataByNative first reads
        // the login name from it.
        toBUser = UserManager.getToBUser(this);
    }

    private void initView() {
        backButton = (Button) findViewById(R.id.left_btn);
        backButton.setVisibility(View.VISIBLE);
        left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
        left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
        left_btn_tv.setText(getString(R.string.mainactivity_menu_trainlist));
        no_data_iv = (ImageView) findViewById(R.id.no_data_iv);
        no_data_tv = (TextView) findViewById(R.id.no_data_tv);
        no_data_tv.setText(context.getString(R.string.no_train_tips));
        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        trainListView = (PinnedHeaderListView) findViewById(R.id.train_list_lv);
        trainListView.setAdapter(trainCategoryAdapter);
        trainListView.setOnScrollListener(trainCategoryAdapter);
        traindetail_refresdata_linlay = (LinearLayout) findViewById(R.id.traindetail_refresdata_linlay);
        // Inflated with the list as parent but not attached, then handed to the list to draw as
        // the pinned section header.
        View HeaderView = getLayoutInflater().inflate(R.layout.listview_item_header, trainListView, false);
        trainListView.setPinnedHeader(HeaderView);

    }

    private void initListener() {
        left_btn_layout.setOnClickListener(this);
        //加入培训行政班列表项点击监听
        trainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemEntity ie = (ItemEntity) parent.getItemAtPosition(position);
                PlanListEntity planListEntity = ie.getPlanListEntity();
                // Status 5 marks an ended plan, the same value initData uses to build the ended
                // group, so ended plans do not open a detail page.
                if (5 != planListEntity.getStatus()) {
                    Intent intent = new Intent(context, TrainDetailActivity.class);
                    // The plan goes into the intent as an extra, so PlanListEntity must be
                    // Serializable or Parcelable for putExtra to accept it.
                    intent.putExtra("tabPlanList", planListEntity);
                    startActivity(intent);
                    // Applies the transition animation for the detail screen just opened; it must
                    // follow startActivity.
                    ActivityTool.setAcitiityAnimation((Activity) context, 0);
                }
            }
        });
    }

    /**
     * 功能：加载本地培训任务数据
     */
    private void getDataByNative() {
        // The database query runs off the main thread; the result is handed back only through the
        // handler message.
        HttpUtil.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                tabPlanList = DbManagerHelp.queryPlanList(context, toBUser.getLogin_name());
                // A null result becomes an empty list, so initData shows the no-data layout
                // instead of failing.
                if (null == tabPlanList) {
                    tabPlanList = new ArrayList<>();
                }
                Message msg = new Message();
                msg.what = MESSAGE_INIT_LOCAL_DATA;
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * Kept so the back button can cancel a request still in flight; stays null until the first
     * network load starts.
     */
    HttpUtil.HttpsRequestAsyncTask httpsRequestAsyncTask = null;

    /**
     * 功能：加载服务器端培训任务数据
     */
    public void getTrainPlanListByNet() {
        try {
            // Any exception thrown while starting the request is caught and dropped, so the screen
            // keeps the locally loaded list.
            httpsRequestAsyncTask = HttpUtil.getHttpsData(MApi.planList(toBUser.getLogin_name()),
                    new HttpUtil.HttpsListener(

                    ) {
                        @Override
                        protected void onPreGet() {
                            super.onPreGet();
                            // Runs before the request is sent; every later branch of onPostGet
                            // hides this bar again.
                            traindetail_refresdata_linlay.setVisibility(View.VISIBLE);
                        }

                        @Override
                        protected void onPostGet(HttpResponse httpResponse) {
                            super.onPostGet(httpResponse);
                            // A null response means no connection was made; the bar is hidden and
                            // a connection-failure toast is shown.
                            if (httpResponse == null) {
                                traindetail_refresdata_linlay.setVisibility(View.GONE);
                                Toast.makeText(context, context.getString(R.string.connet_fail_tips), Toast.LENGTH_SHORT)
                                        .show();
                                return;
                            }
                            switch (httpResponse.getResponseCode()) {
                                case 200:
                                    String json = httpResponse.getResponseBody();
                                    // The second argument is a key passed to ResponseJsonUtil
                                    // along with the body; getRet() of 0 is the only result
                                    // treated as success.
                                    ResponseJsonUtil responseJsonUtil = new ResponseJsonUtil(json, "RONGXUENEW_JSON");
                                    if (responseJsonUtil.getRet() == 0) {
                                        // 获取全部数据
                                        List<PlanListEntity> infos = (List<PlanListEntity>) responseJsonUtil.toJsonListNode(
                                                responseJsonUtil.getRootNode(), "list",
                                                new TypeToken<List<PlanListEntity>>() {
                                                }.getType());
                                        // A missing "list" node becomes an empty list, which later
                                        // shows the no-data layout.
                                        if (null != infos) {
                                            tabPlanList = infos;
                                        } else {
                                            tabPlanList = new ArrayList<PlanListEntity>(0);
                                        }

                                        // Stamps each plan with the current login name, the same
                                        // value getDataByNative passes to queryPlanList, so saved
                                        // rows are found again by that query.
                                        for (PlanListEntity mPlanListEntity : tabPlanList) {
                                            mPlanListEntity.setUser_name(toBUser.getLogin_name());
                                        }

                                        // Re-renders from the server list before the database is
                                        // updated, so the screen does not wait for the write.
                                        Message msg = new Message();
                                        msg.what = MESSAGE_INIT_SERVER_DATA;
                                        handler.sendMessage(msg);

                                        //服务器端培训任务数据更新本地数据库
                                        final List<PlanListEntity> serverPlanList = tabPlanList;
                                        HttpUtil.getThreadPoolExecutor().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                DbManagerHelp.addOrUpdatePlanList(context, serverPlanList);
                                            }
                                        });
                                    } else {
                                        traindetail_refresdata_linlay.setVisibility(View.GONE);
                                    }
                                    break;
                                case 408://请求超时
                                    traindetail_refresdata_linlay.setVisibility(View.GONE);
                                    Toast.makeText(context, "网络超时,稍后重试", Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    traindetail_refresdata_linlay.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    });
        } catch (Exception ex) {
        }
    }


    /**
     * One list row: the label of the group the plan belongs to, paired with the plan itself. The
     * click listener reads the plan back from the row.
     */
    class ItemEntity {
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


    /**
     * Splits the plans by status and keeps their original order within each group; e.g. statuses
     * [1, 5, 2] give rows for 1 and 2 labelled in-progress, then 5 labelled ended.
     */
    private void initData() {
        if (null != tabPlanList && tabPlanList.size() >= 1) {
            no_data_layout.setVisibility(View.GONE);
            List<PlanListEntity> inProcessPlanList = new ArrayList<>();
            List<PlanListEntity> endedPlanList = new ArrayList<>();

            List<ItemEntity> itemEntities = new ArrayList<>();

            for (PlanListEntity planListEntity : tabPlanList) {
                if (planListEntity.getStatus() != 5) {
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
            // With no plans only the no-data layout is made visible; the adapter's rows are not
            // changed.
            no_data_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancels a pending server request and hides its loading bar before closing, so onPostGet
        // does not update a finished screen.
        if (v == left_btn_layout) {
            if (httpsRequestAsyncTask != null) {
                httpsRequestAsyncTask.cancel(true);
                traindetail_refresdata_linlay.setVisibility(View.GONE);
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls saveGpUserFirstLogin on every resume, before the plans are reloaded.
        PreferenceUtils preferenceUtils = new PreferenceUtils(this);
        preferenceUtils.saveGpUserFirstLogin();
        // Reloading on each resume refreshes the list after returning from a plan's detail screen.
        getDataByNative();
        MobclickAgent.onPageStart("培训任务列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume under the same name; the two calls must stay
        // paired.
        MobclickAgent.onPageEnd("培训任务列表");
    }
}
