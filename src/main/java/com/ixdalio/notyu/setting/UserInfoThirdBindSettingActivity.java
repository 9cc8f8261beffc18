/*
 * Shows and changes third-party account links for QQ, Sina Weibo and an education platform.
 * onCreate initialises ShareSDK, wires the rows and paints QQ and Weibo as bound or unbound from
 * stored preference data plus ShareSDK's token; onResume repaints the education row from
 * UserManager. Tapping QQ or Weibo asks ShareSDK for the account's user info.
 * MyPlatformActionListener.onComplete copies token, name, id and expiry into
 * mTabUserThirdpartyInfo and posts message 1, which runs requestThirdBind. A successful bind saves
 * the user JSON and the link record, then message 3 repaints the rows; failures set backString and
 * post message 0 to toast it.
 */
package com.ixdalio.notyu.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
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
import com.ixdalio.planmodule.entity.ToBUser;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.qx.R;

import java.util.HashMap;

/**
 * @goal 绑定第三方
 */
public class UserInfoThirdBindSettingActivity extends
        IxdaLioAbscractActivity implements View.OnClickListener
{
    /**
     * Held so the handler, the ShareSDK listener and the HTTP listener can reach the activity for
     * toasts, ShareSDK calls and finish.
     */
    private Activity activity;
    /** 退出键 **/
    private LinearLayout left_btn_layout;
    /** 退出按钮 **/
    private TextView left_btn_tv;
    /**
     * Status labels for Weibo, QQ and the education platform; each shows binnd or unbinnd in
     * bind_color or unbind_color.
     */
    private TextView share_bind_third_sina, share_bind_third_qq,
            share_bind_third_education;
    private ToCUser toCUser;
    /**
     * A single listener instance serves both platforms; onComplete tells them apart by
     * plat.getName().
     */
    private MyPlatformActionListener mMyPlatformActionListener = new MyPlatformActionListener();
    /**
     * Label texts, loaded from string resources in initView.
     */
    String unbinnd = "", binnd = "";
    private View baseloading;
    private ColorStateList unbind_color, bind_color;
    PreferenceUtils mPreference = null;
    // 用户失败时的返回值
    private String backString = "请求失败,稍后重试";
    /** 绑定第三方的数据 **/
    private TabUserThirdpartyInfo mTabUserThirdpartyInfo;

    /**
     * Created on the activity's thread, so messages posted from the ShareSDK callback and the HTTP
     * listener do their UI work there. what 0 hides the loader and toasts backString; 1 starts
     * requestThirdBind, which shows the loader itself; 3 and 4 hide the loader and repaint the
     * QQ/Weibo rows or the education row.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    baseloading.setVisibility(View.GONE);
                    ToastUtils.showToastMust(activity, backString);
                    break;

                case 1:
                    requestThirdBind();
                    break;

                case 3:
                    baseloading.setVisibility(View.GONE);
                    initData();
                    break;
                case 4:
                    baseloading.setVisibility(View.GONE);
                    initEducation();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle arg0)
    {
        super.onCreate(arg0);

        activity = this;
        // ShareSDK is initialised before initData, whose getPlatform calls depend on it.
        ShareSDK.initSDK(activity);
        mPreference = new PreferenceUtils(this);

        // initView loads the label strings and colours that initData paints with, so it must come
        // first.
        initView();

        // The intent's user is only a starting value; initEducation in onResume replaces it with
        // UserManager's copy before the user can tap anything.
        toCUser = (ToCUser) getIntent().getSerializableExtra("toCUser");
        initData();
    }

    /**
     * initView
     */
    private void initView()
    {
        ((Button) findViewById(R.id.left_btn)).setVisibility(View.VISIBLE);
        baseloading = findViewById(R.id.baseloading);
        // 退出按钮
        left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
        left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
        left_btn_layout.setOnClickListener(this);
        left_btn_tv.setText("第三方用户绑定");

        // Only the Weibo and QQ rows get listeners here; whether the education row is clickable
        // depends on the user's state and is set in initEducation.
        findViewById(R.id.sub_service_third_sina).setOnClickListener(this);
        findViewById(R.id.sub_service_third_qq).setOnClickListener(this);
        unbind_color = getResources().getColorStateList(
                R.color.hrt_base_sahre_unbind_color);
        bind_color = getResources().getColorStateList(
                R.color.hrt_base_sahre_bind_color);
        unbinnd = getString(R.string.unbind_share);
        binnd = getString(R.string.bind_share);

        share_bind_third_sina = (TextView) findViewById(R.id.share_bind_third_sina);
        share_bind_third_qq = (TextView) findViewById(R.id.share_bind_third_qq);
        share_bind_third_education = (TextView) findViewById(R.id.share_bind_third_education);

    }

    /**
     * initData
     */
    private void initData()
    {
        // A platform shows as bound only when preferences hold a record for its type with a
        // non-blank access token and ShareSDK's own store also has a non-blank token. Example: a
        // saved QQ token with a blank ShareSDK token goes through initView(qq, ...) and still
        // shows unbinnd.
        Platform qq = ShareSDK.getPlatform(activity, QQ.NAME);
        TabUserThirdpartyInfo qqtabUserThirdpartyInfo = mPreference
                .getThirdUserInfoSina(TabUserThirdpartyInfo.TYPE_QQ);
        if (Tool.isObjectDataNull(qqtabUserThirdpartyInfo)
                || StringUtils.isBlank(qqtabUserThirdpartyInfo
                        .getFAccessToken()))
        {
            share_bind_third_qq.setText(unbinnd);
            share_bind_third_qq.setTextColor(unbind_color);
        }
        else
        {
            initView(qq, share_bind_third_qq);
        }

        Platform weibo = ShareSDK.getPlatform(activity, SinaWeibo.NAME);
        TabUserThirdpartyInfo weibotabUserThirdpartyInfo = mPreference
                .getThirdUserInfoSina(TabUserThirdpartyInfo.TYPE_SINA);
        if (Tool.isObjectDataNull(weibotabUserThirdpartyInfo)
                || StringUtils.isBlank(weibotabUserThirdpartyInfo
                        .getFAccessToken()))
        {
            share_bind_third_sina.setText(unbinnd);
            share_bind_third_sina.setTextColor(unbind_color);
        }
        else
        {
            initView(weibo, share_bind_third_sina);
        }

    }

    /**
     * Runs after onCreate and on every return, for example from GpUserBindActivity, so the
     * education row reflects a bind made there.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        initEducation();
    }

    /**
     * 初始化教育平台绑定
     */
    private void initEducation()
    {
        // Both users are read again from UserManager each time; a null ToBUser means no
        // education-platform account is linked.
        toCUser = UserManager.getToCUser(activity);
        ToBUser toBUser = UserManager.getToBUser(activity);
        if (toBUser == null)
        {// 只能是C端用户才能操作绑定
            share_bind_third_education.setText(unbinnd);
            share_bind_third_education.setTextColor(unbind_color);
            // Unlinked: the row opens GpUserBindActivity. Linked: setClickable(false) stops a
            // listener attached on an earlier resume from firing.
            findViewById(R.id.sub_service_third_education).setOnClickListener(
                    this);
        }
        else
        {
            share_bind_third_education.setText(binnd);
            share_bind_third_education.setTextColor(bind_color);
            findViewById(R.id.sub_service_third_education).setClickable(false);
        }
    }

    /**
     * 初始化控件显示
     */
    private void initView(Platform weibo, TextView share_bind_third_sina)
    {
        // Reads the token ShareSDK has stored for the given platform; the QQ row is painted
        // through this method too, despite the Weibo-named parameters.
        if (StringUtils.isBlank(weibo.getDb().getToken()))
        {
            share_bind_third_sina.setText(unbinnd);
            share_bind_third_sina.setTextColor(unbind_color);
        }
        else
        {
            share_bind_third_sina.setText(binnd);
            share_bind_third_sina.setTextColor(bind_color);
        }

    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.left_btn_layout:
                finish();
                ActivityTool.setAcitiityAnimation(activity, 1);
                break;

            case R.id.sub_service_third_sina:
                // 新浪微博,不使用SSO授权
                Platform weibo = ShareSDK.getPlatform(activity,
                        SinaWeibo.NAME);
                weibo.SSOSetting(false);
                weibo.setPlatformActionListener(mMyPlatformActionListener);
                // showUser(null) asks for the signed-in account's info; the outcome arrives in
                // mMyPlatformActionListener, where only onComplete acts on it.
                weibo.showUser(null);
                break;

            case R.id.sub_service_third_qq:
                // QQ
                Platform txweibo = ShareSDK.getPlatform(activity, QQ.NAME);
                txweibo.setPlatformActionListener(mMyPlatformActionListener);
                txweibo.showUser(null);
                break;
            case R.id.sub_service_third_education:
                // 跳转到教育平台绑定
                Intent intent = new Intent(this, GpUserBindActivity.class);
                // Education binding happens in GpUserBindActivity; onResume repaints the row once
                // the user comes back.
                startActivity(intent);
                ActivityTool.setAcitiityAnimation(activity, 0);
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_user_setting_third;
    }

    /**
     * Turns a finished ShareSDK request into a bind request to the server.
     */
    public class MyPlatformActionListener implements PlatformActionListener
    {

        @Override
        public void onComplete(Platform plat, int action,
                HashMap<String, Object> res)
        {
            // A fresh record is built every time from the platform's stored token, user name, user
            // id and expiry time, with the expiry turned into a string.
            mTabUserThirdpartyInfo = new TabUserThirdpartyInfo();
            mTabUserThirdpartyInfo.setFAccessToken(plat.getDb().getToken());
            mTabUserThirdpartyInfo.setFThirdName(plat.getDb().getUserName());
            mTabUserThirdpartyInfo.setFThirdId(plat.getDb().getUserId());
            mTabUserThirdpartyInfo.setFExpiresIn(String.valueOf(plat.getDb()
                    .getExpiresTime()));
            // For any platform name other than these two, no type is set on the record.
            if (plat.getName().equals(SinaWeibo.NAME))
            {
                mTabUserThirdpartyInfo.setFThirdType(TabUserThirdpartyInfo.TYPE_SINA);
            }
            else if (plat.getName().equals(QQ.NAME))
            {
                mTabUserThirdpartyInfo.setFThirdType(TabUserThirdpartyInfo.TYPE_QQ);
            }

            // The bind goes ahead only when the id and name are non-blank; otherwise message 0
            // shows the generic failure text.
            if (!Tool.isObjectDataNull(mTabUserThirdpartyInfo)
                    && !StringUtils.isBlank(mTabUserThirdpartyInfo
                            .getFThirdId())
                    && !StringUtils.isBlank(mTabUserThirdpartyInfo
                            .getFThirdName()))
            {
                Tool.SendMessage(handler, 1);
            }
            else
            {
                backString = "请求失败,稍后重试";
                Tool.SendMessage(handler, 0);
            }
        }

        /**
         * Cancelling or an error posts no message, so the labels stay as they were and no toast
         * appears.
         */
        @Override
        public void onCancel(Platform platform, int action)
        {

        }

        @Override
        public void onError(Platform platform, int action, Throwable t)
        {
        }
    }

    /**
     * 第三方绑定
     */
    private void requestThirdBind()
    {
        // The loader shown here is hidden by the handler for message 0 or 3, and each path through
        // onPostGet sends exactly one of them.
        baseloading.setVisibility(View.VISIBLE);
        // The login name comes from toCUser and the remaining values from mTabUserThirdpartyInfo;
        // the second and third arguments are fixed as "true" and "".
        HttpUtil.postHttpsData(
                MApi.bindOauth(toCUser.getLogin_name(), "true", "",
                        mTabUserThirdpartyInfo.getFThirdId(),
                        mTabUserThirdpartyInfo.getFThirdName(),
                        mTabUserThirdpartyInfo.getFThirdType(),
                        mTabUserThirdpartyInfo.getFAccessToken(),
                        mTabUserThirdpartyInfo.getFExpiresIn()),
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
                        // 网络返回为空,直接报错
                        if (httpResponse == null)
                        {
                            backString = "网络返回空";
                            Tool.SendMessage(handler, 0);
                        }
                        else
                        {
                            // Only 200 and 201 are parsed; 408 gets a timeout text and any other
                            // code, such as 500, gets the generic failure text.
                            int code = httpResponse.getResponseCode();
                            switch (code)
                            {
                                case 408:
                                    backString = "网络超时,稍后重试";
                                    Tool.SendMessage(handler, 0);
                                    break;

                                case 200:
                                case 201:
                                    // 获取到服务器返回的JSON
                                    String body = httpResponse
                                            .getResponseBody();
                                    ResponseJsonUtil rj = new ResponseJsonUtil(
                                            body, "RONGXUENEW_JSON");

                                    // Success needs ret 0 and also a user_info node that maps to
                                    // ToCUser; without that node the user gets a retry message and
                                    // nothing is saved.
                                    if (rj.getRet().intValue() == 0)
                                    {
                                        toCUser = (ToCUser) rj.toJsonNode(
                                                rj.getRootNode(), "user_info",
                                                ToCUser.class);

                                        if (toCUser == null)
                                        {
                                            backString = "绑定成功, 数据接口为空,稍后重试";
                                            Tool.SendMessage(handler, 0);
                                            break;
                                        }

                                        // Both saves happen before message 3 because that message
                                        // runs initData, which reads the link record back from
                                        // preferences by type; the row would otherwise be
                                        // repainted from the old record.
                                        mPreference.saveUserInfo(body);
                                        mPreference.saveThirdUserInfoSina(
                                                mTabUserThirdpartyInfo,
                                                mTabUserThirdpartyInfo
                                                        .getFThirdType());
                                        Tool.SendMessage(handler, 3);
                                    }
                                    else
                                    {
                                        // The server's msg goes through Tool.getStringButNum
                                        // before it is toasted.
                                        backString = Tool.getStringButNum(rj
                                                .getMsg());
                                        Tool.SendMessage(handler, 0);
                                    }
                                    break;

                                default:
                                    backString = "请求失败,稍后重试";
                                    Tool.SendMessage(handler, 0);
                                    break;
                            }
                        }
                    };
                });
    }

}
