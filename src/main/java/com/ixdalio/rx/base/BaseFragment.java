package com.ixdalio.rx.base;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.qx.R;
import com.ixdalio.rx.network.Network;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Base of the list fragments: pull-to-refresh and load-more paging over a ListView (as in
 * BaseActivity), the host's loading spinner, and visibility callbacks for lazy loading (first time
 * visible, then each change while resumed and selected).
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected View rootView;
    protected boolean isRefresh = true;
    protected boolean noMore = false;

    private SwipeRefreshLayout swipeContainer;
    private List listData;
    private BaseAdapter adapter;
    private ListView lv;
    private String listKey;
    private Type listType;
    private View footerMoreView;
    private boolean firstVisible = true;
    private boolean visible = false;

    /**
     * Shared page callback: a refresh replaces the data, a load-more appends; a page of fewer than
     * ten ends the paging. initListWrapper must run first.
     */
    protected Network.OnResponseListListener refreshAndLoadMoreListener = new Network.OnResponseListListener() {
        @Override
        public void onSuccess(List list) {
            stopRefreshing();
            if (isRefresh) {
                listData.clear();
            }
            if (list != null) {
                listData.addAll(list);
            }
            if (list != null && list.size() >= 10) {
                setFooterMoreView(false, getString(R.string.footer_more_data));
            } else {
                noMore = true;
                setFooterMoreView(false, getString(R.string.footer_more_nomore));
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(int code, @NonNull String err) {
            stopRefreshing();
            if (!isRefresh) onLoadMoreFailed();
            setFooterMoreView(false, "加载失败");
        }

        @Override
        public void onError(@NonNull String err) {
            stopRefreshing();
            if (!isRefresh) onLoadMoreFailed();
            setFooterMoreView(false, "加载失败");
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(@NonNull View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!visible) {
            visible = true;
            if (firstVisible) {
                firstVisible = false;
                onFragmentFirstVisible();
            }
            onFragmentVisibleChange(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (visible) {
            visible = false;
            onFragmentVisibleChange(false);
        }
    }

    /** Called once, the first time the fragment is on screen. */
    protected void onFragmentFirstVisible() {
    }

    /** Called when the fragment comes on screen (true) or leaves it (false). */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    protected void initListWrapper(SwipeRefreshLayout swipe, ListView listView, List<?> listData, BaseAdapter adapter) {
        this.swipeContainer = swipe;
        this.lv = listView;
        this.listData = listData;
        this.adapter = adapter;
    }

    /** For the older fragments: their pages come from the MApi URLs, the list under key as type. */
    protected void initListWrapper(SwipeRefreshLayout swipe, ListView listView, List<?> listData, BaseAdapter adapter, String key, Type type) {
        initListWrapper(swipe, listView, listData, adapter);
        listKey = key;
        listType = type;
    }

    /** A load-more page failed: a subclass that moved its page on before asking moves it back. */
    protected void onLoadMoreFailed() {
    }

    /** Fetches a page of the older screens' API (an MApi URL) into the wrapped list. */
    protected void loadListData(String url) {
        HttpUtil.getHttpsData(context, url, listKey, listType, BaseActivity.pageListener(refreshAndLoadMoreListener));
    }

    public void showLoading() {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).showLoading();
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).hideLoading();
    }

    private void stopRefreshing() {
        if (swipeContainer != null && swipeContainer.isRefreshing()) {
            swipeContainer.setRefreshing(false);
        }
    }

    protected void setFooterMoreView(boolean isShow, String msg) {
        if (lv == null) return;
        if (footerMoreView == null) {
            footerMoreView = View.inflate(context, R.layout.inc_v_more, null);
            lv.addFooterView(footerMoreView, null, false);
        }
        footerMoreView.findViewById(R.id.pb_more).setVisibility(isShow ? View.VISIBLE : View.GONE);
        ((TextView) footerMoreView.findViewById(R.id.tv_more)).setText(msg);
    }

    public class MoreRefreshListener implements AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState != SCROLL_STATE_IDLE) return;
            if ((swipeContainer == null || !swipeContainer.isRefreshing())
                    && lv != null && lv.getLastVisiblePosition() == lv.getCount() - 1 && !noMore) {
                setFooterMoreView(true, getString(R.string.footer_more_loading));
                isRefresh = false;
                onLoadMore();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onRefresh() {
            isRefresh = true;
            noMore = false;
            if (swipeContainer != null) {
                swipeContainer.setRefreshing(true);
            }
        }

        public void onLoadMore() {
        }
    }
}
