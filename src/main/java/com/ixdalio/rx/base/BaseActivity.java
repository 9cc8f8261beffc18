/*
 * Base activity for the app's screens. It builds a shared toolbar layout, inserts the subclass's
 * own layout and wires the share, favourite and back buttons and a loading cover. It then calls
 * initTitleBar, initSubView and initData in that order. For paged lists, a subclass calls
 * initListWrapper first; MoreRefreshListener then sets isRefresh and noMore and asks the subclass
 * for pages. refreshAndLoadMoreListener merges each answer into the wrapped list and updates a
 * footer row. The share and favourite buttons act on what the screen gave through setShares and
 * setBusinessIdAndType.
 */
package com.ixdalio.rx.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.qx.R;
import com.ixdalio.rx.RxApplication;
import com.ixdalio.rx.network.Network;
import com.ixdalio.rx.network.app.ApiApp;
import com.ixdalio.rx.utils.UserManager;
import com.leaf.library.StatusBarUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.reflect.Type;
import java.util.List;

import butterknife.ButterKnife;

/**
 * A subclass must implement initData and supplies its layout through getLayout or getLayoutId.
 */
public abstract class BaseActivity extends AppCompatActivity {


    protected Toolbar toolbar;

    protected TextView commonTitleTv;
    protected ImageButton closeIb;
    protected ImageButton deleteIb, favorIb, searchBtn;
    public ImageButton shareIb; // the circle's pages and adapters share through their host screen
    protected RelativeLayout newsSearchLayout;
    protected EditText newsSearchEt;
    protected TextView newsSearchCancelTv;
    protected TextView nextButton;
    protected ToCUser toCUser; // the older screens' logged-in user, null when logged out
    // What the share and favourite buttons act on: given by the screen through setShares and
    // setBusinessIdAndType.
    private String shareTitle, shareText, shareUrl, shareImage, businessId, businessType;
    /**
     * Created and added to the list only once, on the first setFooterMoreView call.
     */
    private View mLvFooterMoreV = null;

    protected LinearLayout loading; // 加载时的圆圈

    protected Context context;
    private SwipeRefreshLayout swipeContainer;
    /**
     * The same list object the adapter reads; the page listener changes it in place and then
     * notifies the adapter.
     */
    private List listData;
    private BaseAdapter adapter;
    private ListView lv;
    private String listKey;
    private Type listType;
    /**
     * When true, the next successful page replaces listData; when false, it is appended. noMore
     * stops further load-more until onRefresh resets it.
     */
    protected boolean isRefresh = true;
    protected boolean noMore = false;

    /**
     * Dereferences listData, adapter and lv, so initListWrapper must run before any page arrives.
     * A page of 10 or more keeps load-more open; a shorter page ends it. Example: 25 items arrive
     * as 10, 10 and 5, and the third page sets noMore.
     */
    protected Network.OnResponseListListener refreshAndLoadMoreListener = new Network.OnResponseListListener() {
        @Override
        public void onSuccess(List list) {
            if (swipeContainer != null && swipeContainer.isRefreshing()) {
                swipeContainer.setRefreshing(false);
            }
            // Old rows are cleared only once the new page has arrived, so a refresh shows the old
            // list until then.
            if (isRefresh) {
                listData.clear();
            }
            if (list != null) {
                listData.addAll(list);
            }
            if (list != null && list.size() >= 10) {
                setFooterMoreView(false, R.string.footer_more_data);
            } else {
                noMore = true;
                setFooterMoreView(false, R.string.footer_more_nomore);
            }
            adapter.notifyDataSetChanged();
        }


        @Override
        public void onFailure(int code, String err) {
            if (swipeContainer != null && swipeContainer.isRefreshing()) {
                swipeContainer.setRefreshing(false);
            }
            // listData and noMore are left unchanged, and a failed load-more hands its page back,
            // so scrolling to the end again retries the same load.
            if (!isRefresh) onLoadMoreFailed();
            setFooterMoreView(false, "加载失败");
        }

        @Override
        public void onError(String err) {
            if (swipeContainer != null && swipeContainer.isRefreshing()) {
                swipeContainer.setRefreshing(false);
            }
            if (!isRefresh) onLoadMoreFailed();
            setFooterMoreView(false, "加载失败");
        }
    };

    /**
     * Order matters here: the base layout, then the subclass layout, then the toolbar views, then
     * context and user, then binding and the hooks. As a result, subclass hooks can use every
     * toolbar field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        View layoutView = getLayout();
        if (layoutView != null)
            ((LinearLayout) findViewById(R.id.base_content)).addView(layoutView);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        View appBar = findViewById(R.id.appBar);
        StatusBarUtil.setGradientColor(BaseActivity.this, appBar);
        commonTitleTv = findViewById(R.id.common_title_tv);
        closeIb = findViewById(R.id.close_ib);
        deleteIb = findViewById(R.id.delete_ib);
        favorIb = findViewById(R.id.favor_ib);
        shareIb = findViewById(R.id.share_ib);
        searchBtn = findViewById(R.id.search_btn);
        newsSearchLayout = findViewById(R.id.news_search_layout);
        newsSearchEt = findViewById(R.id.news_search_et);
        newsSearchCancelTv = findViewById(R.id.news_search_cancel_tv);
        nextButton = findViewById(R.id.next_button);
        favorIb.setOnClickListener(this::onBaseClick);
        shareIb.setOnClickListener(this::onBaseClick);
        loading = findViewById(R.id.loading);
        // Returning true eats every touch, so views under the visible cover cannot be tapped while
        // loading.
        loading.setOnTouchListener((v, event) -> true);

        context = this;
        toCUser = UserManager.getToCUser(this);
        // Binding runs after the subclass layout is added, so ButterKnife can find its views.
        if (getLayoutId() != 0) ButterKnife.bind(this);
        initTitleBar();
        initSubView();
        initData();
        //点击左上角图标返回
        toolbar.setNavigationOnClickListener(new BackListener());
    }

    /**
     * 隐藏输入法
     */
    protected void hideSoftInput() {
        // Uses the focused view's window token and does nothing when no view has focus; any
        // exception is swallowed.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                View view = getCurrentFocus();
                if (view != null) {
                    IBinder windowToken = view.getWindowToken();
                    imm.hideSoftInputFromWindow(windowToken, 0);
                }
            }
        } catch (Exception e) {
        }
    }

    public void showLoading() {
        // Hides the keyboard first so it does not stay over the loading cover.
        hideSoftInput();
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the string through context, which is set only in onCreate.
     */
    protected void setFooterMoreView(boolean isShow, int resId) {
        setFooterMoreView(isShow, context.getString(resId));
    }

    protected void setFooterMoreView(boolean isShow, String msg) {
        // Needs lv from initListWrapper. The footer is added as not selectable, but it still
        // counts in lv.getCount().
        if (mLvFooterMoreV == null) {
            mLvFooterMoreV = View.inflate(this, R.layout.inc_v_more, null);
            lv.addFooterView(mLvFooterMoreV, null, false);
        }
        mLvFooterMoreV.findViewById(R.id.pb_more).setVisibility(isShow ? View.VISIBLE : View.GONE);
        ((TextView) mLvFooterMoreV.findViewById(R.id.tv_more)).setText(msg);
    }

    /**
     * Only stores the references; the caller must attach a MoreRefreshListener to the list and the
     * swipe layout.
     */
    protected void initListWrapper(SwipeRefreshLayout swipe, ListView listView, List<?> listData, BaseAdapter adapter) {
        lv = listView;
        this.swipeContainer = swipe;
        this.listData = listData;
        this.adapter = adapter;
    }

    /** For the older screens: their pages come from the MApi URLs, the list under key as type. */
    protected void initListWrapper(SwipeRefreshLayout swipe, ListView listView, List<?> listData, BaseAdapter adapter, String key, Type type) {
        initListWrapper(swipe, listView, listData, adapter);
        listKey = key;
        listType = type;
    }

    /** Fetches a page of the older screens' API (an MApi URL) into the wrapped list. */
    protected void loadListData(String url) {
        // The answer goes through pageListener into refreshAndLoadMoreListener, so isRefresh
        // decides whether it replaces or extends the list.
        HttpUtil.getHttpsData(context, url, listKey, listType, pageListener(refreshAndLoadMoreListener));
    }

    /** A load-more page failed: a subclass that moved its page on before asking moves it back. */
    protected void onLoadMoreFailed() {
    }

    /** Hands an older API answer ({status, message, key: list}) on to a page callback. */
    static HttpUtil.HttpsListener pageListener(Network.OnResponseListListener listener) {
        return new HttpUtil.HttpsListener() {
            @Override
            protected void onPostGet(HttpResponse httpResponse, int status, String message, Object data) {
                // Status 0 means success and the data is cast to a List; any other status goes to
                // onFailure along with its message.
                if (status == 0) listener.onSuccess((List) data);
                else listener.onFailure(status, message);
            }
        };
    }



    protected class BackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The flag is cleared before the back press goes ahead.
            RxApplication.isBack=false;
            BaseActivity.this.onBackPressed();
        }
    }

    public class MoreRefreshListener implements AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // Acts only when scrolling stops and no refresh is running. The last visible
                // position must be the last index, footer included. Example: 10 rows plus a footer
                // give a count of 11, so position 10 must be showing.
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                    if (swipeContainer == null || !swipeContainer.isRefreshing()) {
                        // 判断是否为最后一个行
                        if (lv.getLastVisiblePosition() == (lv.getCount() - 1)) {
                            if (!noMore) {
                                setFooterMoreView(true, R.string.footer_more_loading);
                                // Set before onLoadMore so the answer is appended.
                                isRefresh = false;
                                onLoadMore();
                            }
                        }
                    }
                    break;
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onRefresh() {
            // Only resets the flags and shows the spinner; a subclass that overrides this must
            // still load the first page itself.
            isRefresh = true;
            noMore = false;
            if (swipeContainer != null) {
                swipeContainer.setRefreshing(true);
            }
        }

        public void onLoadMore() {
            //override by sub class
        }
    }


    public void setShares(String title, String text) {
        setShares(title, text, "http://share.example");
    }

    public void setShares(String title, String text, String url) {
        setShares(title, text, url, "");
    }

    /**
     * An empty title, text or URL falls back to a fixed value, and an empty image makes the share
     * use the app icon as its thumbnail.
     */
    public void setShares(String title, String text, String url, String image) {
        shareTitle = TextUtils.isEmpty(title) ? "融学" : title;
        shareText = TextUtils.isEmpty(text) ? "工作用电脑,学习用手机" : text;
        shareUrl = TextUtils.isEmpty(url) ? "http://share.example" : url;
        shareImage = image;
    }

    /**
     * While businessId is null, the favourite button does nothing and done shares are not
     * recorded.
     */
    public void setBusinessIdAndType(String id, String type) {
        businessId = id;
        businessType = type;
    }

    /**
     * The toolbar's share button opens the share board with what setShares gave and records a
     * done share; the favourite button (its tag holds the state) adds or removes the item that
     * setBusinessIdAndType named, for a logged-in user.
     */
    public void onBaseClick(View view) {
        if (view == shareIb) {
            // The board's click callback starts a second ShareAction for the chosen platform,
            // carrying this web item.
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(shareTitle);
            web.setDescription(shareText);
            web.setThumb(TextUtils.isEmpty(shareImage) ? new UMImage(this, R.drawable.ic_app_share) : new UMImage(this, shareImage));
            new ShareAction(this)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                    .setShareboardclickCallback((snsPlatform, media) -> new ShareAction(this).setPlatform(media).withMedia(web).setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA media) {
                            // The platform name is sent along with the item; a BaseListener with
                            // no action stays silent on failure.
                            if (businessId != null) ApiApp.addShare(businessId, businessType, media.toString(), new BaseListener(null));
                        }

                        @Override
                        public void onError(SHARE_MEDIA media, Throwable throwable) {
                            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA media) {
                        }
                    }).share()).open();
        } else if (view == favorIb && businessId != null && UserManager.isLogin(this)) {
            // A null or false tag counts as not favoured. The tag and icon flip only after the
            // server call succeeds, and the icon is picked from the old state.
            boolean favored = Boolean.TRUE.equals(favorIb.getTag());
            BaseListener listener = new BaseListener(() -> {
                favorIb.setTag(!favored);
                favorIb.setImageResource(favored ? R.drawable.finance_help_favor_normal : R.drawable.finance_help_favor_checked);
            });
            if (favored) ApiApp.removeFavor(businessId, businessType, listener);
            else ApiApp.addFavor(businessId, businessType, listener);
        }
    }

    /** The loading cover takes every touch (ButterKnife's binding asks this). */
    boolean onTouch() {
        return true;
    }

    /**
     * done runs on success. A failure shows a toast only when done was given, so listeners built
     * with null stay silent.
     */
    private class BaseListener implements Network.OnResponseBaseListener {
        private final Runnable done;

        BaseListener(Runnable done) {
            this.done = done;
        }

        @Override
        public void onSuccess() {
            if (done != null) done.run();
        }

        @Override
        public void onFailure(int status, String message) {
            onError(message);
        }

        @Override
        public void onError(String message) {
            if (done != null) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null when getLayoutId is 0, and onCreate then adds nothing.
     */
    protected View getLayout() {
        return getLayoutId() == 0 ? null : View.inflate(this, getLayoutId(), null);
    }

    /** The older screens give their layout by id; ButterKnife then binds their fields. */
    protected int getLayoutId() {
        return 0;
    }

    protected void initTitleBar() {
    }

    protected void initSubView() {
    }

    /**
     * Called last in onCreate, after the views, the user and the hooks are set up.
     */
    protected abstract void initData();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the share library so its callbacks fire after returning from
        // another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }
}
