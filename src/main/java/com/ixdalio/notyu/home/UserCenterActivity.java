/*
 * Shows the personal-center screen, switching between a logged-in header (nickname, avatar, gender
 * icon, level and experience) and a logged-out prompt, and sends each tapped entry to its own
 * screen. onCreate reads the user and the download-badge visibility from the launching Intent.
 * onResume then replaces the user with the one UserManager holds, so the header is redrawn from
 * stored state each time the screen returns to the foreground. For a logged-in user, the level is
 * first drawn from the locally cached record and then refreshed by a network query whose
 * successful body is saved to preferences. Most entries open only after UserManager.isLogin
 * returns true.
 */
package com.ixdalio.notyu.home;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdalio.notyu.IxdaLioAbscractActivity;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.entity.TabSysLevelUser;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.notyu.listener.MyClickToLoginListener;
import com.ixdalio.notyu.mine.bbs.BBSMineTobic;
import com.ixdalio.planmodule.activity.MyDownActivity;
import com.ixdalio.notyu.mine.notify.MyNotifyActivity;
import com.ixdalio.planmodule.activity.MyOrderActivity;
import com.ixdalio.notyu.mine.recent.RecentLearnActivity;
import com.ixdalio.notyu.opinion.OpinionLoginStatus;
import com.ixdalio.notyu.setting.SettingActivity;
import com.ixdalio.notyu.setting.UserInfoSettingActivity;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.planmodule.utils.ImageUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.notyu.view.RoundImageView;
import com.ixdalio.qx.R;

/**
 * 我的
 */
public class UserCenterActivity extends IxdaLioAbscractActivity implements View.OnClickListener {

    /**
     * This activity, used as the Context for intents, toasts and helpers, including inside the
     * network callback.
     */
    private Activity activity;
    private Button left_btn;
    private TextView left_btn_tv;
    private ImageView right_btn;
    private LinearLayout left_btn_layout;
    private ToCUser toCUser;
    private Intent intent;
    private RoundImageView user_header_image;
    private TextView user_name_tv, user_level_tv, user_level_experence, user_level_name;
    /**
     * Holds the latest failure text from the level query: the server's message on a non-zero ret,
     * or the timeout text on HTTP 408.
     */
    private String backString = "请求失败,稍后重试";
    private View unlogin_layout, user_title_layout, user_level_tv_layout, sex_view;
    /**
     * Name text colours for the logged-in and logged-out states; they are loaded once in onCreate
     * and swapped by initViewData.
     */
    ColorStateList black;
    ColorStateList hrt_unlogin_text_color;
    /**
     * Passed straight to setVisibility of the download badge; the default 8 equals View.GONE, so
     * the badge stays hidden unless the caller puts another value in the hasDown extra.
     */
    private int hasDown = 8;
    private ImageView sub_service_download_iv;
    private View shuoming_layout;
    /**
     * One Intent reused by several click branches; each use calls setClass first, and extras put
     * by earlier taps, such as toCUser, remain on it.
     */
    private Intent startIntent = new Intent();

    private View baseloading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = UserCenterActivity.this;
        black = getResources().getColorStateList(R.color.black);
        hrt_unlogin_text_color = getResources().getColorStateList(R.color.hrt_unlogin_text_color);
        intent = getIntent();
        hasDown = intent.getIntExtra("hasDown", 8);
        // initView must run before initViewData, because initViewData writes into the views that
        // initView looks up.
        initView();
        // The user from the extras draws the first frame; onResume then overwrites it with
        // UserManager's copy.
        toCUser = (ToCUser) intent.getSerializableExtra("toCUser");
        initViewData();
    }

    private void initView() {
        sex_view = findViewById(R.id.sex_view);
        right_btn = (ImageView) findViewById(R.id.right_btn);
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setImageResource(R.drawable.usercenter_setting_bg_selector);
        left_btn = (Button) findViewById(R.id.left_btn);
        left_btn.setVisibility(View.VISIBLE);
        left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
        left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
        left_btn_tv.setText("个人中心");
        left_btn_layout.setOnClickListener(this);
        findViewById(R.id.right_btn_layout1).setVisibility(View.GONE);
        findViewById(R.id.right_btn_layout).setOnClickListener(this);

        // 按钮
        findViewById(R.id.sub_service_notify).setOnClickListener(this);
        findViewById(R.id.sub_service_download).setOnClickListener(this);
        findViewById(R.id.sub_service_message).setOnClickListener(this);
        findViewById(R.id.sub_service_order).setOnClickListener(this);
        findViewById(R.id.sub_recent_learn).setOnClickListener(this);
        findViewById(R.id.sub_service_opinion).setOnClickListener(this);
        findViewById(R.id.user_level_tv_unlogin).setOnClickListener(this);
        // 点击头像
        user_header_image = (RoundImageView) findViewById(R.id.user_header_image);
        user_name_tv = (TextView) findViewById(R.id.user_name_tv);
        user_level_tv_layout = findViewById(R.id.user_level_tv_layout);
        user_level_tv = (TextView) findViewById(R.id.user_level_tv);
        user_level_name = (TextView) findViewById(R.id.user_level_name);
        user_level_experence = (TextView) findViewById(R.id.user_level_experence);
        user_title_layout = findViewById(R.id.user_title_layout);
        shuoming_layout = findViewById(R.id.shuoming_layout);
        unlogin_layout = findViewById(R.id.unlogin_layout);
        user_title_layout.setOnClickListener(this);
        user_header_image.setOnClickListener(this);
        shuoming_layout.setOnClickListener(this);
        baseloading = findViewById(R.id.baseloading);
        sub_service_download_iv = (ImageView) findViewById(R.id.sub_service_download_iv);
        // Applies the visibility value taken from the hasDown extra.
        sub_service_download_iv.setVisibility(hasDown);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_btn_layout:
            // Mode 1 is paired with closing this screen and mode 0 with opening another,
            // throughout this class.
            finish();
            ActivityTool.setAcitiityAnimation(activity, 1);
            break;
        case R.id.right_btn_layout:
            // 设置界面
            startIntent.setClass(activity, SettingActivity.class);
            startIntent.putExtra("toCUser", toCUser);
            activity.startActivity(startIntent);
            ActivityTool.setAcitiityAnimation(activity, 0);
            break;
        case R.id.user_header_image:
        case R.id.user_title_layout:
            // The profile opens only when isLogin returns true; the MyClickToLoginListener built
            // from this activity is handed to isLogin for the case where the user is not logged
            // in.
            if (UserManager.isLogin(activity, new MyClickToLoginListener(activity))) {
                // 个人资料
                startIntent.setClass(activity, UserInfoSettingActivity.class);
                startIntent.putExtra("toCUser", toCUser);
                activity.startActivity(startIntent);
                ActivityTool.setAcitiityAnimation(activity, 0);
            }
            break;
        case R.id.shuoming_layout:
            // 等级说明
            activity.startActivity(new Intent(activity, UserLevelShuoMing.class));
            ActivityTool.setAcitiityAnimation(activity, 0);
            break;
        case R.id.user_level_tv_unlogin:
            // 经验未登陆
            if (UserManager.isLogin(activity, new MyClickToLoginListener(activity))) {
                Tool.SystemOut("让用户登录");
            }
            break;
        case R.id.sub_service_notify:// 我的消息
            if (UserManager.isLogin(activity, new MyClickToLoginListener(activity))) {
                startIntent.setClass(activity, MyNotifyActivity.class);
                activity.startActivity(startIntent);
                ActivityTool.setAcitiityAnimation(activity, 0);
            }
            break;
        case R.id.sub_recent_learn: // 最近学习
            if (UserManager.isLogin(activity, new MyClickToLoginListener(activity))) {
                Intent intent = new Intent(activity, RecentLearnActivity.class);
                activity.startActivity(intent);
                ActivityTool.setAcitiityAnimation(activity, 0);
            }
            break;
        case R.id.sub_service_download:// 离线下载
            // Offline downloads open without a login check, unlike the other personal entries.
            activity.startActivity(new Intent(activity, MyDownActivity.class));
            ActivityTool.setAcitiityAnimation(activity, 0);
            break;
        case R.id.sub_service_message:// 我的话题
            if (UserManager.isLogin(activity, new MyClickToLoginListener(activity))) {
                startIntent.setClass(activity, BBSMineTobic.class);
                startIntent.putExtra("toCUser", toCUser);
                activity.startActivity(startIntent);
                ActivityTool.setAcitiityAnimation(activity, 0);
            }
            break;
        case R.id.sub_service_order:// 我的订单
            if (UserManager.isLogin(activity, new MyClickToLoginListener(activity))) {
                activity.startActivity(new Intent(activity, MyOrderActivity.class));
                ActivityTool.setAcitiityAnimation(activity, 0);
            }
            break;
        case R.id.sub_service_opinion:// 投诉
            // The complaint entry hands its whole login decision to OpinionLoginStatus.
            OpinionLoginStatus.getInstance(activity).LoginOrNot();
            break;
        default:
            break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the user on every resume, so changes made on the settings or profile screens
        // appear when they close.
        toCUser = UserManager.getToCUser(activity);
        initViewData();
    }

    /**
     * Redraws the header for the current toCUser, where non-null means logged in. In that branch
     * the cached level is shown first, then a fresh query starts if the network is available;
     * otherwise a notification reports no network and the cached values stay on screen.
     */
    private void initViewData() {
        if (toCUser != null) {// 已经登录的界面
            user_name_tv.setText(Tool.getStringButNum(toCUser.getNick_name()));
            ImageUtil.setImage(toCUser.getAvatar_url(), user_header_image, R.drawable.user_default_avatar);
            user_title_layout.setVisibility(View.VISIBLE);
            shuoming_layout.setVisibility(View.VISIBLE);
            unlogin_layout.setVisibility(View.GONE);
            user_name_tv.setTextColor(black);
            // A gender code of 1 selects the girl icon; any other result shows the boy icon.
            if (Tool.getUserGenderInt(toCUser.getSex()) == 1) {
                sex_view.setBackgroundResource(R.drawable.girl);
            } else {
                sex_view.setBackgroundResource(R.drawable.boy);
            }
            TabSysLevelUser mTabSysLevelUser1 = Tool.getTabSysLevelUser(activity);
            if (!Tool.isObjectDataNull(mTabSysLevelUser1)) {
                initTabSysLevelUser(mTabSysLevelUser1);
            }
            if (NetUtil.isNetworkAvalibleService(activity)) {
                requestUserLevel(toCUser.getLogin_name());
            } else {
                ToastUtils.showNotificationMust(activity, R.string.net_unavailable);
            }
        } else {
            // The logged-out state hides the title, explanation and level rows, shows the login
            // prompt, and resets the name, level text and avatar to their defaults.
            user_title_layout.setVisibility(View.GONE);
            shuoming_layout.setVisibility(View.GONE);
            unlogin_layout.setVisibility(View.VISIBLE);
            user_name_tv.setText(getString(R.string.user_unlogin_tip));
            user_name_tv.setTextColor(hrt_unlogin_text_color);
            user_level_tv.setText(getString(R.string.user_mine_level));
            user_level_tv_layout.setVisibility(View.GONE);
            user_header_image.setImageResource(R.drawable.user_default_avatar);
        }
    }

    /**
     * Queries the level for the given login name. On HTTP 200 with ret 0, the raw body is saved
     * through saveLevelString and the parsed record is drawn; other outcomes only set backString.
     */
    private void requestUserLevel(final String username) {
        HttpUtil.getHttpsData(MApi.queryUserValue(username), new HttpUtil.HttpsListener() {
            @Override
            protected void onPreGet() {
                super.onPreGet();
            }

            @Override
            protected void onPostGet(HttpResponse httpResponse) {
                super.onPostGet(httpResponse);
                // Resets the level row to LV 0 before the response is examined. As a result, a
                // null response, a non-200 code or a non-zero ret all leave "LV 0" and zero
                // experience in place of the cached level.
                initTabSysLevelUser(null);
                if (httpResponse != null) {
                    switch (httpResponse.getResponseCode()) {
                    case 200:
                        String body = httpResponse.getResponseBody();
                        ResponseJsonUtil rj = new ResponseJsonUtil(body, false, true);
                        Integer status = rj.getRet();
                        if (status == 0) {
                            new PreferenceUtils(activity).saveLevelString(body);
                            TabSysLevelUser mTabSysLevelUser1 = (TabSysLevelUser) rj.getJsonByNode(TabSysLevelUser.class);
                            initTabSysLevelUser(mTabSysLevelUser1);
                        } else {
                            backString = rj.getMsg();
                        }

                        break;
                    case 408:
                        backString = "网络超时,稍后重试";
                        break;
                    default:
                        break;
                    }
                }
            }
        });
    }

    /**
     * The parameter of initTabSysLevelUser has the same name and hides this field inside that
     * method.
     */
    TabSysLevelUser mTabSysLevelUser;

    /**
     * Shows the level row and fills it from the argument. A null or empty record, or a blank FId,
     * counts as no level and shows "LV 0" with zero experience; the empty branch leaves
     * user_level_name as it was. Example: level 3 with value 120 gives "LV3" and "(当前经验:120)".
     */
    private void initTabSysLevelUser(TabSysLevelUser mTabSysLevelUser) {
        user_level_tv_layout.setVisibility(View.VISIBLE);
        if (Tool.isObjectDataNull(mTabSysLevelUser) || StringUtils.isBlank(mTabSysLevelUser.getFId())) {
            user_level_tv.setText("LV 0");
            user_level_experence.setText("(当前经验：0)");
        } else {
            user_level_tv.setText("LV" + mTabSysLevelUser.getFLevel());
            user_level_name.setText(mTabSysLevelUser.getFLevelName());
            user_level_experence.setText("(当前经验:" + mTabSysLevelUser.getFValue() + ")");
        }
    }

}
