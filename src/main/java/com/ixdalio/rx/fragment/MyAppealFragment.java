/*
 * Lists the appeals the signed-in user has posted in a paged list with pull-to-refresh, and opens
 * the tapped appeal's detail screen. onCreate reads the user through the inherited context.
 * onCreateView builds an AppealSquareAdapter in FORM_MY mode, wires the listeners and
 * initListWrapper, then requests page 1 of MApi.myAppeals. The refresh and load-more paths share
 * page_offset, and onLoadMoreFailed reverts a failed step.
 */
package com.ixdalio.rx.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.ixdalio.qx.R;
import com.ixdalio.rx.activity.AppealDetailActivity;
import com.ixdalio.rx.activity.MyAppealActivity;
import com.ixdalio.rx.adapter.AppealSquareAdapter;
import com.ixdalio.rx.base.BaseFragment;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.rx.entity.Appeal;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.rx.utils.UserManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MyAppealFragment extends BaseFragment implements MyAppealActivity.DeleteListener {
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.my_appeal_lv)
    ListView myAppealLv;

    private List<Appeal> appealList;//诉求数据源
    private AppealSquareAdapter appealSquareAdapter;//诉求适配器
    /**
     * This is the 1-based page of the latest request, reset by refresh, advanced by load-more and
     * reverted by onLoadMoreFailed.
     */
    private int page_offset = 1;

    private ToCUser toCUser;

    public static MyAppealFragment newInstance() {
        MyAppealFragment fragment = new MyAppealFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (toCUser == null) {
            // The user is read through the inherited context field rather than getActivity, so
            // that field must be set by onCreate.
            toCUser = UserManager.getToCUser(context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_appeal, container, false);
        ButterKnife.bind(this, view);
        appealList = new ArrayList<>();
        // FORM_MY selects the adapter's mode for the user's own appeals.
        appealSquareAdapter = new AppealSquareAdapter(getActivity(), appealList, R.layout.appeal_list_item_layout,
                AppealSquareAdapter.FORM_MY);
        myAppealLv.setAdapter(appealSquareAdapter);
        // Separate listener instances handle swipe and scroll, but both change the same
        // page_offset.
        swipeContainer.setOnRefreshListener(new MoreListener());
        myAppealLv.setOnScrollListener(new MoreListener());

        initListWrapper(swipeContainer, myAppealLv, appealList, appealSquareAdapter, "list",
                new TypeToken<List<Appeal>>() {
                }.getType());
        // When no user is stored, an empty login name is sent rather than null.
        loadListData(MApi.myAppeals(toCUser != null ? toCUser.getLogin_name() : "", page_offset));
        return view;
    }

    @Override
    public void showDelete(boolean show) {
        // The adapter exists only after onCreateView, so an earlier call would throw
        // NullPointerException.
        appealSquareAdapter.setShowDelete(show);
    }

    @Override
    protected void onLoadMoreFailed() {
        // Undoes the load-more increment, so the next scroll to the end asks for the same page
        // again.
        page_offset--;
    }

    class MoreListener extends BaseFragment.MoreRefreshListener {
        @Override
        public void onLoadMore() {
            super.onLoadMore();
            // The page is incremented before the request, so page 1 leads to a request for page 2.
            page_offset++;
            loadListData(MApi.myAppeals(toCUser != null ? toCUser.getLogin_name() : "", page_offset));
        }

        @Override
        public void onRefresh() {
            super.onRefresh();
            // Refresh always restarts from page 1.
            page_offset = 1;
            loadListData(MApi.myAppeals(toCUser != null ? toCUser.getLogin_name() : "", page_offset));
        }
    }

    @OnItemClick(R.id.my_appeal_lv)
    void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // These rows hold full Appeal objects, so the tapped one is passed straight to the detail
        // screen.
        Appeal appeal = (Appeal) parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), AppealDetailActivity.class);
        intent.putExtra("appeal", appeal);
        startActivity(intent);
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
