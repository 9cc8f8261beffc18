/*
 * Shows a channel's forum topic list. It first fills the list from topics cached in the local
 * database, then fetches pages from the server and writes a changed first page back to that cache.
 * Pull-down and scroll-to-end go through RefreshListener to toGetData and GetDataTask, whose
 * network callback edits mTabBBSTopicList, hasMoreItem and backString and then posts a numeric
 * code to handler, which updates the views. Pinned topics are kept in their own list and placed
 * ahead of normal ones whenever a page is rebuilt. The top-right button opens the picture-picking
 * publish screen for logged-in users, and a PUBLISH_TOPIC result reloads the first page.
 */
package com.ixdalio.notyu.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdalio.imagepicker.utils.ScreenUtils;
import com.ixdalio.notyu.adapter.TabChannelBBSAdapter;
import com.ixdalio.planmodule.base.NotyuActivity;
import com.ixdalio.notyu.bbs.entity.Author;
import com.ixdalio.notyu.bbs.entity.BbsImage;
import com.ixdalio.notyu.bbs.entity.TabBBSTopicEntity;
import com.ixdalio.notyu.config.AppConfig;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.db.helper.DbUsingHelp;
import com.ixdalio.notyu.entity.ChannelModule;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.notyu.listener.MyClickToLoginListener;
import com.ixdalio.notyu.uploadpicture.UserPictureSelectActivity;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.planmodule.utils.DisplayUtil;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.planmodule.view.refresh.PullToRefreshBase;
import com.ixdalio.planmodule.view.refresh.PullToRefreshListView;
import com.ixdalio.qx.R;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TabChannelBBSActivity extends NotyuActivity implements View.OnClickListener {

    /**
     * Same object as this, kept so listeners and the handler can pass the activity as a context.
     */
    private Activity activity;
    /**
     * Both come from the ChannelModule extra; channelid keys the database cache, the API request
     * and the adapter.
     */
    private String channelname, channelid;
    private View baseloading;

    private PullToRefreshListView mPullListView;

    private ListView mCourseListview;

    private LinearLayout no_data_layout;
    private TextView no_data_tv;

    /**
     * Backing list shared with the adapter: pinned topics first, then normal ones, with load-more
     * pages appended at the end; the adapter shows changes after notifyDataSetChanged in handler
     * code 1.
     */
    private List<TabBBSTopicEntity> mTabBBSTopicList = new ArrayList<TabBBSTopicEntity>();
    /**
     * Pinned topics from the last batch that contained any, kept so they can be put back at the
     * head when the list is rebuilt.
     */
    private List<TabBBSTopicEntity> mUpTopBBsTopicList = new ArrayList<TabBBSTopicEntity>();

    private TabChannelBBSAdapter mTabChannelBBSAdapter;

    /**
     * Set by toGetData and read later inside the network callback, so a response is handled as
     * refresh or load-more according to the most recent call.
     */
    private boolean mIsStart = true; // 是否开始
    /**
     * True only when the last page came back with exactly 15 topics; passed to the pull list so
     * scroll loading stops otherwise.
     */
    private boolean hasMoreItem = true;// 是否有更过多数据

    /**
     * Text written by the network callback and shown by handler code 0; it keeps its last value
     * between requests.
     */
    private String backString = "请求失败,稍后重试";
    private TextView left_btn_tv;
    private View right_btn_layout;
    private ChannelModule channelModule;

    private RelativeLayout publish_first_rl;
    private ImageButton publish_first_ib = null;
    private ImageView publish_tips_iv = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_list);
        activity = this;
        // The screen requires the channelModule extra, since its name and id are read straight
        // away.
        channelModule = (ChannelModule) getIntent().getSerializableExtra("channelModule");
        channelname = channelModule.getName();
        channelid = channelModule.getId();
        // initView must run before initData, which uses the list view, loader and empty layout set
        // up here.
        initView();
        initData();
        setLastUpdateTime();
    }

    public void initView() {
        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        no_data_layout.setVisibility(View.GONE);
        no_data_tv = (TextView) findViewById(R.id.no_data_tv);
        no_data_tv.setText(R.string.no_bbs_data_tips);
        mPullListView = (PullToRefreshListView) findViewById(R.id.lv_item_news);
        mPullListView.setPullLoadEnabled(false);
        // More pages are loaded by scrolling to the end rather than by pulling up.
        mPullListView.setScrollLoadEnabled(true);
        mCourseListview = mPullListView.getRefreshableView();
        mCourseListview.setDividerHeight(0);
        mCourseListview.setDivider(null);
        mCourseListview.setSelector(R.color.transparent);
        baseloading = findViewById(R.id.baseloading);
        mPullListView.setOnRefreshListener(new RefreshListener());
        findViewById(R.id.left_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.left_btn_layout).setOnClickListener(this);
        left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
        // A blank channel name falls back to the default label.
        if (StringUtils.isBlank(channelname)) {
            left_btn_tv.setText(getString(R.string.default_channel_lable));
        } else {
            left_btn_tv.setText(Tool.getStringButNum(channelname));
        }
        ((ImageView) findViewById(R.id.right_btn)).setImageResource(R.drawable.bbs_topic_write);
        right_btn_layout = findViewById(R.id.right_btn_layout);
        right_btn_layout.setOnClickListener(this);

        findViewById(R.id.right_btn_layout1).setVisibility(View.GONE);
        publish_first_rl = (RelativeLayout) findViewById(R.id.publish_first_rl);
        publish_first_ib = (ImageButton) findViewById(R.id.publish_first_ib);
        publish_tips_iv = (ImageView) findViewById(R.id.publish_tips_iv);
        publish_first_rl.setVisibility(View.GONE);
        // The first-publish tip and its button listener are set up only while the preference still
        // reports a first publish.
        PreferenceUtils pu = new PreferenceUtils(activity);
        if (pu.getFirstForPublish()) {
            publish_first_rl.setVisibility(View.VISIBLE);
            publish_first_ib.setOnClickListener(this);
        }
        RelativeLayout.LayoutParams publish_tips_iv_lp = (RelativeLayout.LayoutParams) publish_tips_iv.getLayoutParams();
        // The tip image keeps its fixed size when it fits, otherwise it takes the width left after
        // the two margins, with height scaled by the same ratio; e.g. a 720 px screen with margins
        // of 20 and 96 px gives max_width 604, so width 604 and height 604*757/723 = 632 after
        // integer division.
        int dw = 723, dh = 757;
        int width = ScreenUtils.getScreenW();
        int max_width = width - DisplayUtil.dip2px(activity, 10) - DisplayUtil.dip2px(activity, 48);
        if (max_width < dw) {
            publish_tips_iv_lp.width = max_width;
            int max_height = max_width * dh / dw;
            publish_tips_iv_lp.height = max_height;
        } else {
            publish_tips_iv_lp.width = dw;
            publish_tips_iv_lp.height = dh;
        }
        publish_tips_iv.setLayoutParams(publish_tips_iv_lp);
    }

    /**
     * 刷新列表
     * @param isFirst
     */
    private void toGetData(boolean isFirst) {
        // Offline, no request is made and mIsStart keeps its old value; code 8 only ends the
        // refresh indicators.
        if (NetUtil.isNetworkAvalibleService(activity)) {
            mIsStart = isFirst;
            GetDataTask();
        } else {
            Tool.SendMessage(handler, 8);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Checks the result code, not the request code, so any returning screen that sets
        // PUBLISH_TOPIC triggers a first-page reload.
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
     * Ends both pull directions and passes hasMoreItem on, so the footer stops loading after a
     * short page.
     */
    private void setBackStaue() {
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
        mPullListView.setHasMoreData(hasMoreItem);
        setLastUpdateTime();
    }

    public void initData() {
        // Cached topics for this channel are shown before any network call.
        List<TabBBSTopicEntity> mTabBbsTopicListList = DbUsingHelp.queryTabBBSTopicEntityByField(activity, channelid);
        if (!Tool.isObjectDataNull(mTabBbsTopicListList) && mTabBbsTopicListList.size() > 0) {
            for (TabBBSTopicEntity mTabBbsTopic : mTabBbsTopicListList) {
                // Each cached topic's image URL list is rebuilt from its stored BbsImage records,
                // appended to whatever URL list the topic already holds; a copy of the records is
                // iterated.
                List<BbsImage> bbsImages = new ArrayList<>(mTabBbsTopic.getBbsImages());
                List<String> urlList = mTabBbsTopic.getImage_urls();
                if (urlList == null) {
                    urlList = new ArrayList<String>();
                }
                for (int i = 0; i < bbsImages.size(); i++) {
                    urlList.add(bbsImages.get(i).getUrl());
                }
                mTabBbsTopic.setImage_urls(urlList);
            }
            initAllData(mTabBbsTopicListList);
        }

        // The adapter holds mTabBBSTopicList itself, so later edits to that list appear after
        // notifyDataSetChanged.
        mTabChannelBBSAdapter = new TabChannelBBSAdapter(activity, mTabBBSTopicList, channelid);
        mCourseListview.setAdapter(mTabChannelBBSAdapter);
        if (NetUtil.isNetworkAvalibleService(activity)) {
            baseloading.setVisibility(View.GONE);
            // With network, the loader is hidden and a pull-down refresh is started so the first
            // page is fetched.
            mPullListView.doPullRefreshing(true, 50);
        } else {
            // Offline at start, code 7 hides the loader and shows the empty layout only if nothing
            // was cached.
            Tool.SendMessage(handler, 7);
        }
    }

    /**
     * Splits a batch by on_top (null counts as not pinned) and rebuilds the shared list as pinned
     * then normal topics. Each holder is replaced only when the batch has entries of that kind, so
     * a batch without pinned topics keeps the previous pinned ones, and one without normal topics
     * leaves mTabBBSTopicList as it was before pinned ones are prepended. E.g. 2 pinned and 13
     * normal yield the 2 followed by the 13.
     */
    private void initAllData(List<TabBBSTopicEntity> mTabBbsTopicListList) {
        List<TabBBSTopicEntity> upTopList = new ArrayList<TabBBSTopicEntity>();
        List<TabBBSTopicEntity> normalList = new ArrayList<TabBBSTopicEntity>();
        for (TabBBSTopicEntity topic : mTabBbsTopicListList) {
            if (topic.getOn_top() != null && topic.getOn_top()) {
                upTopList.add(topic);
            } else {
                normalList.add(topic);
            }
        }

        if (!Tool.isListDataNull(upTopList)) {
            mUpTopBBsTopicList.clear();
            mUpTopBBsTopicList.addAll(upTopList);
        }

        if (!Tool.isListDataNull(normalList)) {
            mTabBBSTopicList.clear();
            mTabBBSTopicList.addAll(normalList);
        }

        // Inserting at index 0 puts the pinned topics at the head of the list.
        mTabBBSTopicList.addAll(0, mUpTopBBsTopicList);
    }

    public void GetDataTask() {
        // The time cursor is empty for a first page; for loading more it is the timestamp of the
        // last shown topic, and it stays empty if the list is empty.
        String time = "";
        if (mIsStart) {
            // 开始
            time = "";
        } else {
            if (!Tool.isListDataNull(mTabBBSTopicList)) {
                time = mTabBBSTopicList.get(mTabBBSTopicList.size() - 1).getTimestamp();
            }
        }
        String login_name = "";
        // The login name is sent empty when no user is stored.
        ToCUser toCUser = UserManager.getToCUser(activity);
        if (toCUser != null) {
            login_name = toCUser.getLogin_name();
        }

        HttpUtil.getHttpsData(MApi.topicList(channelid, login_name, time), new HttpUtil.HttpsListener() {
            @Override
            protected void onPostGet(HttpResponse httpResponse) {
                super.onPostGet(httpResponse);
                // Each failure path sets backString and posts code 0, which ends the refresh,
                // toasts the text and toggles the empty layout.
                if (httpResponse == null) {
                    backString = "网络返回空";
                    Tool.SendMessage(handler, 0);
                } else {
                    switch (httpResponse.getResponseCode()) {
                        case 200:
                            String body = httpResponse.getResponseBody();
                            ResponseJsonUtil rj = new ResponseJsonUtil(body, "RONGXUENEW_JSON");
                            // A ret of 0 leads to reading the topic array from the list node of
                            // the parsed body; any other value shows the server's message.
                            if (rj.getRet() == 0) {
                                String listStr = "list";
                                Type listType = new TypeToken<List<TabBBSTopicEntity>>() {
                                }.getType();
                                List<TabBBSTopicEntity> details = rj.toJsonListNode(rj.getRootNode(), listStr, listType);
                                if (!Tool.isObjectDataNull(details) && details.size() != 0) {
                                    if (mIsStart) {
                                        // 开始刷新
                                        if (!Tool.isObjectDataNull(mTabBBSTopicList) && mTabBBSTopicList.size() != 0) {
                                            // 判断列表中第一条数据的id是否一样
                                            if (!Tool.isListFirstBBSeq(details, mTabBBSTopicList)) {
                                                // When the first topic differs from the one shown,
                                                // the list is cleared and rebuilt from this page
                                                // alone, dropping any later pages loaded before.
                                                mTabBBSTopicList.clear();
                                                initAllData(details);

                                                // initAllData already put these same objects into
                                                // the list, so setting channel_id here also affects
                                                // the shown items before they are saved.
                                                for (TabBBSTopicEntity tabBBSTopicEntity : details) {
                                                    Author author = tabBBSTopicEntity.getAuthor();
                                                    // 添加bbs作者
                                                    if (!Tool.isObjectDataNull(author)) {
                                                        // Author and image records are written through the
                                                        // database helper for each topic before the topics
                                                        // themselves are saved for the channel.
                                                        DbUsingHelp.deleteAllAndAddTabBBSTopicAuthor(activity, author);
                                                    }

                                                    // 添加bbs图片
                                                    if (tabBBSTopicEntity.getImage_urls() != null && tabBBSTopicEntity.getImage_urls().size() > 0) {
                                                        List<BbsImage> tabBbsTopicImageList = new ArrayList<BbsImage>();
                                                        for (String imageUrl : tabBBSTopicEntity.getImage_urls()) {
                                                            // Each URL becomes a BbsImage linked back to its
                                                            // topic, the records initData later turns back into
                                                            // image_urls.
                                                            tabBbsTopicImageList.add(new BbsImage(imageUrl, tabBBSTopicEntity));
                                                        }
                                                        DbUsingHelp.deleteAllAndAddTabBBSTopicImage(activity, tabBbsTopicImageList);
                                                    }
                                                    tabBBSTopicEntity.setChannel_id(channelid);

                                                }
                                                DbUsingHelp.deleteAllAndAddTabBBSTopicEntityIdListBychannelid(activity, details, channelid);

                                                // A full page of 15 means another may follow; e.g.
                                                // 15 returned keeps scroll loading on, 9 returned
                                                // turns it off.
                                                if (details.size() == 15) {
                                                    hasMoreItem = true;
                                                } else {
                                                    hasMoreItem = false;
                                                }
                                                Tool.SendMessage(handler, 1);
                                            } else {
                                                // Same first topic: the list and hasMoreItem stay as
                                                // they were, and only the up-to-date toast is shown.
                                                backString = "已经是最新数据";
                                                Tool.SendMessage(handler, 0);
                                                return;
                                            }
                                        } else {
                                            // An empty list gets the page built and cached the
                                            // same way, without the first-topic comparison.
                                            initAllData(details);

                                            for (TabBBSTopicEntity tabBBSTopicEntity : details) {
                                                Author author = tabBBSTopicEntity.getAuthor();
                                                // 添加bbs作者
                                                if (!Tool.isObjectDataNull(author)) {
                                                    DbUsingHelp.deleteAllAndAddTabBBSTopicAuthor(activity, author);
                                                }

                                                // 添加bbs图片
                                                if (tabBBSTopicEntity.getImage_urls() != null && tabBBSTopicEntity.getImage_urls().size() > 0) {
                                                    List<BbsImage> tabBbsTopicImageList = new ArrayList<BbsImage>();
                                                    for (String imageUrl : tabBBSTopicEntity.getImage_urls()) {
                                                        tabBbsTopicImageList.add(new BbsImage(imageUrl, tabBBSTopicEntity));
                                                    }
                                                    DbUsingHelp.deleteAllAndAddTabBBSTopicImage(activity, tabBbsTopicImageList);
                                                }
                                                tabBBSTopicEntity.setChannel_id(channelid);

                                            }
                                            DbUsingHelp.deleteAllAndAddTabBBSTopicEntityIdListBychannelid(activity, details, channelid);

                                            if (details.size() == 15) {
                                                hasMoreItem = true;
                                            } else {
                                                hasMoreItem = false;
                                            }
                                            Tool.SendMessage(handler, 1);
                                        }

                                    } else {
                                        // Load-more pages are appended as they come, not split by
                                        // pinning and not written to the cache.
                                        mTabBBSTopicList.addAll(details);

                                        if (details.size() == 15) {
                                            hasMoreItem = true;
                                        } else {
                                            hasMoreItem = false;
                                        }
                                        Tool.SendMessage(handler, 1);
                                    }
                                } else {
                                    // An empty page also ends scroll loading, even on a first-page
                                    // refresh.
                                    hasMoreItem = false;
                                    backString = "暂时没有更多数据";
                                    Tool.SendMessage(handler, 0);
                                }
                            } else {
                                // The server's own message is shown for a non-zero ret.
                                backString = rj.getMsg();
                                Tool.SendMessage(handler, 0);
                            }
                            break;
                        // Status 408 gets its own timeout text; every other non-200 status gets
                        // the generic text.
                        case 408:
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
        // Entry and exit are logged in pairs with onPause, using the same channel and the same
        // analytics page name.
        addUserLogger(0, channelid, channelname, 2);
        MobclickAgent.onPageStart(channelname + "BBS列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(channelname + "BBS列表");
        addUserLogger(1, channelid, channelname, 2);
    }

    /**
     * Built without a looper argument, so messages run on the thread that creates the activity,
     * where the view updates belong.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 0 is the shared end of failed, unchanged or empty requests.
                case 0:
                    setBackStaue();
                    ToastUtils.showToast(activity, backString);
                    setLoadViewBack();
                    break;
                // Code 1 follows a successful page: the list is already changed, so only the views
                // are refreshed.
                case 1:
                    baseloading.setVisibility(View.GONE);
                    no_data_layout.setVisibility(View.GONE);
                    setBackStaue();
                    mTabChannelBBSAdapter.notifyDataSetChanged();
                    break;
                // Code 7 comes from initData when offline at start.
                case 7:
                    ToastUtils.showNotificationMust(activity, R.string.net_unavailable);
                    setLoadViewBack();
                    break;
                // Code 8 comes from toGetData when offline; hasMoreData is left untouched.
                case 8:
                    baseloading.setVisibility(View.GONE);
                    ToastUtils.showNotificationMust(activity, R.string.net_unavailable);
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    setLastUpdateTime();
                    break;
                // Code 6 shows the empty layout directly.
                case 6:
                    baseloading.setVisibility(View.GONE);
                    no_data_layout.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }

        // Shows the empty layout only when no topics are held, so cached topics stay visible after
        // a failed refresh.
        private void setLoadViewBack() {
            baseloading.setVisibility(View.GONE);
            if (Tool.isObjectDataNull(mTabBBSTopicList) || mTabBBSTopicList.size() == 0) {
                no_data_layout.setVisibility(View.VISIBLE);
            } else {
                no_data_layout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Pull-down loads the first page; reaching the end loads the next page by timestamp.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn_layout:
                // Finishes first, then applies the exit transition.
                finish();
                ActivityTool.setAcitiityAnimation(activity, 1);
                break;
            case R.id.right_btn_layout:
                // Read before the login check and passed along to the publish screen.
                ToCUser toCUser = UserManager.getToCUser(activity);
                if (UserManager.isLogin(activity, new MyClickToLoginListener(activity))) {
                    // Reuses the intent that started this screen, so the channelModule extra goes
                    // along; it is started for a result so onActivityResult can reload after
                    // publishing.
                    Intent intent = getIntent();
                    intent.setClass(activity, UserPictureSelectActivity.class);
                    intent.putExtra("toCUser", toCUser);
                    activity.startActivityForResult(intent, AppConfig.PUBLISH_TOPIC);
                    ActivityTool.setAcitiityAnimation(activity, 0);
                }
                // falls through to also dismiss the first-publish tip
            case R.id.publish_first_ib:
                // Dismissing the tip is recorded in preferences along with hiding it.
                publish_first_rl.setVisibility(View.GONE);
                new PreferenceUtils(activity).saveFirstForPublish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the exit transition, and the default key handling still runs
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
            ActivityTool.setAcitiityAnimation(activity, 1);
        }
        return super.onKeyDown(keyCode, event);
    }
}
