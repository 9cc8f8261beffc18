/*
 * Shows the courses of one custom module in a paged, pull-to-refresh list and opens a course's
 * detail page on tap. onCreate fills the shared query parameter from the intent and posts a load
 * message. The handler runs the request, and its callbacks rewrite the shared course list, the
 * loading, retry and end flags, and the empty-state view. Pull to refresh resets the query to its
 * first page and scrolling to the bottom asks for the next page, both by posting the same message.
 * The adapter reads the same list object the callbacks fill, so each change is followed by
 * notifyDataSetChanged.
 */
package com.ixdalio.rx.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdalio.qx.R;
import com.ixdalio.rx.listener.OnRecyclerViewItemClickListener;
import com.ixdalio.rx.network.Network;
import com.ixdalio.rx.network.course.ApiCourse;
import com.ixdalio.rx.network.course.CourseListModel.ListModel;
import com.ixdalio.rx.network.course.RequestCourseListQueryParameter;
import com.ixdalio.rx.rongxueanalytics.RXAnalyties;
import com.ixdalio.rx.utils.UserManager;
import com.google.android.material.snackbar.Snackbar;
import com.jallevo.app.rx.base.image.BaseImage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义模块的课程展示页面
 */
public class CourseModuleListActivity extends AppCompatActivity {

    /**
     * Intent extra keys: the module id goes into the query's category id, and the name becomes the
     * toolbar title only when an id is present.
     */
    public final static String MODULE_ID = "ModuleId";
    public final static String MODULE_NAME = "ModuleName";

    private static final int LOAD_LIST = 0x1;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list shared with the adapter and the click lambda; the load callbacks clear it for a
     * first page and append to it for later pages.
     */
    private final List<ListModel> courseList = new ArrayList<>();
    private RecyclerView listView;
    /**
     * A tap reads the id at the tapped position from courseList, so the positions reported by the
     * view holder must match this list.
     */
    private final CourseListAdapter listAdapter = new CourseListAdapter(courseList, position -> {
        TaoCourseInfoActivityKt.openTaoCourseInfoActivity(CourseModuleListActivity.this, courseList.get(position).getId());
    });

    /**
     * Holds the filters and page state for every request; the refresh and scroll paths move its
     * page, and the load callbacks check isFirstPage on it.
     */
    private final RequestCourseListQueryParameter queryParameter = new RequestCourseListQueryParameter();

    private SwipeRefreshLayout refreshView;
    private TextView noDataView;

    /**
     * loading blocks a second scroll-triggered load while one is in flight; retryPage keeps the
     * page number unchanged after a failed load so the next scroll resends it; noMorePages stops
     * scroll loading after an empty page.
     */
    private boolean loading;
    private boolean retryPage;
    private boolean noMorePages;

    /**
     * Every load goes through this message, so first launch, refresh and scroll share one request
     * path; a Handler built with only a callback uses the looper of the thread that creates the
     * activity, so handleMessage runs there.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == LOAD_LIST) {
                loading = true;
                ApiCourse.moduleList(queryParameter, new Network.OnResponseListListener<ListModel>() {

                    @Override
                    public void onSuccess(@Nullable List<? extends ListModel> list) {
                        loading = false;
                        retryPage = false;
                        // An empty or null page marks the end, so an empty later page leaves the
                        // rows already shown in place and stops further scroll loads.
                        noMorePages = list == null || list.isEmpty();
                        // Clearing here, after the new page has arrived, keeps the old rows
                        // visible during a refresh until their replacement is ready.
                        if (queryParameter.isFirstPage()) {
                            courseList.clear();
                        }
                        // An empty first page swaps the list for the empty-state view; an empty
                        // later page changes no visibility.
                        if (list == null || list.isEmpty()) {
                            if (queryParameter.isFirstPage()) {
                                showList(false);
                            }
                        } else {
                            courseList.addAll(list);
                            showList(true);
                        }
                        listAdapter.notifyDataSetChanged();
                        refreshView.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        loading = false;
                        // With no rows shown the error text fills the empty-state view; otherwise
                        // the rows stay and a snackbar shows the code and message.
                        retryPage = true;
                        if (courseList.isEmpty()) {
                            showList(false);
                            noDataView.setText(msg);
                        } else {
                            Snackbar.make(listView, code + " " + msg, Snackbar.LENGTH_SHORT).show();
                        }
                        refreshView.setRefreshing(false);
                    }

                    @Override
                    public void onError(String message) {
                        // Same handling as onFailure, but only a message is available, so the
                        // snackbar shows no code.
                        loading = false;
                        retryPage = true;
                        if (courseList.isEmpty()) {
                            showList(false);
                            noDataView.setText(message);
                        } else {
                            Snackbar.make(listView, message, Snackbar.LENGTH_SHORT).show();
                        }
                        refreshView.setRefreshing(false);
                    }
                });
                // Returning true marks LOAD_LIST as handled; any other message code falls through
                // as unhandled.
                return true;
            }
            return false;
        }
    });

    /**
     * 课程列表的适配器
     */
    private class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.ViewHolder> {

        private final List<ListModel> entityList;
        private final OnRecyclerViewItemClickListener listener;

        CourseListAdapter(List<ListModel> list, OnRecyclerViewItemClickListener listener) {
            this.entityList = list;
            this.listener = listener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_list, parent, false);
            return new ViewHolder(view, listener);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ListModel item = entityList.get(position);
            // Visibility is set in both branches of each check below because holders are recycled
            // and would otherwise keep an earlier row's teacher or old price.
            holder.playView.setText(getString(R.string.format_view_count, item.getPlays()));
            holder.titleView.setText(item.getName());
            BaseImage.showImage(item.getImageUrl(), holder.imageView);
            String teacher = item.getTeacher();
            if (TextUtils.isEmpty(teacher)) {
                holder.teacherView.setVisibility(View.GONE);
            } else {
                holder.teacherView.setVisibility(View.VISIBLE);
                holder.teacherView.setText(getString(R.string.format_teacher, teacher));
            }
            // Prices under 0.01 count as zero, which avoids an exact comparison of doubles; a zero
            // original price hides the struck-through old price.
            if (item.getOriginalPrice() < 1.E-2d) {
                holder.priceOldView.setVisibility(View.GONE);
            } else {
                holder.priceOldView.setVisibility(View.VISIBLE);
                holder.priceOldView.setText(getString(R.string.format_rmb, item.getOriginalPrice()));
                //给原价加横线
                holder.priceOldView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // A free course shows the free label and also hides the old price even when an
            // original price is set; for example, original 99.0 and current 0.0 show only the free
            // label.
            if (item.getCurrentPrice() < 1.E-2d) {
                holder.priceView.setText(R.string.label_free);
                holder.priceOldView.setVisibility(View.GONE);
            } else {
                holder.priceView.setText(getString(R.string.format_rmb, item.getCurrentPrice()));
                holder.priceView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return entityList == null ? 0 : entityList.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView playView;
            private final TextView titleView;
            private final TextView priceOldView;
            private final TextView priceView;
            private final ImageView imageView;
            private final TextView teacherView;

            public ViewHolder(View itemView, OnRecyclerViewItemClickListener listener) {
                super(itemView);
                playView = itemView.findViewById(R.id.course_plays);
                titleView = itemView.findViewById(R.id.course_title);
                teacherView = itemView.findViewById(R.id.item_teacher);
                priceOldView = itemView.findViewById(R.id.item_price_old);
                priceView = itemView.findViewById(R.id.item_price);
                imageView = itemView.findViewById(R.id.course_list_iv);

                // getLayoutPosition is read at click time, so the index follows the row's current
                // place in the layout rather than the position it was bound at.
                itemView.setOnClickListener(v -> {
                    if (listener != null)
                        listener.onClick(getLayoutPosition());
                });
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);

        // initAppBar runs before setTitle below, so onTitleChanged finds the custom title view and
        // copies the module name into it.
        initAppBar();

        //这个列表页面不需要过滤方式
        findViewById(R.id.course_filter_layout).setVisibility(View.GONE);

        noDataView = findViewById(R.id.no_data_tips);
        refreshView = findViewById(R.id.swipe_container);
        refreshView.setColorSchemeResources(R.color.colorPrimary);
        // Refresh rewinds to the first page; the success callback then clears the old rows before
        // adding the new ones.
        refreshView.setOnRefreshListener(() -> {
            queryParameter.firstPage();
            handler.sendEmptyMessage(LOAD_LIST);
        });

        layoutManager = new LinearLayoutManager(this);

        listView = findViewById(R.id.course_lv);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(listAdapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //最后一个可见的 itemPosition
            int lastVisibleItemPosition;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                //当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //判断是否滚动到底部
                    if (!loading && !noMorePages && (lastVisibleItemPosition + 1) == listAdapter.getItemCount() && courseList.size() % 10 == 0) {
                        // A load needs the last visible row to be the adapter's last row and the
                        // row count to be a multiple of 10: with 20 rows a load is tried, with 23
                        // none is. After a failure the page is not advanced, so the same page is
                        // requested again.
                        if (!retryPage) {
                            queryParameter.nextPage();
                        }
                        handler.sendEmptyMessage(LOAD_LIST);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Recorded on every scroll so the idle-state check uses the last row that was
                // visible when scrolling stopped.
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            }
        });


        Intent intent = getIntent();
        String id = intent.getStringExtra(MODULE_ID);
        // A missing id becomes an empty category id and leaves the title unchanged.
        if (TextUtils.isEmpty(id)) {
            id = "";
        } else {
            setTitle(intent.getStringExtra(MODULE_NAME));
        }

        // The query is fully set, including the first page, before the first load message is
        // posted; the from value comes straight from the intent and is null when absent.
        queryParameter.setLoginName(UserManager.getLoginName());
        queryParameter.setCategoryId(id);
        queryParameter.setWord(null);
        queryParameter.setIsPackage("");
        queryParameter.firstPage();
        queryParameter.setFrom(getIntent().getStringExtra("from"));

        handler.sendEmptyMessage(LOAD_LIST);
    }

    /**
     * Shows exactly one of the list and the empty-state view.
     */
    private void showList(boolean show) {
        listView.setVisibility(show ? View.VISIBLE : View.GONE);
        noDataView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private TextView titleView;

    private void initAppBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The built-in title is hidden so the toolbar's own title view, fed by onTitleChanged,
            // is the one shown.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_topbar_back);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow closes this page instead of navigating to a parent activity.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null)
            titleView.setText(title);
    }

    @Override
    protected void onResume() {
        // Page start and end are reported in matching onResume and onPause pairs under the same
        // page name.
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("自定义模块课程列表页");
        //容学分析
        RXAnalyties.onResume(this, "自定义模块课程列表页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("自定义模块课程列表页");
        //容学分析
        RXAnalyties.onPuase(this, "自定义模块课程列表页");
    }
}
