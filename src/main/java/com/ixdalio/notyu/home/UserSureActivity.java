/*
 * Lets a user set a nickname and submits it to the server as a user update. The name field is
 * prefilled from the toCUser extra, and its clear button shows only while the field has non-blank
 * text. The back area, the confirm button and the hardware back key all call sendPostRequest,
 * which validates the name, checks the network and then posts. The screen closes only after the
 * server replies with status 0; at that point the user info is stored, the opinion info is cleared
 * and LOGIN_ACTION is broadcast.
 */
package com.ixdalio.notyu.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.ixdalio.qx.R;

/**
 * 完善用户信息
 */
public class UserSureActivity extends IxdaLioAbscractActivity implements View.OnClickListener {

    private Activity activity;
    private Button left_btn;
    private TextView left_btn_tv;
    private LinearLayout left_btn_layout;
    private View baseloading;
    private ImageButton nickname_clear;

    private String mUserName = "";
    /**
     * Read from the extras in onCreate; requestCharge reads its login name, so this screen expects
     * to be started with the toCUser extra.
     */
    private ToCUser toCUser;
    private String backString = "请求失败,稍后重试";
    private EditText editRegisterUName;
    private PreferenceUtils mPreference = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        findViewById(R.id.buttonLogin).setOnClickListener(this);
        findViewById(R.id.procotol_text1).setOnClickListener(this);
        mPreference = new PreferenceUtils(this);
        left_btn = (Button) findViewById(R.id.left_btn);
        left_btn.setVisibility(View.VISIBLE);
        left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
        left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
        left_btn_tv.setText("完善信息");
        left_btn_layout.setOnClickListener(this);
        baseloading = findViewById(R.id.baseloading);
        editRegisterUName = (EditText) findViewById(R.id.editRegisterUName);
        editRegisterUName.addTextChangedListener(new EditTextWather(R.id.editRegisterUName));
        nickname_clear = (ImageButton) findViewById(R.id.nickname_clear);
        nickname_clear.setOnClickListener(this);
        toCUser = (ToCUser) getIntent().getSerializableExtra("toCUser");
        // Prefills only a non-blank nickname. The watcher is already attached at this point, so
        // this setText also makes the clear button visible.
        if(toCUser!=null&&!StringUtils.isBlank(toCUser.getNick_name())){
             editRegisterUName.setText(Tool.getStringButNum(toCUser.getNick_name()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_btn_layout:
            // The back area submits rather than simply closing, so leaving this screen this way
            // needs a valid name and a successful update.
            sendPostRequest();
            break;
        case R.id.nickname_clear:
            // Emptying the field fires the watcher, which hides the clear button again.
            editRegisterUName.setText("");
            break;
        case R.id.buttonLogin:
            sendPostRequest();
            break;
        case R.id.procotol_text1:
            Intent intent = new Intent(activity, ProcotolActivity.class);
            // The ProcotolType extra tells the protocol screen which agreement to show.
            intent.putExtra("ProcotolType", AppConfig.USER_BIND_PROCOTOL);
            activity.startActivity(intent);
            ActivityTool.setAcitiityAnimation(activity, 0);
            break;
        default:
            break;
        }
    }

    /**
     * 验证用户参数
     */
    private void sendPostRequest() {
        // Checks run in order: a blank name, then a true result from Tool.isStringlegal, which is
        // treated as an invalid name, then the network. Only when all three pass is the loading
        // view shown and the request sent. Example: "  " trims to empty and shows the not-null
        // tip.
        mUserName = editRegisterUName.getText().toString().trim();
        // 检测用户名是否为空
        if (StringUtils.isBlank(mUserName)) {
            ToastUtils.showToastMust(activity, R.string.login_nickname_notnull_tip);
            editRegisterUName.requestFocus();
            // 验证用户名是否合法
        } else if (Tool.isStringlegal(mUserName)) {
            ToastUtils.showToastMust(activity, R.string.forgot_username_ilegel_tip);
            editRegisterUName.requestFocus();
            // 检测网络是否可以
        } else if (NetUtil.isNetworkAvalibleService(activity)) {
            // 发送账号信息
            baseloading.setVisibility(View.VISIBLE);
            requestCharge(mUserName);
            // 网络不可用
        } else {
            ToastUtils.showNotificationMust(activity, R.string.net_unavailable);
        }
    }

    /**
     * Posts the new nickname with the user's login name; the other four update fields are sent as
     * empty strings.
     */
    private void requestCharge(String name) {
        baseloading.setVisibility(View.VISIBLE);
        // 发送信息
        HttpUtil.postHttpsData(MApi.updateUser(toCUser.getLogin_name(), name, "", "", "", ""), new HttpUtil.HttpsListener() {
            @Override
            protected void onPreGet() {
                super.onPreGet();
            }

            @Override
            protected void onPostGet(HttpResponse httpResponse) {
                super.onPostGet(httpResponse);
                // Loading is hidden before any outcome is handled, so a failed request leaves the
                // form usable again.
                baseloading.setVisibility(View.GONE);
                if (httpResponse == null) {
                    ToastUtils.showToastMust(activity, R.string.HttpResponseIsNull);
                } else {
                    // 验证是否成功
                    String body = httpResponse.getResponseBody();
                    // 转化为json解析
                    ResponseJsonUtil rju = new ResponseJsonUtil(body, "RONGXUENEW_JSON");
                    // On success, the returned body is stored as user info, then the screen closes
                    // with the closing animation, the opinion info is cleared and LOGIN_ACTION is
                    // broadcast.
                    if (rju.getStatus() == 0) {
                        mPreference.saveUserInfo(body);
                        activity.finish();
                        ActivityTool.setAcitiityAnimation(activity, 1);
                        mPreference.saveOpinionInfo(null);
                        activity.sendBroadcast(new Intent("LOGIN_ACTION"));
                    } else {
                        ToastUtils.showToastMust(activity, rju.getMsg());
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_sure;
    }

    /**
     * Watches one field, chosen by id; only afterTextChanged acts. It toggles the clear button on
     * the trimmed text, so a field holding only spaces keeps the button hidden.
     */
    private class EditTextWather implements TextWatcher {
        private int viewId;

        public EditTextWather(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (viewId) {
            case R.id.editRegisterUName:
                String username = editRegisterUName.getText().toString().trim();
                nickname_clear.setVisibility(StringUtils.isBlank(username) ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true and sent to the submit path, so the default
        // back handling never runs for it; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendPostRequest();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
