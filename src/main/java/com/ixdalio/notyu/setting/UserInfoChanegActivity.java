/*
 * Lets the signed-in user edit one profile field (signature, email, mobile or nickname), chosen by
 * the "changeType" intent extra. onCreate reads the cached ToCUser from UserManager, fills the
 * single EditText with the current value or a hint, and caps typed length for signature and
 * nickname. The save button checks the text for that type, then requestCharge posts it through
 * MApi.updateUser with only the matching argument filled. On a zero status the response body is
 * saved to preferences, UserManager's user is set to null and the screen closes; any other status
 * shows the server's message as a toast.
 */
package com.ixdalio.notyu.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdalio.notyu.IxdaLioAbscractActivity;
import com.ixdalio.notyu.config.AppConfig;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.qx.R;

/**
 * @goal 修改用户信息 控制器
 */
public class UserInfoChanegActivity extends IxdaLioAbscractActivity implements View.OnClickListener
{
    /**
     * Held as the Activity so the anonymous Handler and HTTP listener can use it for toasts,
     * finish and the transition animation.
     */
    Activity activity;
    /** 退出键 **/
    private Button backButton;
    /** ToCUser **/
    private ToCUser toCUser;
    /** 修改信息的类型 **/
    private int changeType;
    /** 用户修改内容 **/
    private EditText user_change_et;
    /** 自定义的退出按钮 **/
    private LinearLayout left_btn_layout;
    /** 退出按钮 **/
    private TextView left_btn_tv;
    /** 退出按钮的显示内容 **/
    private String backBtnString = "";
    /** 初始化的显示内容 **/
    private String initEditString = "";
    /** 自定义的提示 **/
    private String hintString = "";
    /** 网络转圈 **/
    private View baseloading;
    // 用户失败时的返回值
    private String backString = "请求失败,稍后重试";
    /**
     * Created in onCreate; requestCharge writes the updated user JSON through it when the update
     * succeeds.
     */
    private PreferenceUtils mPreference = null;

    /**
     * Bound to the thread that builds the activity, so its messages run on the UI thread. Every
     * message first hides the loading view; what 0 toasts backString, what 1 closes the screen
     * with exit animation 1, and other codes only hide the loader.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            baseloading.setVisibility(View.GONE);
            switch (msg.what)
            {
                case 0:
                    ToastUtils.showToastMust(activity, backString);
                    break;

                case 1:
                    activity.finish();
                    ActivityTool.setAcitiityAnimation(activity, 1);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle arg0)
    {
        super.onCreate(arg0);

        activity = this;
        mPreference = new PreferenceUtils(this);
        Intent intent = getIntent();
        // The user comes from UserManager, not from the intent, and each of the four field
        // branches below calls a getter on it, so it must be non-null when this screen opens.
        toCUser = UserManager.getToCUser(activity);
        // 修改信息的类型
        changeType = intent.getIntExtra("changeType", 0);

        // Must run before the switch, because the switch sets filters on user_change_et and the
        // code after it writes to left_btn_tv.
        initView();
        // Each known type picks the title, the stored value and a fallback hint that is used only
        // when that value is blank; an unknown type gets a generic title and leaves both the text
        // and the hint empty.
        switch (changeType)
        {
            // 修改签名
            case AppConfig.USER_CHANGE_SIGN:
                backBtnString = getString(R.string.user_change_sign);
                initEditString = toCUser.getSignature();
                if (StringUtils.isBlank(initEditString))
                {
                    hintString = getString(R.string.descript_hint);
                }
                // The 28-character cap matches the save-time check in onClick, so a typed
                // signature cannot exceed it.
                user_change_et.setFilters(new InputFilter[]
                { new InputFilter.LengthFilter(28) });
                break;

            // 修改邮箱
            case AppConfig.USER_CHANGE_EMAIL:
                backBtnString = getString(R.string.user_change_email);
                initEditString = toCUser.getEmail();
                if (StringUtils.isBlank(initEditString))
                {
                    hintString = getString(R.string.login_email_null_tip);
                }
                break;

            // 修改手机
            case AppConfig.USER_CHANGE_MOBILE:
                backBtnString = getString(R.string.user_change_mobile);
                initEditString = toCUser.getMobile();
                if (StringUtils.isBlank(initEditString))
                {
                    hintString = getString(R.string.account_hint);
                }
                break;

            // 修改用户昵称
            case AppConfig.USER_CHANGE_NICKNAME:
                backBtnString = getString(R.string.user_change_nickname);
                initEditString = toCUser.getNick_name();
                if (StringUtils.isBlank(initEditString))
                {
                    hintString = getString(R.string.login_nickname_null_tip);
                }

                user_change_et.setFilters(new InputFilter[]
                { new InputFilter.LengthFilter(12) });
                break;

            default:
                backBtnString = getString(R.string.user_change_selfinfo);
                break;
        }
        left_btn_tv.setText(backBtnString);
        // A non-blank stored value is shown as editable text; otherwise the field stays empty and
        // shows the hint chosen in the switch.
        if (!StringUtils.isBlank(initEditString))
        {
            user_change_et.setText(Tool.getStringButNum(initEditString));
        }
        else
        {
            user_change_et.setHint(hintString);
        }

        if (backBtnString.length() > 0)
        {
            // The cursor goes to the end of the field's text. The catch swallows any exception from
            // setSelection and leaves the cursor where it was.
            try
            {
                user_change_et.setSelection(user_change_et.getText().length());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Opens the keyboard on the field; the back button calls hideSoftInput after finish.
        showSoftInput(user_change_et);
    }

    /**
     * Looks up views from the layout named by getLayoutId and sends clicks on the back area and
     * the save button to onClick; the left_btn Button is only made visible and has no listener of
     * its own.
     */
    private void initView()
    {
        backButton = (Button) findViewById(R.id.left_btn);
        backButton.setVisibility(View.VISIBLE);
        /** 自定义padding区域 **/
        left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
        left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
        left_btn_layout.setOnClickListener(this);
        findViewById(R.id.user_change_button).setOnClickListener(this);
        user_change_et = (EditText) findViewById(R.id.user_change_et);
        baseloading = findViewById(R.id.baseloading);
    }

    /**
     * Save runs its checks in order: non-blank text, then network available, then a rule for the
     * change type. Any failure shows a toast and stops without sending a request.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.left_btn_layout:
                finish();
                hideSoftInput();
                ActivityTool.setAcitiityAnimation(activity, 1);
                break;

            case R.id.user_change_button:
                String user_change_etString = user_change_et.getText()
                        .toString();
                // Blank text is rejected before the network check, so an empty field never reaches
                // requestCharge whatever the type.
                if (StringUtils.isBlank(user_change_etString))
                {
                    ToastUtils.showToastMust(activity, "更改信息不能为空");
                    user_change_et.requestFocus();
                    break;
                }

                // The network is checked here and again inside requestCharge; both show the same
                // notification when it is down.
                if (!NetUtil.isNetworkAvalibleService(activity))
                {
                    ToastUtils.showNotificationMust(activity,
                            R.string.net_unavailable);
                    break;
                }

                // Each branch puts the text in a different argument of requestCharge: nickname
                // first, signature second, mobile fourth, email fifth. The third argument, sex, is
                // always empty here. Example: signature "hi" becomes requestCharge("", "hi", "",
                // "", "").
                switch (changeType)
                {
                    // 修改签名
                    case AppConfig.USER_CHANGE_SIGN:
                        if (user_change_etString.length() > 28)
                        {
                            ToastUtils.showToastMust(activity,
                                    R.string.login_sign_less_than_28);
                            user_change_et.requestFocus();
                            break;
                        }
                        requestCharge("", user_change_etString, "", "", "");
                        break;

                    // 修改邮箱
                    case AppConfig.USER_CHANGE_EMAIL:
                        // Tool.isEmail and Tool.isMobileNumber decide validity; a rejected value
                        // keeps focus in the field so it can be corrected.
                        if (!Tool.isEmail(user_change_etString))
                        {
                            ToastUtils.showToastMust(activity,
                                    R.string.login_email_right_tip);
                            user_change_et.requestFocus();
                            break;
                        }

                        requestCharge("", "", "", "", user_change_etString);
                        break;

                    // 修改手机
                    case AppConfig.USER_CHANGE_MOBILE:
                        if (!Tool.isMobileNumber(user_change_etString))
                        {
                            ToastUtils.showToastMust(activity,
                                    R.string.user_change_right_mobile);
                            user_change_et.requestFocus();
                            break;
                        }
                        requestCharge("", "", "", user_change_etString, "");
                        break;

                    // 修改用户昵称
                    case AppConfig.USER_CHANGE_NICKNAME:
                        // 昵称长度不超过10个字符
                        if (user_change_etString.length() > 10)
                        {
                            ToastUtils.showToastMust(activity,
                                    R.string.login_nickname_less_than_10);
                            user_change_et.requestFocus();
                            break;
                        }
                        requestCharge(user_change_etString, "", "", "", "");
                        break;

                    // An unknown type only resets the title string and sends nothing.
                    default:
                        backBtnString = getString(R.string.user_change_selfinfo);
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Names the layout that holds every id looked up in initView.
     */
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_user_setting_change;
    }

    /**
     * 修改用户信息
     * 
     * @param nickName
     *            nickName 昵称
     * @param signature
     *            signature 签名
     * @param sex
     *            性别
     * @param mobile
     *            手机
     * @param email
     *            邮箱
     */
    private void requestCharge(String nickName, String signature,
            String sex, String mobile, String email)
    {
        // The loader is shown before the POST and hidden as the first step of onPostGet, so it
        // clears whether the reply is null, a success or an error.
        if (NetUtil.isNetworkAvalibleService(activity))
        {
            baseloading.setVisibility(View.VISIBLE);
            // Builds the request from the user's login name and the five strings exactly as
            // passed.
            HttpUtil.postHttpsData(
                    MApi.updateUser(toCUser.getLogin_name(), nickName,
                            signature, sex, mobile, email),
                    new HttpUtil.HttpsListener()
                    {
                        @Override
                        protected void onPreGet()
                        {
                            super.onPreGet();
                        };

                        @Override
                        protected void onPostGet(HttpResponse httpResponse)
                        {
                            super.onPostGet(httpResponse);
                            baseloading.setVisibility(View.GONE);
                            // 网络返回为空,直接报错
                            if (httpResponse == null)
                            {
                                ToastUtils.showToastMust(activity,
                                        R.string.HttpResponseIsNull);
                            }
                            else
                            {
                                // 获取到服务器返回的JSON
                                String body = httpResponse.getResponseBody();
                                ResponseJsonUtil rju = new ResponseJsonUtil(
                                        body, "RONGXUENEW_JSON");

                                // A status of 0 counts as success; any other status toasts the
                                // server's msg and leaves the screen open for another try.
                                if (rju.getStatus().intValue() == 0)
                                {

                                    // The whole response body is stored as the user info, and then
                                    // UserManager.setToCUser(null) replaces the in-memory user
                                    // this screen read in onCreate.
                                    mPreference.saveUserInfo(body);
                                    UserManager.setToCUser(null);
                                    // 修改信息成功
                                    activity.finish();
                                }
                                else
                                {
                                    ToastUtils.showToastMust(activity,
                                            rju.getMsg());
                                }
                            }
                        };
                    });
        }
        else
        {
            // Reached only if the network drops between the check in onClick and this one.
            ToastUtils.showNotificationMust(activity,
                    R.string.net_unavailable);
        }
    }
}
