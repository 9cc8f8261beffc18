/*
 * Signs the user in with a name and password, or through Sina Weibo or QQ via ShareSDK, stores the
 * returned user data and closes itself. Password login runs requestLogin straight from the click
 * handler. Third-party login goes through MyPlatformActionListener, which fills
 * mTabUserThirdpartyInfo and sends the LOGIN code to the handler, whose LOGIN case calls
 * requestThirdLogin. The platform and network callbacks share the backString field with the
 * handler: each sets the text before sending code 0, and handleMessage shows it. On either path, a
 * user whose need_update flag is set goes to UserSureActivity, and push ids are committed for the
 * login name.
 */
package com.ixdalio.notyu.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.ixdalio.notyu.IxdaLioAbscractActivity;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.entity.TabUserThirdpartyInfo;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.notyu.utils.MD5;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.ixdalio.notyu.utils.PushUtils;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.qx.R;

import java.util.HashMap;

public class LoginActivity extends IxdaLioAbscractActivity implements View.OnClickListener {

    private Activity         activity         = null;
    /**
     * These are handler message codes; handleMessage also uses the bare codes 0, which shows
     * backString, and 4, which opens third-party registration.
     */
    private static final int FINISH           = 2;
    private static final int LOGIN            = 3;

    private String           mUserName        = "";
    private String           mPassWord        = "";
    private Button           left_btn         = null;
    private LinearLayout     left_btn_layout  = null;
    private TextView         left_btn_tv      = null;
    private ImageButton      nickname_clear   = null;
    private ImageButton      password_clear   = null;
    /**
     * Read from the show extra, defaulting to true; false hides both third-party login buttons.
     */
    private boolean          showThirdLogin = false;

    private EditText editRegisterUName    = null;
    private EditText editRegisterUPassword= null;
    private View baseloading;
    /**
     * Error text set by the network and platform callbacks just before code 0 reaches the handler,
     * which toasts it.
     */
    private String backString = "";
    private PreferenceUtils mPreference = null;
    /**
     * One listener instance serves both platforms; onComplete tells them apart by plat.getName().
     */
    private MyPlatformActionListener mMyPlatformActionListener = new MyPlatformActionListener();
    /**
     * Written by MyPlatformActionListener.onComplete and read by requestThirdLogin and the
     * handler's code 4, so it must be filled before the LOGIN code is sent.
     */
    private TabUserThirdpartyInfo mTabUserThirdpartyInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // ShareSDK is initialised here, before onClick fetches any platform from it.
        ShareSDK.initSDK(activity);
        showThirdLogin = getIntent().getBooleanExtra("show", true);

        mPreference = new PreferenceUtils(this);
        left_btn = (Button) findViewById(R.id.left_btn);
        left_btn.setVisibility(View.VISIBLE);
        left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
        left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
        left_btn_tv.setText(getString(R.string.login_lable));
        left_btn_layout.setOnClickListener(LoginActivity.this);
        findViewById(R.id.buttonLogin).setOnClickListener(this);
        findViewById(R.id.login_sina).setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
        if(showThirdLogin){
            findViewById(R.id.login_sina).setVisibility(View.VISIBLE);
            findViewById(R.id.login_qq).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.login_sina).setVisibility(View.GONE);
            findViewById(R.id.login_qq).setVisibility(View.GONE);
        }

        baseloading = findViewById(R.id.baseloading);

        editRegisterUName = (EditText) findViewById(R.id.editRegisterUName);
        editRegisterUName.addTextChangedListener(new EditTextWather(R.id.editRegisterUName));
        nickname_clear = (ImageButton) findViewById(R.id.nickname_clear);
        nickname_clear.setOnClickListener(this);

        editRegisterUPassword = (EditText) findViewById(R.id.editRegisterUPassword);
        editRegisterUPassword.addTextChangedListener(new EditTextWather(R.id.editRegisterUPassword));
        password_clear = (ImageButton) findViewById(R.id.password_clear);
        password_clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_btn_layout:
            this.finish();
            ActivityTool.setAcitiityAnimation(activity, 1);
            break;
        case R.id.nickname_clear:
            editRegisterUName.setText("");
            break;

        case R.id.password_clear:
            editRegisterUPassword.setText("");
            break;
        case R.id.buttonLogin:
            // Both values are trimmed, so leading or trailing spaces in the password are dropped
            // before it is hashed.
            mUserName = editRegisterUName.getText().toString().trim();
            mPassWord = editRegisterUPassword.getText().toString().trim();

            if (StringUtils.isBlank(mUserName)) {
                ToastUtils.showToastMust(activity, R.string.forgot_username_null_tip);
                editRegisterUName.requestFocus();
                return;
            }

            // A true result from Tool.isStringlegal is what shows the illegal-name tip and stops
            // the login.
            if (Tool.isStringlegal(mUserName)) {
                ToastUtils.showToastMust(activity, R.string.forgot_username_ilegel_tip);
                editRegisterUName.requestFocus();
                return;
            }

            if (StringUtils.isBlank(mPassWord)) {
                ToastUtils.showToastMust(activity, R.string.forgot_password_null_tip);
                editRegisterUPassword.requestFocus();
                return;
            }
            // Checks run in this order: blank name, name check, blank password. Each failure
            // toasts, focuses its field and returns before any request is made.
            hideSoftInput();
            requestLogin(mUserName, mPassWord);
            break;
            case R.id.login_sina:{
                // Both platform buttons follow the same path and differ only in the platform name
                // passed to ShareSDK.
                Platform weibo = ShareSDK.getPlatform(activity, SinaWeibo.NAME);
                weibo.setPlatformActionListener(mMyPlatformActionListener);
                weibo.showUser(null); // 执行登录，登录后在回调里面获取用户资料
            }
            break;
            case R.id.login_qq:{
                Platform txweibo = ShareSDK.getPlatform (activity,QQ.NAME);
                txweibo.setPlatformActionListener(mMyPlatformActionListener);
                txweibo.showUser(null); // 执行登录，登录后在回调里面获取用户资料
            }
            break;
        }
    }

    public void requestLogin(String name, String password) {
        baseloading.setVisibility(View.VISIBLE);
        // The sign-in request built by MApi.signIn carries the MD5.Md5 hash of the password, not
        // the typed text.
        String UrlEntity = MApi.signIn(name, MD5.Md5(password));
        HttpUtil.postHttpsData(UrlEntity, new HttpUtil.HttpsListener() {
            @Override
            protected void onPreGet() {
                super.onPreGet();
            }

            @Override
            protected void onPostGet(HttpResponse httpResponse) {
                super.onPostGet(httpResponse);
                // The loading view is hidden for every response, including a null one, before any
                // branch runs.
                baseloading.setVisibility(View.GONE);
                if (httpResponse == null) {
                    ToastUtils.showToastMust(activity, R.string.HttpResponseIsNull);
                } else {
                    String body = httpResponse.getResponseBody();
                    ResponseJsonUtil rju = new ResponseJsonUtil(body, "RONGXUENEW_JSON");
                    // Status 0 means success; any other value toasts the server's message and
                    // leaves the screen open for another try.
                    if (rju.getStatus().intValue() == 0) {
                        ToCUser toCUser = (ToCUser) rju.toJsonNode(rju.getRootNode(), "user_info", ToCUser.class);
                        if(!toCUser.isNeed_update()){
                            // The whole response body is stored as user info. Only this branch
                            // clears the opinion info and broadcasts LOGIN_ACTION; a user who
                            // needs an update is not stored here.
                            mPreference.saveUserInfo(body);
                            activity.finish();
                            mPreference.saveOpinionInfo(null);
                            activity.sendBroadcast(new Intent("LOGIN_ACTION"));
                        }else {
                            // A user with need_update set is passed to UserSureActivity instead of
                            // being saved, and this screen closes.
                            Intent intent = new Intent(activity, UserSureActivity.class);
                            intent.putExtra("toCUser", toCUser);
                            activity.startActivity(intent);
                            ActivityTool.setAcitiityAnimation(activity, 0);
                            activity.finish();
                        }
                     //推送：发送请求，通知第三方服务器
                        PreferenceUtils pu = new PreferenceUtils(activity);
                        // Runs after either branch, so push ids are committed for the login name
                        // even when the user still has to confirm details.
                        PushUtils.commitPushId(toCUser.getLogin_name(), pu.getPushUserId(), pu.getPushChannelId());
                    } else {
                        ToastUtils.showToastMust(activity, rju.getMsg());
                    }
                }
            }
        });
    }

    /*请求第三方登录接口*/
    private void requestThirdLogin() {
        // Reads every field of mTabUserThirdpartyInfo, so it is called only from the handler's
        // LOGIN case, after onComplete has filled that object.
        String urlEntity = MApi.oauthSignin(mTabUserThirdpartyInfo.getFThirdId(), mTabUserThirdpartyInfo.getFThirdName(), mTabUserThirdpartyInfo.getFThirdType(), mTabUserThirdpartyInfo.getFAccessToken(), mTabUserThirdpartyInfo.getFExpiresIn());
        HttpUtil.postHttpsData(urlEntity, new HttpUtil.HttpsListener() {

            @Override
            protected void onPreGet() {
                super.onPreGet();
            }

            @Override
            protected void onPostGet(HttpResponse httpResponse) {
                super.onPostGet(httpResponse);
                // Failures here go through the handler as backString plus code 0, which also hides
                // the loading view shown in the LOGIN case.
                if (httpResponse == null) {
                    backString = "网络返回空";
                    Tool.SendMessage(handler, 0);
                } else {
                    switch (httpResponse.getResponseCode()) {
                        // 200 and 201 both count as HTTP success; the body's ret field then
                        // decides between signed in and not yet registered.
                        case 200:
                        case 201: {
                            String body = httpResponse.getResponseBody();
                            ResponseJsonUtil rju = new ResponseJsonUtil(body, "RONGXUENEW_JSON");
                            if (rju.getRet().intValue() == 0) {
                                ToCUser toCUser = (ToCUser) rju.toJsonNode(rju.getRootNode(), "user_info", ToCUser.class);
                                if(!toCUser.isNeed_update()){
                                    mPreference.saveUserInfo(body);
                                    // The third-party details are saved with the user, under their
                                    // third type, only when no update is needed.
                                    mPreference.saveThirdUserInfoSina(mTabUserThirdpartyInfo,mTabUserThirdpartyInfo.getFThirdType());
                                    activity.finish();
                                }else {
                                    Intent intent = new Intent(activity, UserSureActivity.class);
                                    intent.putExtra("toCUser", toCUser);
                                    activity.startActivity(intent);
                                    ActivityTool.setAcitiityAnimation(activity, 0);
                                    activity.finish();
                                }
                             //推送：发送请求，通知第三方服务器
                                PreferenceUtils pu = new PreferenceUtils(activity);
                                PushUtils.commitPushId(toCUser.getLogin_name(), pu.getPushUserId(), pu.getPushChannelId());
                            } else {
                                // A non-zero ret sends code 4, which opens ThirdRegisterActivity
                                // with the platform details; the text set here through
                                // Tool.getStringButNum is not shown by code 4.
                                backString = Tool.getStringButNum(rju.getMsg());
                                Tool.SendMessage(handler, 4);
                            }
                        }
                        break;

                        // 408 gets its own timeout text; every other status falls through to the
                        // generic failure text.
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

    /**
     * It is created while the activity is constructed, so it is bound to that thread's looper; the
     * platform and network callbacks reach views and screen changes through it by message code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    baseloading.setVisibility(View.GONE);
                    ToastUtils.showToastMust(activity, backString);
                }
                break;
                case FINISH: {
                    activity.finish();
                    ActivityTool.setAcitiityAnimation(activity, 1);
                }
                break;
                case LOGIN: {
                    // The network is checked before the third-party request; without it, only a
                    // notification is shown and the loading view is not turned on.
                    if (NetUtil.isNetworkAvalibleService(activity)) {
                        baseloading.setVisibility(View.VISIBLE);
                        requestThirdLogin();
                    } else
                        ToastUtils.showNotificationMust(activity, R.string.net_unavailable);
                }
                break;
                // Code 4 hands the platform details to ThirdRegisterActivity and closes login, so
                // registration carries on there.
                case 4:
                    baseloading.setVisibility(View.GONE);
                    Intent intent = new Intent(activity, ThirdRegisterActivity.class);
                    intent.putExtra("mTabUserThirdpartyInfo", mTabUserThirdpartyInfo);
                    activity.startActivity(intent);
                    activity.finish();
                    ActivityTool.setAcitiityAnimation(activity,0);
                    break;
            }
        }
    };

    /**
     * Each watcher is given the id of the field it serves, so the shared afterTextChanged shows
     * that field's clear button only while its trimmed text is non-blank.
     */
    private class EditTextWather implements TextWatcher {
        private int viewId;

        public EditTextWather(int viewId) {
            this.viewId = viewId;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            switch (viewId) {
                case R.id.editRegisterUName: {
                    // Reads the field itself rather than the Editable argument; a field holding
                    // only spaces counts as blank and hides its clear button.
                    String username = editRegisterUName.getText().toString().trim();
                    nickname_clear.setVisibility(StringUtils.isBlank(username) ? View.GONE : View.VISIBLE);
                }
                    break;
                case R.id.editRegisterUPassword: {
                    String password = editRegisterUPassword.getText().toString().trim();
                    password_clear.setVisibility(StringUtils.isBlank(password) ? View.GONE : View.VISIBLE);
                }
                    break;
            }
        }
    }

    /**
     * Each callback leaves view changes to the handler instead of touching views itself.
     */
    public class MyPlatformActionListener implements PlatformActionListener
    {

        @Override
        public void onCancel(Platform arg0, int arg1) {}

        @Override
        public void onComplete(Platform plat, int arg1, HashMap<String, Object> arg2)
        {
            // A new info object is built on each completion, so a second authorisation replaces
            // the details from the first.
            mTabUserThirdpartyInfo = new TabUserThirdpartyInfo();
            mTabUserThirdpartyInfo.setFAccessToken(plat.getDb().getToken());
            mTabUserThirdpartyInfo.setFThirdName(plat.getDb().getUserName());
            mTabUserThirdpartyInfo.setFThirdId(plat.getDb().getUserId());
            mTabUserThirdpartyInfo.setFExpiresIn(String.valueOf(plat.getDb().getExpiresTime()));
            // Any other platform name leaves the third type unset.
            if (plat.getName().equals(SinaWeibo.NAME))
                mTabUserThirdpartyInfo.setFThirdType(TabUserThirdpartyInfo.TYPE_SINA);
            else if(plat.getName().equals(QQ.NAME))
                mTabUserThirdpartyInfo.setFThirdType(TabUserThirdpartyInfo.TYPE_QQ);
            // The LOGIN code is sent only when the third-party id and name are both non-blank;
            // otherwise a generic failure toast is queued with code 0.
            if (!Tool.isObjectDataNull(mTabUserThirdpartyInfo) && !StringUtils.isBlank(mTabUserThirdpartyInfo.getFThirdId()) && !StringUtils.isBlank(mTabUserThirdpartyInfo.getFThirdName())) {
                Tool.SendMessage(handler, LOGIN);
            } else {
                backString = "请求失败,稍后重试";
                Tool.SendMessage(handler, 0);
            }
        }

        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2)
        {

            // The throwable's message is appended to the failure text; if that message is null,
            // Java string concatenation shows it as the word null.
            backString = "请求失败,稍后重试" + arg2.getMessage();
            Tool.SendMessage(handler, 0);
        }

    }
}
