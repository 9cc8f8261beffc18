/*
 * Lists, page by page, the forum topics that one user follows. Pulling down calls toGetData(true)
 * and scrolling on calls toGetData(false); both go through the RefreshListener. GetDataTask then
 * sends an HTTP request with a timestamp cursor. Its callback replaces or extends
 * mTabBbsTopicList, sets hasMoreItem or backString, and sends a message code to handler. The
 * handler stops the refresh indicators, shows errors and switches between the list and the empty
 * view. onActivityCreated binds the adapter and starts the first load.
 */
package com.ixdalio.notyu.mine.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdalio.notyu.adapter.TabAttentBBSAdapter;
import com.ixdalio.notyu.bbs.entity.TabBbsCommentsAndFollowEntity;
import com.ixdalio.notyu.config.AppConfig;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.notyu.utils.TimeUtil;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.planmodule.view.refresh.PullToRefreshBase;
import com.ixdalio.planmodule.view.refresh.PullToRefreshListView;
import com.ixdalio.qx.R;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的话题
 */
public class TabBBSMineCareFragment extends Fragment {

    private Activity activity;
    private View baseloading;
    private LinearLayout no_data_layout;
    private TextView no_data_tv;
    ToCUser toCUser;
    private ListView mCourseListview;
    /**
     * Backing list, shared with the adapter; the HTTP callback fills it, and it appears on screen
     * after notifyDataSetChanged.
     */
    private List<TabBbsCommentsAndFollowEntity> mTabBbsTopicList = new ArrayList<TabBbsCommentsAndFollowEntity>();
    private TabAttentBBSAdapter mTabAttentBBSAdapter;
    /**
     * True means the next response replaces the list, false means it is appended; toGetData sets
     * it just before each request.
     */
    private boolean mIsStart = true;
    /** ListView是否有更多数据 */
    private boolean hasMoreItem = true;
    private View topBar;
    /**
     * Message shown by handler case 0; the callback sets it before sending that code.
     */
    private String backString = "请求失败,稍后重试";
    private PullToRefreshListView mPullListView;

    /**
     * toCUser is kept in the arguments too, so that a fragment the system recreates (through the
     * no-argument constructor) loads the same user's list.
     */
    public static TabBBSMineCareFragment newInstance(Activity activity, ToCUser toCUser, int position) {
        TabBBSMineCareFragment fragment = new TabBBSMineCareFragment();
        // Replaced by getActivity() in onCreate once the fragment is attached.
        fragment.activity = activity;
        fragment.toCUser = toCUser;
        Bundle args = new Bundle();
        args.putSerializable("toCUser", toCUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Depends on the arguments set in newInstance; a fragment built without them has no
        // arguments to read here.
        toCUser = (ToCUser) getArguments().getSerializable("toCUser");
        mTabAttentBBSAdapter = new TabAttentBBSAdapter(activity, mTabBbsTopicList, toCUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_bbs_list, container, false);
        topBar = view.findViewById(R.id.top_bar);
        topBar.setVisibility(View.GONE);
        no_data_layout = (LinearLayout) view.findViewById(R.id.no_data_layout);
        no_data_layout.setVisibility(View.GONE);
        no_data_tv = (TextView) view.findViewById(R.id.no_data_tv);
        no_data_tv.setText(R.string.no_attend_data_tips);
        mPullListView = (PullToRefreshListView) view.findViewById(R.id.lv_item_news);
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);// 设置上拉加载
        mCourseListview = mPullListView.getRefreshableView();
        mCourseListview.setDividerHeight(0);
        mCourseListview.setDivider(null);
        mCourseListview.setSelector(R.color.transparent);
        baseloading = view.findViewById(R.id.baseloading);
        mPullListView.setOnRefreshListener(new RefreshListener());
        // Gives the refresh header a time label before the first load.
        setLastUpdateTime();
        return view;

    }

    /**
     * @description:获取有分页数据
     **/

    private void toGetData(boolean isFirst) {
        // When offline, mIsStart stays as it was and handler code 8 only stops the indicators.
        if (NetUtil.isNetworkAvalibleService(activity)) {
            mIsStart = isFirst;
            GetDataTask();
        } else {
            Tool.SendMessage(handler, 8);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result equal to AppConfig.PUBLISH_TOPIC reloads from the first page, whatever the
        // request code.
        if (resultCode == AppConfig.PUBLISH_TOPIC) {
            toGetData(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setLastUpdateTime() {
        String text = Tool.formatFreshDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
    }

    /**
     * Ends both indicators, since either gesture may have started the request, then applies
     * hasMoreItem so loading stops after a short page.
     */
    private void setBackStaue() {
        // 更新UI之前,停止刷新功能:
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
        // 设置是否可以刷新或者加载
        mPullListView.setHasMoreData(hasMoreItem);
        setLastUpdateTime();
    }

    /**
     * Network results reach the UI only as message codes: 0 error, 1 success, 6 empty, 7 offline
     * at first load, 8 offline on refresh.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: // 出错
                    setBackStaue();
                    // 显示错误信息
                    ToastUtils.showToast(activity, backString);
                    // Keeps a list from earlier successful pages visible after an error; the empty
                    // view shows only when no items exist.
                    setLoadViewBack();
                    break;
                case 1: // 成功更新数据
                    baseloading.setVisibility(View.GONE);
                    setBackStaue();
                    // The adapter holds mTabBbsTopicList itself, so this shows the items the
                    // callback just put in.
                    mTabAttentBBSAdapter.notifyDataSetChanged();
                    break;
                case 6: // 无数据

                    baseloading.setVisibility(View.GONE);
                    no_data_layout.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    // 提示没网络，原页面的状态恢复
                    ToastUtils.showNotificationMust(activity, R.string.net_unavailable);
                    // Code 7 comes from onActivityCreated when the first load finds no network.
                    setLoadViewBack();
                    break;
                case 8: // 浮层上拉或下拉,无网络;
                    // Code 8 comes from toGetData; hasMoreItem is left unchanged here.
                    baseloading.setVisibility(View.GONE);
                    ToastUtils.showNotificationMust(activity, R.string.net_unavailable);
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    setLastUpdateTime();
                    break;
            }
        }

        private void setLoadViewBack() {
            baseloading.setVisibility(View.GONE);
            // A null or empty list counts as no data.
            if (Tool.isObjectDataNull(mTabBbsTopicList) || mTabBbsTopicList.size() == 0) {
                no_data_layout.setVisibility(View.VISIBLE);
            } else {
                no_data_layout.setVisibility(View.GONE);
            }
        }

    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding needs mCourseListview, which exists only after onCreateView, so the adapter is
        // rebuilt and attached here.
        mTabAttentBBSAdapter = new TabAttentBBSAdapter(activity, mTabBbsTopicList, toCUser);
        mCourseListview.setAdapter(mTabAttentBBSAdapter);

        if (NetUtil.isNetworkAvalibleService(activity)) {
            baseloading.setVisibility(View.GONE);
            // The first load starts by triggering the view's refresh, not by calling toGetData
            // directly.
            mPullListView.doPullRefreshing(true, 50);
        } else {
            Tool.SendMessage(handler, 7);

        }

    }

    /**
     * @Description:刷新任务
     **/
    public void GetDataTask() {
        // The current time stays as the cursor only on a next-page load while the list is empty.
        String time = TimeUtil.getFullTime();
        if (mIsStart) {
            // An empty cursor requests the first page.
            time = "";
        } else {
            if (!Tool.isListDataNull(mTabBbsTopicList)) {
                // The cursor is the last item's timestamp; after one page of 15, the request
                // passes item 14's timestamp.
                time = mTabBbsTopicList.get(mTabBbsTopicList.size() - 1).getTimestamp();
            }
        }
        // Copied so the callback applies the mode that was in force when this request was sent.
        final boolean isStart = mIsStart;
        // toCUser must be non-null here; BBSMineTobic builds this fragment only when it has a
        // user.
        HttpUtil.getHttpsData(MApi.myFollow(toCUser.getLogin_name(), time), new HttpUtil.HttpsListener() {
            @Override
            protected void onPostGet(HttpResponse httpResponse) {
                super.onPostGet(httpResponse);
                if (httpResponse == null) {
                    backString = "网络返回空";
                    Tool.SendMessage(handler, 0);
                } else {
                    switch (httpResponse.getResponseCode()) {
                        case 200:
                            String body = httpResponse.getResponseBody();
                            ResponseJsonUtil rj = new ResponseJsonUtil(body, "RONGXUENEW_JSON");
                            // A ret of 0 means success; any other value shows the server's message
                            // through case 0.
                            if (rj.getRet() == 0) {
                                List<TabBbsCommentsAndFollowEntity> tempList = (List) rj.toJsonListNode(rj.getRootNode(), "list",
                                        new TypeToken<List<TabBbsCommentsAndFollowEntity>>() {
                                        }.getType());
                                // A missing list is reported as having no more data, and the
                                // current items stay.
                                if (Tool.isObjectDataNull(tempList)) {
                                    backString = "暂时没有更多数据";
                                    Tool.SendMessage(handler, 0);
                                    return;
                                } else {
                                    if (tempList.size() != 0) {
                                        if (isStart) {
                                            // 下拉刷新
                                            mTabBbsTopicList.clear();
                                            mTabBbsTopicList.addAll(tempList);

                                            // 15 is the page size: a full page of 15 sets
                                            // hasMoreItem to true, and 9 items set it false. When
                                            // the total is a multiple of 15, the extra request
                                            // returns nothing and takes the error path below.
                                            if (tempList.size() == 15) {// 15
                                                // 是分页的个数
                                                hasMoreItem = true;
                                            } else {
                                                hasMoreItem = false;
                                            }
                                            Tool.SendMessage(handler, 1);
                                        } else {
                                            // 上拉加载
                                            mTabBbsTopicList.addAll(tempList);

                                            if (tempList.size() == 15) {// 15
                                                // 是分页的个数
                                                hasMoreItem = true;
                                            } else {
                                                hasMoreItem = false;
                                            }
                                            Tool.SendMessage(handler, 1);
                                        }
                                    } else {
                                        // An empty page leaves the list and hasMoreItem as they
                                        // were, even on a refresh.
                                        backString = "暂时没有更多数据";
                                        Tool.SendMessage(handler, 0);
                                    }
                                }
                            } else {
                                backString = rj.getMsg();
                                Tool.SendMessage(handler, 0);
                            }
                            break;
                        case 408:
                            // HTTP 408 gets a timeout message; every other non-200 code gets the
                            // general failure text.
                            backString = "网络超时,稍后重试";
                            Tool.SendMessage(handler, 0);
                            break;
                        default:
                            backString = "请求失败,稍后重试";
                            Tool.SendMessage(handler, 0);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause so Umeng counts the time this list is visible.
        MobclickAgent.onPageStart("BBS我的关注列表"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BBS我的关注列表");
    }

    /**
     * Maps the pull-down gesture to a first-page reload and the pull-up gesture to the next page.
     */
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
}
