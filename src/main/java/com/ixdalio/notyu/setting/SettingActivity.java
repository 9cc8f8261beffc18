/*
 * Settings screen that shows the current user and opens account screens, the about page and two
 * switches: push and downloads over mobile data. The switches restore from PreferenceUtils and
 * write back through onSwitch. The push switch also starts or stops Baidu push. Exit first
 * re-sends each finished study progress that is not yet uploaded, then shows a confirm dialog. The
 * dialog's commit button logs out only once no un-uploaded progress is left. Logging out wipes the
 * local progress table, clears the saved user data and broadcasts LOGOUT_ACTION. The launching
 * intent is reused for every navigation, so its extras go along to each opened screen.
 */
package com.ixdalio.notyu.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.android.pushservice.PushManager;
import com.ixdalio.notyu.IxdaLioAbscractActivity;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.planmodule.db.DbManagerHelp;
import com.ixdalio.planmodule.db.StudyProgressHelper;
import com.ixdalio.planmodule.entity.ToBUser;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.planmodule.entity.StudyProgress;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.notyu.listener.MyClickToLoginListener;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.planmodule.utils.ImageUtil;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.notyu.view.RoundImageView;
import com.ixdalio.notyu.view.SwitchButton;
import com.ixdalio.qx.R;

import java.util.List;

public class SettingActivity extends IxdaLioAbscractActivity implements View.OnClickListener, SwitchButton.OnSwitchListener {
    /**
     * Self reference used as the Context in listeners and helper calls.
     */
    private Activity activity;
    private Button left_btn;
    private TextView notify_label, left_btn_tv;
    private LinearLayout left_btn_layout;
    private ToCUser toCUser;
    private RoundImageView user_header_image;
    /**
     * The intent that launched this screen. setClass changes only its target, so extras such as
     * toCUser travel to the next screen.
     */
    private Intent intent;
    /**
     * Built on the first exit prompt and reused after that.
     */
    private Dialog dialog;
    private SwitchButton g3download_vibration, push_vibration;//3G缓存  推送开关
    private PreferenceUtils mPreference = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        ShareSDK.initSDK(activity);
        mPreference = new PreferenceUtils(activity);
        left_btn = (Button) findViewById(R.id.left_btn);
        left_btn.setVisibility(View.VISIBLE);
        left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
        left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
        left_btn_tv.setText("设置");
        left_btn_layout.setOnClickListener(this);

        notify_label = (TextView) findViewById(R.id.notify_label);
        findViewById(R.id.sub_service_user).setOnClickListener(this);
        findViewById(R.id.sub_service_third).setOnClickListener(this);
        findViewById(R.id.sub_service_password).setOnClickListener(this);
        findViewById(R.id.sub_service_g3download).setOnClickListener(this);
        findViewById(R.id.sub_service_version).setOnClickListener(this);
        findViewById(R.id.sub_service_exit).setOnClickListener(this);

        g3download_vibration = (SwitchButton) findViewById(R.id.g3download_vibration);
        push_vibration = (SwitchButton) findViewById(R.id.push_vibration);
        push_vibration.setOnSwitchListener(this);
        g3download_vibration.setOnSwitchListener(this);

        user_header_image = (RoundImageView) findViewById(R.id.user_header_image);
        intent = getIntent();
        // Here the user comes from the launching intent; onResume replaces it with UserManager's
        // copy.
        toCUser = (ToCUser) intent.getSerializableExtra("toCUser");
        if (toCUser != null) {
            ImageUtil.setImage(toCUser.getAvatar_url(), user_header_image, R.drawable.user_default_avatar);
            notify_label.setText("退出当前用户");
            notify_label.setTextColor(getResources().getColor(R.color.text_red));
        } else {
            notify_label.setText("未登录");
            notify_label.setEnabled(true);
        }
        // Both switches start from the saved preferences, so they show the last state chosen in
        // onSwitch.
        if (mPreference.getCanUse3gDownload()) {
            g3download_vibration.setButtonOpen();
        } else {
            g3download_vibration.setButtonClose();
        }
        if (mPreference.getPushStatus()) {
            push_vibration.setButtonOpen();
        } else {
            push_vibration.setButtonClose();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Tool.SystemOut("no resume");
        // Read again on each resume so that a login done on another screen shows up on return. A
        // null user leaves the labels unchanged.
        toCUser = UserManager.getToCUser(activity);
        if (toCUser != null) {
            ImageUtil.setImage(toCUser.getAvatar_url(), user_header_image, R.drawable.user_default_avatar);
            notify_label.setText("退出当前用户");
            notify_label.setTextColor(getResources().getColor(R.color.text_red));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn_layout:// 返回
                finish();
                ActivityTool.setAcitiityAnimation(activity, 1);
                break;
            case R.id.sub_service_user:
                // Each account screen opens only when isLogin returns true; the listener is passed
                // in for the case where it does not.
                if (UserManager.isLogin(activity, new MyClickToLoginListener(activity))) {
                    intent.setClass(activity, UserInfoSettingActivity.class);
                    activity.startActivity(intent);
                    ActivityTool.setAcitiityAnimation(activity, 0);
                }
                break;
            case R.id.sub_service_third:// 第三方交互
                if (UserManager.isLogin(activity, new MyClickToLoginListener(activity))) {
                    // A failure to start the third-party binding screen is caught and shown as a
                    // toast.
                    try {
                        intent.setClass(activity, UserInfoThirdBindSettingActivity.class);
                        activity.startActivity(intent);
                        ActivityTool.setAcitiityAnimation(activity, 0);
                    } catch (Exception e) {
                        ToastUtils.showToastMust(activity, "三方服务器异常 稍后重试");
                    }
                }
                break;
            case R.id.sub_service_password:// 修改密码
                if (UserManager.isLogin(activity, new MyClickToLoginListener(activity))) {
                    intent.setClass(activity, ChangePasswordActivity.class);
                    activity.startActivity(intent);
                    ActivityTool.setAcitiityAnimation(activity, 0);
                }
                break;
            // The about page needs no login check.
            case R.id.sub_service_version:
                intent.setClass(activity, AboutActivity.class);
                activity.startActivity(intent);
                ActivityTool.setAcitiityAnimation(activity, 0);
                break;
            case R.id.sub_service_exit:// 退出
                // Exit does nothing when no user is loaded.
                if (toCUser != null) {

                    List<StudyProgress> studyProgresses = DbManagerHelp.getAllunUploadStudyProgresses(activity);//本地帐号未上传 保存完成的学习进度列表

                    if (studyProgresses.size() > 0) {
                        for (StudyProgress sp : studyProgresses) {
                            String progressId = sp.getId();
                            // The id is course id and chapter id joined, e.g. "k5_k5s1".
                            String[] progressIds = progressId.split("_");
                            String chapterId = progressIds[1];
                            String courseId = progressIds[0];
                            // Entries with a blank location are not sent and stay un-uploaded,
                            // which keeps the confirm dialog from logging out.
                            if (!StringUtils.isBlank(sp.getLocation())) {
                                ToBUser toBUser = UserManager.getToBUser(this);
                                if (toBUser == null) {
                                    ToastUtils.showToastMust(this, "用户信息为空.");
                                    // This break leaves the whole loop, so later entries are not
                                    // sent either; the dialog still opens below.
                                    break;
                                }
                                // The location is parsed as a decimal and truncated, so "125.8" is
                                // sent as 125. Each entry gets its own request.
                                HttpUtil.postHttpsData(MApi.saveProgress(toBUser.getLogin_name(), courseId, chapterId, (int) Double.parseDouble(sp.getLocation())), new HttpUtil.HttpsListener() {
                                    @Override
                                    protected void onPreGet() {
                                        super.onPreGet();
                                    }

                                    @Override
                                    protected void onPostGet(HttpResponse httpResponse) {
                                        super.onPostGet(httpResponse);
                                        // Only a progress the server took is marked uploaded (while it
                                        // is still stored); the exit dialog keeps the login while any is not.
                                        if (httpResponse != null && (httpResponse.getResponseCode() == 200 || httpResponse.getResponseCode() == 201)
                                                && new ResponseJsonUtil(httpResponse.getResponseBody(), "RONGXUENEW_JSON").getRet() == 0
                                                && DbManagerHelp.queryStudyProgressById(activity, sp.getId()) != null) {
                                            // The same StudyProgress object is marked and written
                                            // back, so the commit button's recheck stops counting
                                            // it.
                                            sp.setUploaded(true);
                                            DbManagerHelp.addOrUpdateStudyProgress(activity, sp);
                                        }
                                    }
                                });
                            }
                        }
                    }
                    // The dialog opens at once, while the uploads above may still be pending. The
                    // commit button checks again, so pressing it before the replies arrive refuses
                    // the logout.
                    exitDialog();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onSwitch(View v, boolean open) {
        switch (v.getId()) {
            case R.id.push_vibration:
                // The choice is saved first, then Baidu push is resumed or stopped to match it.
                mPreference.savePushStatus(open);
                if (open) {
                    PushManager.resumeWork(activity);
                } else {
                    PushManager.stopWork(activity);
                }
                break;
            case R.id.g3download_vibration://开关限制
                // Only saved here; nothing on this screen acts on it further.
                mPreference.saveCanUse3gDownload(open);
                break;
        }
    }

    /**
     * Inflates a fresh confirm layout on each call and wires its commit and cancel buttons to the
     * shared dialog.
     */
    public void exitDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_commit, null);
        Button commit = (Button) view.findViewById(R.id.dialog_commit_button);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress that has not reached the server would be lost with the local data.
                if (DbManagerHelp.getAllunUploadStudyProgresses(activity).size() > 0) {
                    dialog.dismiss();
                    ToastUtils.showToastMust(activity, "学习进度尚未上传,请稍后重试");
                    return;
                }
                // 清除数据库 掉线
                new StudyProgressHelper(activity).deleteAll();

                // The logout flag is set and the saved user info and opinion info are cleared.
                // Both in-memory users are nulled, then LOGOUT_ACTION is broadcast before this
                // screen closes.
                mPreference.saveLogout(true);
                mPreference.saveUserInfo("");
                mPreference.saveOpinionInfo(null);
                UserManager.setToCUser(null);
                UserManager.setToBUser(null);
                activity.sendBroadcast(new Intent("LOGOUT_ACTION"));
                activity.finish();
                ActivityTool.setAcitiityAnimation(activity, 1);
            }
        });
        Button cancel = (Button) view.findViewById(R.id.dialog_cancel_im);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView comment_showinfo = (TextView) view.findViewById(R.id.dialog_commit_message);
        comment_showinfo.setText(activity.getString(R.string.exit_alert));
        // One dialog per activity: later calls reuse it and only show it if it is hidden.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity).create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }

        // The newly inflated view replaces the dialog's content after it is shown. A touch outside
        // the dialog does not dismiss it.
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
    }
}
