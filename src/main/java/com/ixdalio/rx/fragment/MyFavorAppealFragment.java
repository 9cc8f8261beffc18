/*
 * Lists the appeals the user has marked as favorites in a paged list with pull-to-refresh.
 * onCreateView only builds the adapter in FORM_FAVOR mode and attaches the listeners; nothing is
 * fetched until a caller invokes loadData. loadData registers the list with initListWrapper and
 * requests the current page of MApi.myFavorAppeal. Tapping a row opens AppealDetailActivity with
 * that appeal.
 */
package com.ixdalio.rx.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.ixdalio.rx.adapter.AppealSquareAdapter;
import com.ixdalio.rx.base.BaseFragment;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.rx.entity.Appeal;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.rx.utils.UserManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MyFavorAppealFragment extends BaseFragment {

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.course_lv)
    ListView courseLv;

    /**
     * This private field hides the inherited context. It is set through newInstance(Context), or
     * from the host activity when the view is created without it.
     */
    private Context context;
    /**
     * This is the 1-based page of the latest request, reset by refresh, advanced by load-more and
     * reverted by onLoadMoreFailed.
     */
    private int page_offset = 1;

    private AppealSquareAdapter adapter;
    private List<Appeal> appeals;
    private ToCUser toCUser;

    /**
     * This returns null until onCreateView has run.
     */
    public AppealSquareAdapter getAdapter() {
        return adapter;
    }

    public static MyFavorAppealFragment newInstance(Context context) {
        MyFavorAppealFragment fragment = new MyFavorAppealFragment();
        // A fragment built through the no-argument constructor, as Android does when recreating
        // one, leaves this null; onCreateView then fills it from the activity.
        fragment.context = context;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_course_list, container, false);
        ButterKnife.bind(this, view);
        appeals = new ArrayList<>();
        if (context == null) {
            context = getActivity();
        }
        // The user is read here rather than in onCreate, so the lookup runs after the context has
        // been settled above.
        toCUser = UserManager.getToCUser(context);
        adapter = new AppealSquareAdapter(context, appeals, R.layout.appeal_list_item_layout,
                AppealSquareAdapter.FORM_FAVOR);
        courseLv.setAdapter(adapter);
        // Separate listener instances handle swipe and scroll, but both change the same
        // page_offset.
        swipeContainer.setOnRefreshListener(new LvOnScrollListener());
        courseLv.setOnScrollListener(new LvOnScrollListener());
        return view;
    }

    /**
     * This must run after onCreateView, because it uses the bound views, the adapter and toCUser.
     * Each call registers the wrapper again and requests the current page_offset, not necessarily
     * page 1.
     */
    public void loadData() {
        initListWrapper(swipeContainer, courseLv, appeals, adapter, "list",
                new TypeToken<List<Appeal>>() {
                }.getType());
        loadListData(MApi.myFavorAppeal(toCUser.getLogin_name(), page_offset));
    }

    @Override
    protected void onLoadMoreFailed() {
        // Undoes the load-more increment, so the next scroll to the end asks for the same page
        // again.
        page_offset--;
    }

    class LvOnScrollListener extends BaseFragment.MoreRefreshListener {
        @Override
        public void onLoadMore() {
            super.onLoadMore();
            // The page is incremented before the request, so page 1 leads to a request for page 2.
            page_offset++;
            loadListData(MApi.myFavorAppeal(toCUser.getLogin_name(), page_offset));
        }

        public void onRefresh() {
            super.onRefresh();
            // Refresh always restarts from page 1.
            page_offset = 1;
            loadListData(MApi.myFavorAppeal(toCUser.getLogin_name(), page_offset));
        }
    }

    @OnItemClick(R.id.course_lv)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // These rows hold full Appeal objects, so the tapped one is passed as-is under "appeal".
        Appeal appeal = (Appeal) parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), AppealDetailActivity.class);
        intent.putExtra("appeal", appeal);
        startActivity(intent);
    }
}
