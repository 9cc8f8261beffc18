package com.ixdalio.notyu.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.config.AppConfig;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.notyu.view.SelectGenderView;
import com.ixdalio.planmodule.base.NotyuActivity;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.planmodule.utils.https.HttpResponse;

/**
 * The user's profile: each row opens the editor of one field (nickname, signature, e-mail,
 * mobile), the gender row asks male or female and saves it at once, and the last row changes the
 * password.
 */
public class UserInfoSettingActivity extends NotyuActivity {

    private LinearLayout rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(this);
        rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        setContentView(scroll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final ToCUser user = UserManager.getToCUser(this);
        rows.removeAllViews();
        if (user == null) {
            finish();
            return;
        }
        row("昵称", user.getNick_name(), AppConfig.USER_CHANGE_NICKNAME);
        row("签名", user.getSignature(), AppConfig.USER_CHANGE_SIGN);
        row("邮箱", user.getEmail(), AppConfig.USER_CHANGE_EMAIL);
        row("手机", user.getMobile(), AppConfig.USER_CHANGE_MOBILE);
        TextView gender = text("性别：" + ("1".equals(user.getSex()) ? "男" : "2".equals(user.getSex()) ? "女" : ""));
        gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectGenderView(UserInfoSettingActivity.this, "2".equals(user.getSex()) ? 2 : 1,
                        new SelectGenderView.OnGenderChangeListener() {
                            @Override
                            public void onMaleChecked() {
                                saveSex(user, "1");
                            }

                            @Override
                            public void onFemaleChecked() {
                                saveSex(user, "2");
                            }
                        }).show();
            }
        });
        text("修改密码").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserInfoSettingActivity.this, ChangePasswordActivity.class));
            }
        });
    }

    private TextView text(String s) {
        TextView view = new TextView(this);
        view.setText(s);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        rows.addView(view);
        return view;
    }

    private void row(String label, String value, final int changeType) {
        text(label + "：" + (value == null ? "" : value)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserInfoSettingActivity.this, UserInfoChanegActivity.class)
                        .putExtra("changeType", changeType));
            }
        });
    }

    /** Saves the gender; on success the stored user is replaced by the server's answer. */
    private void saveSex(ToCUser user, String sex) {
        HttpUtil.postHttpsData(MApi.updateUser(user.getLogin_name(), user.getNick_name(), user.getSignature(), sex,
                user.getMobile(), user.getEmail()), new HttpUtil.HttpsListener() {
            @Override
            protected void onPostGet(HttpResponse httpResponse) {
                if (httpResponse == null) {
                    return;
                }
                ResponseJsonUtil rju = new ResponseJsonUtil(httpResponse.getResponseBody(), "RONGXUENEW_JSON");
                if (rju.getStatus().intValue() == 0) {
                    new PreferenceUtils(UserInfoSettingActivity.this).saveUserInfo(httpResponse.getResponseBody());
                    UserManager.setToCUser(null);
                    onResume();
                } else {
                    ToastUtils.showToastMust(UserInfoSettingActivity.this, rju.getMsg());
                }
            }
        });
    }
}
