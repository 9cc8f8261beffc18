/*
 * Shows a paged, pull-to-refresh list of the logged-in user's orders for one status, unpaid or
 * paid. onCreateView builds the list and its adapter around unPayOrderList and, when the network
 * is available, starts a pull-down refresh. Pulling down loads the first page and scrolling to the
 * end loads the next one, both through getOrderListByNet. That method requests a page from
 * MApi.orderList, replaces or extends the list, sets hasMoreItem from the page size, and in each
 * branch calls setBackStaue to end the refresh indicators. Apart from the success branch, it also
 * calls setLoadViewBack to switch between the list and the empty view.
 */
package com.ixdalio.planmodule.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.adapter.OrderListAdapter;
import com.ixdalio.planmodule.config.MApi;
import com.ixdalio.planmodule.entity.OrderInfo;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.planmodule.utils.PreferenceUtils;
import com.ixdalio.planmodule.utils.ResponseJsonUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.planmodule.utils.Tool;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.planmodule.view.refresh.PullToRefreshBase;
import com.ixdalio.planmodule.view.refresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OrderItemFragment extends Fragment {

    private Context context;
    private String TAG = "OrderItemFragment";
    private PullToRefreshListView dropDownListView;
    private ListView orderListView;
    private OrderListAdapter orderListAdapter;
    /**
     * The list is handed to the adapter. Later updates change it in place with clear and addAll,
     * followed by notifyDataSetChanged.
     */
    private List<OrderInfo> unPayOrderList = new ArrayList<>();
    /**
     * Start index of the last page that loaded with ret 0; the next scroll load requests offset +
     * size.
     */
    private int offset = 0;
    private int size = 10;
    /**
     * Passed to setHasMoreData, so the list footer knows whether scrolling should load more.
     */
    private boolean hasMoreItem = true;
    private int status;
    private LinearLayout no_data_layout;
    private TextView no_data_tv;

    /**
     * The status values are sent to MApi.orderList and choose the statistics page name in onResume
     * and onPause.
     */
    public static final int UNPAYID = 0;
    public static final int PAYID = 1;

    /**
     * Only fields are set; onCreate falls back to the activity when context is null.
     */
    public static OrderItemFragment newInstance(Context context, int status) {
        OrderItemFragment fragment = new OrderItemFragment();
        fragment.context = context;
        fragment.status = status;
        return fragment;
    }

    private String loginName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (context == null) {
            context = getActivity();
        }
        // The stored user name identifies the user in each request; when it is blank,
        // getOrderListByNet shows a toast and sends nothing.
        loginName = new PreferenceUtils(getActivity()).getToBUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.myorder_child_fragment, null);
        initView(view);
        // A new empty list is used each time the view is created, so the page always reloads from
        // offset 0.
        unPayOrderList = new ArrayList<>();
        orderListAdapter = new OrderListAdapter(context,status);
        orderListAdapter.setTabShopOrderInfos(unPayOrderList);
        orderListView.setAdapter(orderListAdapter);


        if (NetUtil.isNetworkAvalibleService(context)) {
            // This starts a pull-down refresh from code, which reaches onPullDownToRefresh and so
            // getOrderListByNet(true).
            dropDownListView.doPullRefreshing(true, 50);
        } else {
            ToastUtils.showToast(context, R.string.net_unavailable);

            // The list is empty at this point, so offline start shows the no-data layout.
            setLoadViewBack();
        }

        return view;
    }


    private void initView(View view) {
        no_data_tv = (TextView) view.findViewById(R.id.no_data_tv);
        no_data_tv.setText(context.getString(R.string.no_order_tips));
        no_data_layout = (LinearLayout) view.findViewById(R.id.no_data_layout);

        dropDownListView = (PullToRefreshListView) view.findViewById(R.id.myorder_list);
        // Pull-up loading is turned off and scroll loading is turned on, so the next page loads
        // when the user scrolls to the end, through onPullUpToRefresh.
        dropDownListView.setPullLoadEnabled(false);
        dropDownListView.setScrollLoadEnabled(true);

        orderListView = dropDownListView.getRefreshableView();
        orderListView.setDividerHeight(0);
        orderListView.setDivider(null);
        orderListView.setSelector(R.color.transparent);

        dropDownListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getOrderListByNet(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getOrderListByNet(false);
            }
        });

    }

    /**
     * 设置最后一次更新刷新的时间
     */
    private void setLastUpdateTime() {
        String text = Tool.formatFreshDateTime(System.currentTimeMillis());
        dropDownListView.setLastUpdatedLabel(text);
    }

    /**
     * 还原状态
     */
    private void setBackStaue() {
        // Network callbacks can arrive after the fragment is detached; the check keeps the widgets
        // from being reset then.
        if (isAdded()) {
            dropDownListView.onPullDownRefreshComplete();// 停止刷新
            dropDownListView.onPullUpRefreshComplete();//停止更多
            dropDownListView.setHasMoreData(hasMoreItem);//重置加载更多状态
            setLastUpdateTime();// 更新时间
        }
    }

    private void setLoadViewBack() {
        // An empty or null list shows the no-data view in place of the list.
        if (Tool.isObjectDataNull(unPayOrderList) || unPayOrderList.size() == 0) {
            no_data_layout.setVisibility(View.VISIBLE);
            dropDownListView.setVisibility(View.GONE);
        } else {
            dropDownListView.setVisibility(View.VISIBLE);
            no_data_layout.setVisibility(View.GONE);
        }
    }

    //从网络拉取数据
    private void getOrderListByNet(final boolean isFirts) {
        // For example, the first load requests 0, and offset becomes 0 on success. The next scroll
        // requests 10, and offset becomes 10 on success. A failed page leaves offset unchanged, so
        // the retry asks for the same page again.
        final int requestOffset = isFirts ? 0 : offset + size;
        if (StringUtils.isBlank(loginName)) {
            ToastUtils.showToast(context, "用户信息为空.");
        } else {
            HttpUtil.getHttpsData(MApi.orderList(loginName, status, requestOffset, size), new HttpUtil.HttpsListener() {
                @Override
                protected void onPostGet(HttpResponse httpResponse) {
                    super.onPostGet(httpResponse);

                    if (httpResponse == null) {
                        Toast.makeText(context, "请求失败,稍后重试", Toast.LENGTH_SHORT).show();
                        setBackStaue();
                        setLoadViewBack();
                    } else {
                        switch (httpResponse.getResponseCode()) {
                            case 200:

                                String body = httpResponse.getResponseBody();
                                try {

                                    // The body is parsed with the given root key; ret 0 means
                                    // success.
                                    ResponseJsonUtil json = new ResponseJsonUtil(body, "RONGXUENEW_JSON");
                                    int ret = json.getRet();

                                    if (ret == 0) {
                                        // The offset advances only on success, so it always names
                                        // a page that has actually loaded.
                                        offset = requestOffset;
                                        List<OrderInfo> orderInfos = (List<OrderInfo>) json.toJsonListNode(json.getRootNode(), "list", new TypeToken<List<OrderInfo>>() {
                                        }.getType());

                                        if (orderInfos != null && orderInfos.size() > 0) {

                                            //判断是否首次加载
                                            if (isFirts) {
                                                // A first load replaces the old rows, while a scroll
                                                // load appends to them.
                                                unPayOrderList.clear();
                                            }

                                            unPayOrderList.addAll(orderInfos);

                                            //处理更多
                                            if (orderInfos.size() == size) {
                                                hasMoreItem = true;
                                            } else {
                                                hasMoreItem = false;
                                            }

                                            orderListAdapter.notifyDataSetChanged();
                                            setBackStaue();

                                        } else {
                                            // An empty page ends paging, so the footer stops
                                            // offering more.
                                            Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
                                            hasMoreItem = false;
                                            setBackStaue();
                                            setLoadViewBack();
                                        }
                                    } else {
                                        // A nonzero ret leaves hasMoreItem and offset unchanged.
                                        Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
                                        setBackStaue();
                                        setLoadViewBack();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, "请求失败,稍后重试", Toast.LENGTH_SHORT).show();
                                    setBackStaue();
                                    setLoadViewBack();
                                }
                                break;
                            // HTTP 408 gets a timeout message; every other non-200 code falls
                            // through to the default branch.
                            case 408:
                                Toast.makeText(context, "网络超时,稍后重试", Toast.LENGTH_SHORT).show();
                                setBackStaue();
                                setLoadViewBack();
                                break;
                            default:
                                Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
                                setBackStaue();
                                setLoadViewBack();
                                break;

                        }
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A status other than UNPAYID or PAYID records no page statistics, either here or in
        // onPause.
        switch (status) {
            case UNPAYID:
                MobclickAgent.onPageStart("未付款订单列表"); //统计页面
                break;
            case PAYID:
                MobclickAgent.onPageStart("已付款订单列表"); //统计页面
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        switch (status) {
            case UNPAYID:
                MobclickAgent.onPageEnd("未付款订单列表"); //统计页面
                break;
            case PAYID:
                MobclickAgent.onPageEnd("已付款订单列表"); //统计页面
                break;
        }
    }
}
