/*
 * Shows one course: a video player in a 16:9 header, with three tabs below it for description,
 * comments and likes, and a switch to full screen when the device turns to landscape. onCreate
 * reads the source type from the intent, and load() takes the course id from the intent, plus the
 * whole entity for the BBS list source. onResume then calls initOnResume, which either shows the
 * held entity or fetches the detail and hands it back through handler message 2 to initViewData.
 * initViewData starts playback from the locally saved position and builds the tab fragments; once
 * they are in mFragments, later resumes do not load again. Buttons, the back key and the end of
 * playback force an orientation and then post a delayed message that hands rotation back to the
 * sensor, while onConfigurationChanged swaps the layout between inline and full screen. onPause
 * stores the play position locally and, for a signed-in user, on the server.
 */
package com.ixdalio.notyu.home;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdalio.media.video.RXPlayerActivity;
import com.ixdalio.notyu.config.AppConfig;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.course.TabChannelCourseCommentFragment;
import com.ixdalio.notyu.course.TabChannelCourseDesFragment;
import com.ixdalio.notyu.course.TabChannelCourseLikeFragment;
import com.ixdalio.notyu.db.helper.PlayPositionHelp;
import com.ixdalio.notyu.entity.PlayPosition;
import com.ixdalio.notyu.entity.Recommend;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.notyu.entity.WeikeCourseEntity;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.planmodule.utils.DisplayUtil;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.notyu.utils.ShareTool;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.notyu.view.sendCommentView;
import com.ixdalio.qx.R;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ChannelCourseDetailActivity extends RXPlayerActivity
        implements View.OnClickListener, SensorEventListener {
    /**
     * Handler message code that returns orientation control to the sensor; it is kept apart from
     * codes 0 (error toast) and 2 (detail loaded), which the same handler also handles.
     */
    private static final int SCREEN_SENSOR = 99;
    Activity activity;

    private Button backButton;

    View baseloading;
    private LinearLayout left_btn_layout;
    private TextView left_btn_tv;
    private ImageButton player_back_btn;

    private TabChannelCourseCommentFragment mTabChannelCourseCommentFragment;
    private TabChannelCourseLikeFragment mTabChannelCourseLikeFragment;

    private LinearLayout mini_left_btn_layout;
    private TabPageIndicator myorder_indicator;
    private ViewPager myorder_pager;

    private RelativeLayout news_course_header_layout;


    /**
     * Created on first use by getHelp, so nothing opens the play-position store until a position
     * is read or saved.
     */
    private PlayPositionHelp help;
    private PlayPositionHelp getHelp() {
        if (help == null) {
            help = new PlayPositionHelp(activity);
        }
        return help;
    }
    /**
     * Starts as an empty entity rather than null. It is replaced by the intent's entity in load or
     * by the fetched one in getCourseDetail, and is read by the tabs, sharing, saving and the back
     * animation.
     */
    private WeikeCourseEntity mWeikeCourseEntity = new WeikeCourseEntity();
    private Recommend recommend = null;
    /**
     * Set only for the home top content source; together with the entity's channel id it decides
     * which exit animation the back button uses.
     */
    private boolean isFromTopContent = false;

    /**
     * Tab titles; their count (3) is also the pager's page count, so it must match the number of
     * fragments initData puts in mFragments.
     */
    String[] titles;
    /**
     * Source type from the intent extra course_from_type; 0, the default when the extra is absent,
     * means no course, and nothing is loaded.
     */
    private int from;
    /**
     * Id used by the detail request and by the server progress save; it stays empty when no source
     * supplies one, which initOnResume and savePlayRecord report with a toast.
     */
    private String courseid = "";

    private ImageButton player_overlay_full;
    private RelativeLayout topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the superclass's onCreate runs, so that setup already has this
        // activity's views in place.
        setContentView(R.layout.activity_channel_course_detail);
        super.onCreate(savedInstanceState);

        activity = this;
        from = getIntent().getIntExtra("course_from_type", 0);
        titles = new String[]{getString(R.string.channel_course_des),
                getString(R.string.channel_course_comment),
                getString(R.string.channel_course_like)};
        // With no source type nothing is bound or loaded; the later initOnResume then finds an
        // empty courseid and only shows a toast.
        if (from == 0) {
            ToastUtils.showToastMust(activity, "微课为空");
        } else {
            load(null, 0);
            // The login name goes into every detail request URL; it stays empty when no user is
            // signed in.
            ToCUser toCUser = UserManager.getToCUser(activity);
            if (toCUser != null) {
                login_name = toCUser.getLogin_name();
            }
        }

    }

    /**
     * Called from onCreate with (null, 0), so the source comes from the field from. A non-null
     * entity with _from set to the BBS list source swaps in that entity and shows it at once
     * through initOnResume, without calling initView again.
     */
    public void load(WeikeCourseEntity _tabChannelCourseEntity, int _from){
        if (from == AppConfig.COURSE_FROM_BBSLIST || _from == AppConfig.COURSE_FROM_BBSLIST) {
            if (_tabChannelCourseEntity == null) {
                mWeikeCourseEntity = (WeikeCourseEntity) getIntent().getSerializableExtra("mTabChannelCourseEntity");
            } else {
                mWeikeCourseEntity = _tabChannelCourseEntity;
            }
            // An entity without an id is rejected here, so courseid stays empty and no request is
            // made.
            if (!Tool.isObjectDataNull(mWeikeCourseEntity) && !StringUtils.isBlank(mWeikeCourseEntity.getId())) {
                if (_tabChannelCourseEntity != null) {
                    courseid = mWeikeCourseEntity.getId();
                    initOnResume();
                } else {
                    courseid = mWeikeCourseEntity.getId();
                    initView();
                }

            } else {
                ToastUtils.showToastMust(activity, "微课为空");
            }

        } else if (from == AppConfig.COURSE_FROM_HOME_TOP_CONTENT) {
            // The home top content source passes a Recommend; only its id is used, and the full
            // entity is fetched later.
            recommend = (Recommend) getIntent().getSerializableExtra("recommend");
            if (!Tool.isObjectDataNull(recommend) && !StringUtils.isBlank(recommend.getId())) {
                courseid = recommend.getId();
                isFromTopContent = true;
                initView();
            } else {
                ToastUtils.showToastMust(activity, "微课为空");
            }
        }else if (from == AppConfig.COURSE_FROM_RECENT){
            // Recent and web sources pass just the id string; it is not checked here but in
            // initOnResume.
            courseid = getIntent().getStringExtra("courseid");
            initView();
        }else if (from == AppConfig.COURSE_FROM_WEB){
            courseid = getIntent().getStringExtra("courseid");
            initView();
        }
    }

    /**
     * Binds the views and click listeners only; no content is shown until the detail reaches
     * initViewData.
     */
    private void initView() {
        baseloading = findViewById(R.id.baseloading);
        backButton = (Button) findViewById(R.id.left_btn);
        backButton.setVisibility(View.VISIBLE);
        left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
        mini_left_btn_layout = (LinearLayout) findViewById(R.id.mini_left_btn_layout);
        left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
        left_btn_tv.setText(getString(R.string.channel_course_detail_lable));
        player_back_btn = (ImageButton) findViewById(R.id.player_back_btn);
        left_btn_layout.setOnClickListener(this);
        player_back_btn.setOnClickListener(this);
        news_course_header_layout = (RelativeLayout) findViewById(R.id.news_course_header_layout);
        myorder_indicator = (TabPageIndicator) findViewById(R.id.myorder_indicator);
        // The second right button is hidden and the first one becomes the share button.
        findViewById(R.id.right_btn_layout1).setVisibility(View.GONE);
        ImageView right_btn = (ImageView) findViewById(R.id.right_btn);
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setImageResource(R.drawable.home_share_bg_selector);
        right_btn.setOnClickListener(this);
        player_overlay_full = (ImageButton) findViewById(R.id.player_overlay_full);
        topbar = (RelativeLayout) findViewById(R.id.topbar);
        myorder_pager = (ViewPager) findViewById(R.id.myorder_pager);

        // The header height follows a 16:9 ratio from the screen width with integer division; for
        // example, a width of 1080 gives 1080 * 9 / 16 = 607.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) news_course_header_layout.getLayoutParams();
        lp.width = DisplayUtil.getScreenWidth(activity);
        lp.height = lp.width * 9 / 16;
        news_course_header_layout.setLayoutParams(lp);

        // The full screen button requests the orientation opposite to the current mode.
        // onConfigurationChanged then switches the layout, and screenSensor releases the lock
        // after two seconds.
        player_overlay_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                screenSensor();
            }
        });
    }

    /**
     * Shows a loaded detail: makes the tabs visible, starts the video, then builds the tab
     * fragments, which also marks the page as loaded for onResume.
     */
    public void initViewData(WeikeCourseEntity mTabChannelCourseEntity) {
        myorder_pager.setVisibility(View.VISIBLE);
        myorder_indicator.setVisibility(View.VISIBLE);

        //播放进度
        // Playback starts at the stored position (seconds), or at 0 when none is stored (-1).
        playVideo(mTabChannelCourseEntity.getVideoUrl(), mTabChannelCourseEntity.getName(),
                Math.max(getHelp().get(mTabChannelCourseEntity.getId()).getPosition(), 0) * 1000);
        
        initData();
    }

    /**
     * Rebuilds the three tab fragments from mWeikeCourseEntity in the order of titles; clearing
     * first keeps the list at three entries if this runs again.
     */
    private void initData() {
        mFragments.clear();
        mFragments.add(TabChannelCourseDesFragment.newInstance(activity, mWeikeCourseEntity));
        mTabChannelCourseCommentFragment =TabChannelCourseCommentFragment.newInstance(activity, mWeikeCourseEntity);
        mFragments.add(mTabChannelCourseCommentFragment);
        mTabChannelCourseLikeFragment = TabChannelCourseLikeFragment.newInstance(activity, mWeikeCourseEntity);
        mFragments.add(mTabChannelCourseLikeFragment);
        // The adapter reads pages straight from mFragments, so the list must be filled before the
        // adapter is set.
        ChannelCoursePageViewAdapter1 mChannelPageViewAdapter = new ChannelCoursePageViewAdapter1(activity, getSupportFragmentManager(), mWeikeCourseEntity);
        myorder_pager.setAdapter(mChannelPageViewAdapter);
        // With three pages, a limit of 2 keeps every tab alive from any selected one, so switching
        // tabs does not rebuild them.
        myorder_pager.setOffscreenPageLimit(2);
        myorder_indicator.setViewPager(myorder_pager);
        myorder_indicator.setCurrentItem(0);
        // The listener goes on the indicator, which receives the pager's page changes after
        // setViewPager and passes them on.
        myorder_indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each time the comments or likes tab is selected, its list runs a pull refresh;
                // selecting the description tab does nothing.
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        //评论
                        mTabChannelCourseCommentFragment.geToRefreshListView().doPullRefreshing(true, 100);
                        break;
                    case 2:
                        mTabChannelCourseLikeFragment.geToRefreshListView().doPullRefreshing(true, 100);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn_layout:
                // Both branches stop playback and finish. They differ only in the exit animation:
                // type 4 for a top content course whose entity has a channel id, and type 1
                // otherwise.
                if (!isFromTopContent || Tool.isObjectDataNull(mWeikeCourseEntity) ||
                        StringUtils.isBlank(mWeikeCourseEntity.getChannel_id())) {
                    {
                        stopPlayback();
                        exitOK();
                        finish();
                        ActivityTool.setAcitiityAnimation(activity, 1);
                    }
                } else {
                    stopPlayback();
                    exitOK();
                    finish();
                    ActivityTool.setAcitiityAnimation(activity, 4);
                }
                break;
            case R.id.right_btn:
                // Sharing needs an entity with an id, which holds only once a detail has been set.
                if (!Tool.isObjectDataNull(mWeikeCourseEntity) && !StringUtils.isBlank(mWeikeCourseEntity.getId())) {
                    ShareTool.showShare(activity, "", mWeikeCourseEntity.getName(), mWeikeCourseEntity.getDesc(), mWeikeCourseEntity.getImage_url_s(), AppConfig.SHARE_CHOURSE_TYPE,mWeikeCourseEntity.getId());
                } else {
                    ToastUtils.showToastMust(activity, "微课为空");
                }
                break;
            case R.id.player_back_btn:
                // In full screen this button goes back to portrait, the same as the back key.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                screenSensor();
                break;
        }

    }

    /**
     * Requests the course detail. On success the parsed entity replaces the field and message 2
     * shows it; every failure sets backString before sending message 0, so the toast shows that
     * text.
     */
    private void getCourseDetail(String courseid) {
        HttpUtil.getHttpsData(MApi.weikeInfo(courseid, login_name),
                new HttpUtil.HttpsListener() {

                    @Override
                    protected void onPostGet(
                            HttpResponse httpResponse) {
                        super.onPostGet(httpResponse);
                        if (httpResponse == null) {
                            backString = "网络返回空";
                            Tool.SendMessage(handler, 0);
                        } else {
                            // Every response code posts a message, so baseloading is hidden.
                            switch (httpResponse
                                    .getResponseCode()) {
                                case 200:
                                    String body = httpResponse
                                            .getResponseBody();

                                    ResponseJsonUtil rj = new ResponseJsonUtil(
                                            body, "RONGXUENEW_JSON");
                                    // A ret of 0 means success; otherwise the server's message
                                    // becomes the toast text.
                                    if (rj.getRet() == 0) {
                                        // This local variable shadows the field; the field is set
                                        // only after the id check, so a bad reply leaves the old
                                        // entity in place.
                                        WeikeCourseEntity mWeikeCourseEntity = (WeikeCourseEntity) rj
                                                .toJsonNode(rj.getRootNode(), "weike", WeikeCourseEntity.class);
                                        if (!Tool.isObjectDataNull(mWeikeCourseEntity) && !StringUtils.isBlank(mWeikeCourseEntity.getId())) {
                                            // The field is written before message 2 is sent,
                                            // because the handler reads the field, not the
                                            // message.
                                            ChannelCourseDetailActivity.this.mWeikeCourseEntity = mWeikeCourseEntity;
                                            Tool.SendMessage(handler, 2);
                                        } else {
                                            backString = "暂时没有更多数据";
                                            Tool.SendMessage(handler, 0);
                                        }

                                    } else {
                                        backString = rj.getMsg();
                                        Tool.SendMessage(handler, 0);
                                    }

                                    break;
                                case 408:
                                    backString = "网络超时,稍后重试";
                                    Tool.SendMessage(handler, 0);
                                    break;
                                default:
                                    backString = "加载失败,稍后重试";
                                    Tool.SendMessage(handler, 0);
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Sends the same detail request as getCourseDetail but only reacts to a null reply or a 408
     * timeout, which show a toast through message 0; the body is not parsed.
     */
    private void playCount(String courseid) {
        HttpUtil.getHttpsData(MApi.weikeInfo(courseid, login_name),
                new HttpUtil.HttpsListener() {

                    @Override
                    protected void onPostGet(
                            HttpResponse httpResponse) {
                        super.onPostGet(httpResponse);
                        if (httpResponse == null) {
                            backString = "网络返回空";
                            Tool.SendMessage(handler, 0);
                        } else {
                            switch (httpResponse
                                    .getResponseCode()) {

                                case 408:
                                    backString = "网络超时,稍后重试";
                                    Tool.SendMessage(handler, 0);
                                    break;
                            }
                        }
                    }
                });
    }


    /**
     * Removing the pending message first restarts the delay, so two taps within 2000 ms still hand
     * rotation back 2000 ms after the last tap. Until then the requested orientation holds, so the
     * device's current position cannot flip it straight back.
     */
    private void screenSensor() {
        handler.removeMessages(SCREEN_SENSOR);
        handler.sendEmptyMessageDelayed(SCREEN_SENSOR, 2000);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The mode follows the orientation the superclass reports: portrait or reverse portrait
        // gives the inline layout, and any other gives the full screen one.
        int orientation = getScreenOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT == orientation) {
            inscreen();
        } else {
            fullscreen();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Inline mode brings back the status bar and the tabs and clears the fullscreen window flag
     * through a mask with value 0. The header then gets its 16:9 size again from the new screen
     * width.
     */
    private void inscreen() {
        isFullScreen = false;
        showStatusBar();
        unlockScreenSYS();
        myorder_indicator.setVisibility(View.VISIBLE);
        myorder_pager.setVisibility(View.VISIBLE);
        topbar.setVisibility(View.VISIBLE);
        getWindow().setFlags(
                0,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) news_course_header_layout.getLayoutParams();
        lp.width = DisplayUtil.getScreenWidth(activity);
        lp.height = lp.width * 9 / 16;
        news_course_header_layout.setLayoutParams(lp);
        // tintManager comes from the superclass and may be null, hence the check.
        if (tintManager != null) {
            tintManager.setStatusBarTintEnabled(true);
        }
    }

    /**
     * Full screen mode hides the top bar and the tabs and lets the header fill the window.
     */
    private void fullscreen() {
        isFullScreen = true;

        myorder_indicator.setVisibility(View.GONE);
        myorder_pager.setVisibility(View.GONE);
        topbar.setVisibility(View.GONE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) news_course_header_layout.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        news_course_header_layout.setLayoutParams(lp);
        if (tintManager != null) {
            tintManager.setStatusBarTintEnabled(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen the back key returns to portrait and is consumed, so it does not close
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFullScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                screenSensor();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Every pause stores the progress, so the next visit to this course resumes from it.
        savePlayRecord();
        MobclickAgent.onPageEnd("微课详情页");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on the first resume, and on a later one only while nothing has been shown yet
        // (the fragments come with the detail), so coming back keeps the video and the tabs.
        if (mFragments.isEmpty()) {
            initOnResume();
        }
        MobclickAgent.onPageStart("微课详情页");
    }
    
    /**
     * Runs on a resume until the detail is shown. For 9997 the entity is already held, so it is
     * shown directly. Otherwise the detail is fetched, and the result arrives through handler
     * message 2.
     */
    private void initOnResume(){
        // For the BBS list source the entity already came from the intent, so it is shown without
        // waiting for a request.
        if (from == AppConfig.COURSE_FROM_BBSLIST && !StringUtils.isBlank(courseid)) {
            initViewData(mWeikeCourseEntity);
            playCount(courseid);
        } else if (StringUtils.isBlank(courseid)) {
            ToastUtils.showToastMust(activity, "微课为空");
        } else if (NetUtil.isNetworkAvalibleService(activity)) {
            baseloading.setVisibility(View.VISIBLE);
            getCourseDetail(courseid);
        } else {
            baseloading.setVisibility(View.GONE);
            ToastUtils.showNotificationMust(activity, R.string.net_unavailable);
        }
    }

    @Override
    public void endReached() {
        // When playback ends in full screen, the screen goes back to portrait before the
        // superclass handles the end.
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            screenSensor();
        }
        super.endReached();
    }

    /**
     * Saves the position only when progress is above 5; for example, 5 is skipped and 6 is kept.
     * The local record is keyed by the entity's id, while the server copy uses courseid and needs
     * a signed-in user and a network.
     */
    private void savePlayRecord(){
        ToCUser toCUser = UserManager.getToCUser(activity);
        int prePostion = getPlayProgress();
        if (prePostion > 5)
            getHelp().save(new PlayPosition(mWeikeCourseEntity.getId(), prePostion));
        if (toCUser != null) {
            if (StringUtils.isBlank(courseid)) {
                ToastUtils.showToastMust(activity, "微课为空");
            } else if (NetUtil.isNetworkAvalibleService(activity) && prePostion > 5) {
                HttpUtil.postHttpsData(
                        MApi.saveWeikeProgress(toCUser
                                .getLogin_name(), courseid, prePostion),
                        new HttpUtil.HttpsListener() {
                            @Override
                            protected void onPreGet() {
                                super.onPreGet();
                            }

                            @Override
                            protected void onPostGet(
                                    HttpResponse httpResponse) {
                                // The reply is only logged; backString may change, but no message
                                // is sent, so no toast appears.
                                super.onPostGet(httpResponse);
                                if (httpResponse == null) {
                                    backString = "网络返回空";
                                } else {
                                    switch (httpResponse
                                            .getResponseCode()) {
                                        case 200:
                                        case 201:
                                            String body = httpResponse
                                                    .getResponseBody();
                                            ResponseJsonUtil rj = new ResponseJsonUtil(
                                                    body, "RONGXUENEW_JSON");
                                            if (rj.getRet() == 0) {
                                                Log.i("savePlayRecord","success");
                                            } else {
                                                Log.i("savePlayRecord","failed");
                                            }
                                            break;
                                        case 408:
                                            backString = "网络超时,稍后重试";
                                            break;
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Message text that the request callbacks set right before sending message 0; the handler
     * shows whatever it holds when the message is handled.
     */
    String backString = "";
    String login_name = "";
    /**
     * Handles 0 by hiding the loader and toasting backString, 2 by hiding the loader and showing
     * the stored entity, and SCREEN_SENSOR by letting the sensor pick the orientation again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    baseloading.setVisibility(View.GONE);
                    ToastUtils.showToast(activity, backString);
                    break;
                //微课详情内容
                case 2:
                    baseloading.setVisibility(View.GONE);
                    initViewData(ChannelCourseDetailActivity.this.mWeikeCourseEntity);

                    break;
                case SCREEN_SENSOR:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    break;
            }
        }
    };
    /**
     * Tab fragments shared with the adapter; the list is empty until initData runs, and onResume
     * uses that to tell whether the page still needs loading.
     */
    List<Fragment> mFragments = new ArrayList<Fragment>();

    /**
     * True while the full screen layout is on; set by fullscreen and inscreen, and read by the
     * full screen button, the back key and the end of playback.
     */
    private boolean isFullScreen = false;

    @Override
    public void onSensorChanged(SensorEvent event) {
        float value;
        float y, z;
        // Only proximity events act: a first value of 0 or 8 clicks the play/pause button, which
        // toggles playback.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_PROXIMITY:
                value = event.values[0];
                y = event.values[1];
                z = event.values[2];
                if (value == 0) {
                    mPlayPause.performClick();
                } else if (value == 8) {
                    mPlayPause.performClick();
                }
                break;
        }
    }

    /**
     * Opens the comment input with the comment fragment's listener and shows the keyboard on its
     * text field; it relies on initData having run, since that is what sets the comment fragment.
     */
    public void showMyDialog() {
        sendCommentView sendView = new sendCommentView(activity, mTabChannelCourseCommentFragment.mMyClickToCpmment);
        sendView.show();
        Tool.showSoftInput(activity, sendView.comment_text);
    }

    /**
     * Pager adapter over the activity's mFragments and titles; the entity passed in is stored, but
     * pages come from the shared list.
     */
    public class ChannelCoursePageViewAdapter1 extends FragmentStatePagerAdapter {

        WeikeCourseEntity mTabChannelCourseEntity1;

        public ChannelCoursePageViewAdapter1(Activity activity, FragmentManager fm, WeikeCourseEntity mTabChannelCourseEntity) {
            super(fm);
            this.mTabChannelCourseEntity1 = mTabChannelCourseEntity;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // The page count comes from titles, so mFragments must hold at least that many entries
            // whenever the pager asks for a page.
            return titles.length;
        }

    }

}
