/*
 * Lets the signed-in user bind a continuing-education account by entering its name and password.
 * onClick checks the trimmed input, then requestToBind shows a loading overlay and posts the MD5
 * of the password together with the current user's login name. The network callback parses the
 * reply, stores a message in backString or saves the returned user, and posts code 0 (failure) or
 * 4 (success) to the handler. The handler hides the overlay and shows a toast; on success it opens
 * TrainListActivity and closes this screen.
 */
package com.ixdalio.notyu.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdalio.notyu.IxdaLioAbscractActivity;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.planmodule.activity.TrainListActivity;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.notyu.utils.MD5;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.qx.R;

/**
 * @ClassName GpUserBindActivity
 * @Description 继续教育帐号绑定
 */
public class GpUserBindActivity extends IxdaLioAbscractActivity implements View.OnClickListener {

    /**
     * Title-bar back area; tapping it finishes the screen without binding.
     */
    private LinearLayout left_btn_layout;
    private TextView left_btn_text;

    private EditText bindUName;
    private ImageButton bind_clear;

    private RelativeLayout buttonBind;

    private EditText editBindUPassword;
    private ImageButton bind_password_clear;

    private View baseloading;

    /**
     * Trimmed input from the last bind tap; set before validation, so they can hold values that
     * were rejected.
     */
    private String mUserName, mUserpass;

    /**
     * Signed-in user whose login name keys the bind request; a successful response replaces it
     * with the parsed user_info.
     */
    private ToCUser toCUser;

    /**
     * Text the failure toast shows. The network callback writes it before posting code 0 and the
     * handler reads it, so each failure path sets it first.
     */
    private String backString = "请求失败,稍后重试";
    PreferenceUtils mPreference = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
        left_btn_layout.setOnClickListener(this);

        left_btn_text = (TextView) findViewById(R.id.left_btn_text);
        left_btn_text.setText("继续教育帐号绑定");

        bindUName = (EditText) findViewById(R.id.bindUName);
        bind_clear = (ImageButton) findViewById(R.id.bind_clear);
        bind_clear.setOnClickListener(this);

        buttonBind = (RelativeLayout) findViewById(R.id.buttonBind);
        buttonBind.setOnClickListener(this);

        // Each field gets its own watcher carrying its view id, so one class can toggle the
        // matching clear button.
        bindUName.addTextChangedListener(new EditTextWather(R.id.bindUName));

        bind_password_clear = (ImageButton) findViewById(R.id.bind_password_clear);
        bind_password_clear.setOnClickListener(this);

        editBindUPassword = (EditText) findViewById(R.id.editBindUPassword);
        editBindUPassword.addTextChangedListener(new EditTextWather(R.id.editBindUPassword));

        baseloading = findViewById(R.id.baseloading);
        mPreference = new PreferenceUtils(this);
        // Read once at creation; requestToBind sends its login name as the account to bind to.
        toCUser = UserManager.getToCUser(this);
    }

    @Override
    public void onClick(View v) {
        if (v == left_btn_layout) {
            finish();
        } else if (v == bind_password_clear) {
            editBindUPassword.setText("");
        } else if (v == bind_clear) {
            bindUName.setText("");
        } else if (v == buttonBind) {
            mUserpass = editBindUPassword.getText().toString().trim();
            mUserName = bindUName.getText().toString().trim();
            // Checks run in order: name present, password present, password length. Only the first
            // problem is shown and its field focused. Length counts trimmed text, so "abcde "
            // trims to 5 characters and is rejected.
            if (StringUtils.isBlank(mUserName)) {
                ToastUtils.showToastMust(this, R.string.forgot_username_null_tip);
                bindUName.requestFocus();
            } else if (StringUtils.isBlank(mUserpass)) {
                ToastUtils.showToastMust(this, R.string.forgot_password_null_tip);
                editBindUPassword.requestFocus();
            } else if (mUserpass.length() < 6) {
                ToastUtils.showToastMust(this, R.string.forgot_password_too_short);
                editBindUPassword.requestFocus();
            } else {
                hideSoftInput();
                // The request starts only after all three checks pass.
                requestToBind(mUserName, mUserpass);
            }

        }

    }

    public void requestToBind(String name, String password) {
        // Only the MD5 digest of the password is sent. The overlay shown here is hidden again only
        // by the handler, so every branch of the callback ends by posting a code to it.
        String md5Password = MD5.Md5(password);
        baseloading.setVisibility(View.VISIBLE);
        HttpUtil.postHttpsData(MApi.bindInternal(toCUser.getLogin_name(), name, md5Password), new HttpUtil.HttpsListener() {

            @Override
            protected void onPreGet() {
                super.onPreGet();
            }

            @Override
            protected void onPostGet(HttpResponse httpResponse) {
                super.onPostGet(httpResponse);
                // A null response gets its own message instead of the generic retry text.
                if (httpResponse == null) {
                    backString = "网络返回空";
                    Tool.SendMessage(handler, 0);
                } else {
                    switch (httpResponse.getResponseCode()) {
                        // Both 200 and 201 are parsed. Inside them, a JSON status of 0 means the
                        // bind went through; any other status shows the server's message.
                        case 200:
                        case 201:
                            String body = httpResponse.getResponseBody();
                            ResponseJsonUtil rj = new ResponseJsonUtil(body, "RONGXUENEW_JSON");
                            if (rj.getStatus() == 0) {
                                // Status 0 without a usable user_info node is still reported as a
                                // failure.
                                toCUser = (ToCUser) rj.toJsonNode(rj.getRootNode(), "user_info", ToCUser.class);
                                if (toCUser == null) {
                                    backString = "数据接口为空";
                                    Tool.SendMessage(handler, 0);
                                } else {
                                    // The whole response body is stored as the user info, so later
                                    // reads of the saved user see the bound account.
                                    mPreference.saveUserInfo(body);
                                    Tool.SendMessage(handler, 4);
                                }
                            } else {
                                backString = rj.getMsg();
                                Tool.SendMessage(handler, 0);
                            }
                            break;
                        // 408 gets a timeout message; any other code falls through to the generic
                        // retry text.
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
    protected int getLayoutId() {
        return R.layout.gp_user_bind_activity;
    }

    /**
     * Keeps a field's clear button in step with that field's text.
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
            // The button shows only while the trimmed text is non-blank, so a field holding only
            // spaces still hides it.
            switch (viewId) {
                case R.id.bindUName://登录账号
                    String username = bindUName.getText().toString().trim();
                    bind_clear.setVisibility(!StringUtils.isBlank(username) ? View.VISIBLE : View.GONE);
                    break;
                case R.id.editBindUPassword://登录密码
                    String editBindUPassword1 = editBindUPassword.getText().toString().trim();
                    bind_password_clear.setVisibility(!StringUtils.isBlank(editBindUPassword1) ? View.VISIBLE : View.GONE);
                    break;
            }
        }

    }

    /**
     * Created together with the activity on the main thread, so this is where the network result
     * reaches the views. Code 0 hides the overlay and toasts backString. Code 4 toasts success,
     * opens TrainListActivity and finishes this screen. Other codes are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 失败
                    baseloading.setVisibility(View.GONE);
                    ToastUtils.showToastMust(GpUserBindActivity.this, backString);
                    break;
                case 4:// 绑定成功
                    baseloading.setVisibility(View.GONE);
                    backString = "绑定成功.";
                    ToastUtils.showToastMust(GpUserBindActivity.this, backString);

                    Intent intent = new Intent();
                    intent.setClass(GpUserBindActivity.this, TrainListActivity.class);
                    startActivity(intent);
                    ActivityTool.setAcitiityAnimation(GpUserBindActivity.this, 4);
                    GpUserBindActivity.this.finish();
                    break;
            }
        }
    };
}
