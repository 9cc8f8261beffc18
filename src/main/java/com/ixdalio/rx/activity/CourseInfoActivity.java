/*
 * Shows one course: it fetches the course's details by the intent's course id, then plays its
 * video in a 16:9 header and shows its description in a tabbed pager, with a comment box below.
 * Configuration changes switch between the inline and fullscreen layouts and set isFullScreen. The
 * fullscreen button, back key, back button and end of playback only force an orientation, and
 * screenSensor hands rotation back to the sensor two seconds later. The playback position is saved
 * to a local database on every pause, and a proximity sensor callback toggles play/pause.
 */
package com.ixdalio.rx.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdalio.media.utils.PlayerFileUtil;
import com.ixdalio.qx.R;
import com.ixdalio.rx.adapter.CoursePageAdapter;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.rx.entity.CourseInfo;
import com.ixdalio.rx.entity.CourseRecord;
import com.ixdalio.rx.fragment.CourseDesFragment;
import com.ixdalio.rx.helper.RxDbHelp;
import com.ixdalio.rx.media.RXPlayerActivity;
import com.ixdalio.planmodule.utils.DisplayUtil;
import com.ixdalio.rx.utils.HttpUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.rx.utils.UserManager;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.viewpagerindicator.TabPageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseInfoActivity extends RXPlayerActivity implements SensorEventListener {

    @BindView(R.id.base_content)
    LinearLayout baseContent;

    @BindView(R.id.course_indicator)
    TabPageIndicator courseIndicator;
    @BindView(R.id.course_pager)
    ViewPager coursePager;
    @BindView(R.id.comment_text)
    EditText commentText;
    @BindView(R.id.comment_btn)
    Button commentBtn;
    @BindView(R.id.bottom_rl)
    RelativeLayout bottomRl;

    @BindView(R.id.news_course_header_layout)
    RelativeLayout newsCourseHeaderLayout;
    @BindView(R.id.ll)
    RelativeLayout ll;
    @BindView(R.id.player_full_frame)
    FrameLayout playerFullFrame;
    @BindView(R.id.player_overlay_systime)
    TextView playerOverlaySystime;
    @BindView(R.id.player_overlay_battery)
    TextView playerOverlayBattery;

    @BindView(R.id.player_surface)
    SurfaceView playerSurface;
    @BindView(R.id.subtitles_surface)
    SurfaceView subtitlesSurface;
    @BindView(R.id.player_surface_frame)
    FrameLayout playerSurfaceFrame;

    @BindView(R.id.option_overlay)
    LinearLayout optionOverlay;
    @BindView(R.id.mini_left_btn_layout)
    LinearLayout miniLeftBtnLayout;
    @BindView(R.id.player_back_btn)
    ImageButton playerBackBtn;
    @BindView(R.id.player_overlay_title)
    TextView playerOverlayTitle;
    @BindView(R.id.player_overlay_info)
    TextView playerOverlayInfo;
    @BindView(R.id.player_overlay_header)
    LinearLayout playerOverlayHeader;
    @BindView(R.id.lock_overlay_button)
    ImageButton lockOverlayButton;

    @BindView(R.id.player_overlay_play)
    ImageButton playerOverlayPlay;
    @BindView(R.id.player_overlay_time)
    TextView playerOverlayTime;
    @BindView(R.id.player_overlay_seekbar)
    SeekBar playerOverlaySeekbar;
    @BindView(R.id.player_overlay_length)
    TextView playerOverlayLength;
    @BindView(R.id.player_overlay_full)
    ImageButton playerOverlayFull;

    @BindView(R.id.progress_overlay)
    RelativeLayout progressOverlay;
    @BindView(R.id.player_overlay_loading_text)
    TextView playerOverlayLoadingText;
    @BindView(R.id.player_overlay_loading)
    ImageView playerOverlayLoading;
    @BindView(R.id.player_overlay_loading1)
    ImageView playerOverlayLoading1;
    @BindView(R.id.player_loading_layout)
    RelativeLayout playerLoadingLayout;
    @BindView(R.id.retry_loading)
    ImageButton retryLoading;

    @BindView(R.id.end_reached_layout)
    RelativeLayout endReachedLayout;
    @BindView(R.id.replay_btn)
    ImageButton replayBtn;

    @BindView(R.id.appBar)
    AppBarLayout appBar;
    private String[] titles;

    /**
     * commitComment reads entry 0 of this list as a CourseDesFragment to refresh its comments.
     */
    public List<Fragment> fragments = new ArrayList<>(2);

    private CoursePageAdapter adapter;


    private String courseId, title;
    /**
     * Starts as an empty placeholder so reads in initData never see null; it is replaced by the
     * parsed response in requestCourseInfo.
     */
    private CourseInfo courseInfo;

    /**
     * Set only by inScreen and fullscreen, which run from onConfigurationChanged, so it reflects
     * the layout actually shown rather than the orientation last requested.
     */
    private boolean isFullScreen = false;


    /**
     * Message code posted with a delay by screenSensor to return orientation control to the device
     * sensor.
     */
    private static final int SCREEN_SENSOR = 99;

    /**
     * Returns true only for SCREEN_SENSOR, so any other message falls through to normal Handler
     * dispatch.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            boolean result = false;
            switch (msg.what) {
                case SCREEN_SENSOR:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    result = true;
                    break;
            }

            return result;
        }
    });



    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_info;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initSubView() {

    }


    /**
     * The course id and title come from the intent extras "course_id" and "title". The
     * view-dependent setup finishes later in initViewData, once the server responds.
     */
    @Override
    protected void initData() {

        favorIb.setVisibility(View.VISIBLE);
        shareIb.setVisibility(View.VISIBLE);

        commonTitleTv.setText("课程详情");

        titles = new String[]{"课程详情"};

        courseInfo = new CourseInfo();


        init();


        // Gives the player header a 16:9 box at full screen width; for example a width of 1080
        // gives 1080 * 9 / 16 = 607 (integer division drops .5).
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) newsCourseHeaderLayout.getLayoutParams();
        lp.width = DisplayUtil.getScreenWidth(this);
        lp.height = lp.width * 9 / 16;
        newsCourseHeaderLayout.setLayoutParams(lp);


        courseId = getIntent().getStringExtra("course_id");
        title = getIntent().getStringExtra("title");


        // The request is asynchronous, so the favor icon and business id set below come from the
        // placeholder; onPostGet sets both again from the real data.
        requestCourseInfo(courseId);

        favorIb.setImageResource(courseInfo.is_favor() ? R.drawable.finance_help_favor_checked : R.drawable.finance_help_favor_normal);
        favorIb.setTag(courseInfo.is_favor());


        setBusinessIdAndType(courseInfo.getId(), "course");
        setShares("融学淘课", title);


    }

    /**
     * Runs only after a successful course request. The pager and comment bar are hidden until
     * then.
     */
    private void initViewData() {
        coursePager.setVisibility(View.VISIBLE);
        bottomRl.setVisibility(View.VISIBLE);

        String video = courseInfo.getVideo();
        // A relative video path gets the resource host prefix; full http or https URLs are used
        // unchanged.
        if (!video.startsWith("http://")
                && !video.startsWith("https://")) {
            video = "http://res.example/rxn/" + video;
        }

        // If the player files fail to initialise, a toast is shown, but the pager below is still
        // built.
        if (PlayerFileUtil.isInitOk(context, true)) {
            playVideo(video, courseInfo.getName(), 0);
        } else {
            ToastUtils.showToast(context, "播放器初始化失败");
        }


        adapter = new CoursePageAdapter((Activity) context, getSupportFragmentManager(), titles, courseInfo);
        coursePager.setAdapter(adapter);
        coursePager.setOffscreenPageLimit(1);
    }


    /**
     * Handles the fullscreen toggle, comment submission and the player's back button.
     */
    @OnClick({R.id.player_overlay_full, R.id.comment_btn, R.id.player_back_btn})
    public void onClick(View v) {
        if (v.getId() == R.id.player_overlay_full) {

            // Only forces the opposite orientation; the layout switch itself happens in
            // onConfigurationChanged.
            if (isFullScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            // Without this the forced orientation would stay locked; after two seconds the sensor
            // drives rotation again.
            screenSensor();
        } else if (v.getId() == R.id.comment_btn) {
            String content = commentText.getText().toString();
            // A blank comment shows an inline error and sends nothing.
            if (StringUtils.isBlank(content)) {
                commentText.setError("评论内容不能为空");
                return;
            }
            // When the user is not logged in, the tap does nothing.
            if (UserManager.isLogin(context)) {
                if (toCUser == null) {//重新获取用户
                    toCUser = UserManager.getToCUser(context);
                }
                commitComment("course", courseId, content, toCUser.getLogin_name());
                hideSoftInput();
            }

        } else if (v.getId() == R.id.player_back_btn) {
            playerOverlayHeader.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            screenSensor();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.print("-------------");
    }


    /**
     * Portrait and reverse portrait give the inline layout; any other orientation gives
     * fullscreen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int x = getScreenOrientation();
        if (x == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT == x) {
            inScreen();
        } else {
            fullscreen();
        }
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Restores the inline layout: shows the status bar, pager, comment bar and app bar, and
     * shrinks the header back to 16:9 at screen width.
     */
    private void inScreen() {
        isFullScreen = false;

        showStatusBar();
        unlockScreenSYS();

        coursePager.setVisibility(View.VISIBLE);
        bottomRl.setVisibility(View.VISIBLE);
        appBar.setVisibility(View.VISIBLE);

        playerOverlayFull.setBackgroundResource(R.drawable.big);
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);//取消设置Window的FLAG_FULLSCREEN

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) newsCourseHeaderLayout.getLayoutParams();
        lp.width = DisplayUtil.getScreenWidth(context);
        lp.height = lp.width * 9 / 16;
        newsCourseHeaderLayout.setLayoutParams(lp);


        // The 50dp top margin keeps the content below the title bar; fullscreen sets it back to 0.
        FrameLayout.LayoutParams baseContentLp = (FrameLayout.LayoutParams) baseContent.getLayoutParams();
        baseContentLp.setMargins(0, DisplayUtil.dip2px(context, 50.0F), 0, 0);
        baseContent.setLayoutParams(baseContentLp);

    }


    /**
     * Hides the pager, app bar and comment bar, sets the window fullscreen flag and lets the
     * header fill its parent.
     */
    private void fullscreen() {

        isFullScreen = true;

        coursePager.setVisibility(View.GONE);
        appBar.setVisibility(View.GONE);
        bottomRl.setVisibility(View.GONE);

        playerOverlayFull.setBackgroundResource(R.drawable.small);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置Window为FLAG_FULLSCREEN

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) newsCourseHeaderLayout.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        newsCourseHeaderLayout.setLayoutParams(lp);

        FrameLayout.LayoutParams baseContentLp = (FrameLayout.LayoutParams) baseContent.getLayoutParams();
        baseContentLp.setMargins(0, 0, 0, 0);
        baseContent.setLayoutParams(baseContentLp);

    }


    /**
     * In fullscreen the back key only forces portrait and skips super, so the activity stays open;
     * otherwise the key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean noHandle = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFullScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                screenSensor();
                noHandle = false;
            }
        }

        if (noHandle) {
            noHandle = super.onKeyDown(keyCode, event);
        }
        return noHandle;
    }

    /**
     * Any pending message is removed first, so repeated calls restart the two-second delay instead
     * of queuing several orientation resets.
     */
    private void screenSensor() {
        handler.removeMessages(SCREEN_SENSOR);
        handler.sendEmptyMessageDelayed(SCREEN_SENSOR, 2000);
    }

    /**
     * Leaves fullscreen when playback finishes, then runs the parent's end-of-playback handling.
     */
    @Override
    public void endReached() {
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            screenSensor();
        }
        super.endReached();
    }


    /**
     * The login name is empty when no user object is held. On status 0 with a parsed object, the
     * course replaces the placeholder, the favor state and business id are refreshed, and
     * initViewData starts playback. Any other result shows the server message and closes the
     * activity.
     */
    public void requestCourseInfo(String course_id) {
        String login_name = "";
        if (toCUser != null) {
            login_name = toCUser.getLogin_name();
        }
        HttpUtil.getHttpsData(context, MApi.courseInfo(course_id, login_name), "course", CourseInfo.class, new HttpUtil.HttpsListener() {


            @Override
            protected void onPreGet() {
                super.onPreGet();
                showLoading();
            }

            @Override
            protected void onPostGet(HttpResponse httpResponse, int status, String msg, Object object) {
                super.onPostGet(httpResponse, status, msg, object);
                hideLoading();
                if (status == 0 && object != null) {
                    courseInfo = (CourseInfo) object;
                    favorIb.setImageResource(courseInfo.is_favor() ? R.drawable.finance_help_favor_checked : R.drawable.finance_help_favor_normal);
                    favorIb.setTag(courseInfo.is_favor());

                    setBusinessIdAndType(courseInfo.getId(), "course");

                    initViewData();
                } else {
                    ToastUtils.showToast(context, msg);
                    finish();
                }

            }


        });
    }


    /**
     * Posts the comment, then on success clears the input and asks the description page's web view
     * to reload its comments through its refreshComments script function.
     */
    public void commitComment(String type, String id, String comment_text, String login_name) {
        HttpUtil.postHttpsData(context, MApi.comment(type, id, comment_text, login_name), new HttpUtil.HttpsListener() {


            @Override
            protected void onPreGet() {
                super.onPreGet();
                showLoading();
                // Disabling the button while the request is in flight stops duplicate submissions;
                // onPostGet enables it again on both success and failure.
                commentBtn.setClickable(false);
            }

            @Override
            protected void onPostGet(HttpResponse httpResponse, int status, String msg, Object object) {
                super.onPostGet(httpResponse, status, msg, object);
                hideLoading();
                commentBtn.setClickable(true);
                if (status == 0) {
                    ToastUtils.showToast(context, "评论成功");
                    commentText.clearFocus();
                    commentText.setText("");

                    Handler mHandler = new Handler() {

                    };
                    // The script call is posted to a new Handler rather than made directly inside
                    // the callback.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((CourseDesFragment) fragments.get(0)).getWv().loadUrl("javascript:refreshComments()");
                        }
                    });

                } else {
                    ToastUtils.showToast(context, msg);
                }
            }


        });
    }


    /**
     * Only proximity events are handled. A first value of exactly 0 or exactly 8 clicks the
     * play/pause control, so each of these two readings toggles playback.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_PROXIMITY:
                float x = event.values[SensorManager.DATA_X];
                float y = event.values[SensorManager.DATA_Y];
                float z = event.values[SensorManager.DATA_Z];
                if (x == 0) {//靠近
                    mPlayPause.performClick();
                } else if (x == 8) {//远离
                    mPlayPause.performClick();
                }
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    /**
     * The record is saved before super.onPause while the player still reports its position.
     */
    @Override
    protected void onPause() {
        savePlayRecord();
        super.onPause();
    }


    /**
     * Writes a history row only when getPlayProgress returns more than 5 and course data exists.
     */
    private void savePlayRecord() {
        int position = getPlayProgress();
        //当播放进度大于5秒才保存
        if (position > 5 && courseInfo != null) {
            CourseRecord courseRecord = new CourseRecord();
            courseRecord.setCourseId(courseInfo.getId());
            courseRecord.setCourseName(courseInfo.getName());


            // The total time is converted from milliseconds to seconds. For example, 3725000 gives
            // 3725.0, stored as "1:2:5" (hours, minutes, seconds, without zero padding).
            float vlen = (float) getTotalTime() / 1000;
            courseRecord.setCourseLength(((int) vlen) / 3600 + ":" + ((int) vlen) / 60 % 60 + ":" + ((int) vlen) % 60);


            courseRecord.setCourseLogo(courseInfo.getImage_url());
            courseRecord.setPlayPosition(position);

            // For example, a position of 745 against 3725.0 gives 745 / 3725 * 100 = 20, stored as
            // "20%"; negative results are clamped to 0.
            int playProgress = (int) ((float) position / vlen * 100);
            if (playProgress < 0) {
                playProgress = 0;
            }
            courseRecord.setPlayProgress(playProgress + "%");
            courseRecord.setCreate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

            // The row goes to the local database through RxDbHelp.
            RxDbHelp.getHelper(context).save(courseRecord);
        }

    }
}
