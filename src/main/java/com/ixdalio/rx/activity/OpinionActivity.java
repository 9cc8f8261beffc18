/*
 * Feedback screen with two tabs: a chat with a support account through the Easemob chat SDK, and a
 * WebView of common questions. initData sends an automatic message with the user, app version,
 * device and CPU. It then wires the send button, subscribes to new-message events, fills the chat
 * list and loads the question page. Each manual send, each send result and each incoming message
 * refreshes the list adapter; send callbacks move to the UI thread first. onCheckedChanged
 * switches the visible tab, and onStop unsubscribes from chat events.
 */
package com.ixdalio.rx.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.ixdalio.planmodule.entity.ToBUser;
import com.ixdalio.qx.R;
import com.ixdalio.rx.adapter.OpinionAdapter;
import com.ixdalio.rx.base.BaseActivity;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.rx.utils.SystemInfoUtil;
import com.ixdalio.rx.utils.UpdateUtils;
import com.ixdalio.rx.utils.UserManager;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 意见反馈
 */
public class OpinionActivity extends BaseActivity implements EMEventListener {
    // 聊天相关
    private ListView lv_chat = null;
    private EditText chat_text_editText = null;
    private Button send_message_button = null;
    /**
     * Read from the "chatToName" extra; it is the recipient of every message and is also passed to
     * the adapter.
     */
    private String chatToUserName = null;
    // 屏幕宽度
    private int disPlayWidth;
    // 发送的聊天
    public EMMessage emMessage;
    // 消息的内容
    private String content;
    // activity
    private Activity activity;
    // 是否发送过一次默认消息，防止多个日志
    private boolean isSendInfo = false;
    @BindView(R.id.chat_rb)
    RadioButton chatRb;
    @BindView(R.id.chat_rl)
    RelativeLayout chatRl;
    @BindView(R.id.normal_question_rb)
    RadioButton normalQuestionRb;
    @BindView(R.id.normal_question_wv)
    WebView normalQuestionWv;
    // 聊天页面的adapter
    private OpinionAdapter adapter;
    // 系统版本号
    private String systemInfo;
    // 用户
    private ToBUser toBUser;
    private ToCUser toCUser;
    // cpu名称
    private String cpuName;
    // cpu架构
    private String cpuAbi;
    // 版本号
    private String versionsNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggest_rx;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initSubView() {

    }

    @Override
    protected void initData() {
        commonTitleTv.setText("意见反馈");
        // This is set on the shared EMChatManager instance, not only for this screen.
        EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(false);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen width in pixels is passed on to the adapter.
        disPlayWidth = dm.widthPixels;
        activity = this;
        chatToUserName = getIntent().getStringExtra("chatToName");
        // 获取发送信息
        if (!isSendInfo) {
            // The flag is false on every new instance, so each new activity sends the info message
            // once; the flag only stops a repeat initData call on the same instance.
            sendInfo();
            isSendInfo = true;
        }
        lv_chat = (ListView) findViewById(R.id.lv_chat);
        send_message_button = (Button) findViewById(R.id.send_message_button);
        send_message_button.setOnClickListener(clickListener);
        chat_text_editText = (EditText) findViewById(R.id.chat_text_editText);
        // Only new-message events are subscribed to, and this is the one case onEvent handles.
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{
                        EMNotifierEvent.Event.EventNewMessage
                });

        // The adapter is built after sendInfo has queued its message, and refresh fills the list
        // straight away.
        adapter = new OpinionAdapter(this, chatToUserName,
                lv_chat, disPlayWidth);
        lv_chat.setAdapter(adapter);
        adapter.refresh();

        WebSettings ws = normalQuestionWv.getSettings();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Class<?> clazz = normalQuestionWv.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(normalQuestionWv.getSettings(), false);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // A cached copy is used even if it is stale, and the network is used only when there is no
        // cached copy.
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        String cacheDirPath = getFilesDir().getAbsolutePath();
        System.out.println("cacheDirPath=" + cacheDirPath);
        ws.setDatabasePath(cacheDirPath);
        ws.setAppCachePath(cacheDirPath);
        ws.setAppCacheEnabled(true);
        ws.setJavaScriptEnabled(true);
        ws.setAllowContentAccess(true);
        ws.setAllowFileAccess(true);
        try {
            WebSettings.class.getDeclaredMethod("setAllowFileAccessFromFileURLs", boolean.class);
            ws.setAllowFileAccessFromFileURLs(false);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        try {
            WebSettings.class.getDeclaredMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            ws.setAllowUniversalAccessFromFileURLs(false);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setSupportZoom(false);
        ws.setTextSize(WebSettings.TextSize.NORMAL);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        normalQuestionWv.loadUrl("http://app.example//h5/app/simple.html");
    }

    /**
     * 点击一个activity后，隐藏键盘
     */
    private void hideKeyBoard() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                this.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 发送信息
     */
    public void sendInfo() {
        // The version is the "versionCode" entry of the map that UpdateUtils returns.
        versionsNumber = UpdateUtils
                .getCurrentVersion(context).get("versionCode");
        // Joins brand, model and OS release with slashes, for example "brand/model/release".
        systemInfo = Build.BRAND + "/" + Build.MODEL + "/"
                + Build.VERSION.RELEASE;
        cpuName = new SystemInfoUtil().getCpuName();
        cpuAbi = Build.CPU_ABI;
        // When CPU_ABI is null or empty, the code reads CPU_ABI2 by reflection; if that fails, the
        // exception is dropped and cpuAbi keeps its old value.
        if (cpuAbi == null || "".equals(cpuAbi)) {
            try {
                cpuAbi = (String) Build.class.getDeclaredField("CPU_ABI2")
                        .get(null);
            } catch (Exception e) {
            }
        }
        String cpuInfo = cpuName + "/" + cpuAbi;
        toCUser = UserManager.getToCUser(activity);
        toBUser = UserManager.getToBUser(activity);
        String userName;
        // The name shown is the business user's login name if there is one, otherwise the consumer
        // user's unencoded name, otherwise the literal for not logged in.
        if (toBUser != null) {
            userName = toBUser.getLogin_name();
        } else if (toCUser != null) {
            userName = toCUser.getUnEncodeLoginName();
        } else {
            userName = "未登录";
        }
        // The message is built as one line per field: user name, app version, system version, then
        // cpu as name/abi.
        String info = "反馈者信息:\n用户名:" + userName + "\n融学版本:"
                + versionsNumber + "\n系统版本:" + systemInfo + "\ncpu:" + cpuInfo;
        send(chatToUserName, info);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 移除监听
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    /**
     * 监听发送按钮
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.send_message_button:
                    // Only an empty box is skipped; text made only of spaces is still sent.
                    if (!"".equals(chat_text_editText.getEditableText().toString())) {
                        content = chat_text_editText.getEditableText().toString();
                        send(chatToUserName, content);
                        // The list is refreshed right after sendMessage so the pending message
                        // appears; the send callbacks refresh it again when the result arrives.
                        adapter.refresh();
                        chat_text_editText.setText("");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 发送消息
     *
     * @param chatUserName 要发送的名称
     */
    public void send(String chatUserName, String content) {
        // 创建一条文本消息
        final EMMessage message = EMMessage.createTxtSendMessage(content, chatUserName);

        // 发送消息
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String error) {
                // Both the success and error results refresh the list on the UI thread so the
                // message's final state is shown; progress updates are ignored.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.refresh();
                    }
                });
            }

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.refresh();
                    }
                });
            }
        });

    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // Any event other than a new message is ignored.
        switch (event.getEvent()) {
            case EventNewMessage:
                adapter.refresh();
                break;
        }
    }

    @OnCheckedChanged({R.id.chat_rb, R.id.normal_question_rb})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each branch acts only when its button becomes checked, so the unchecking event from the
        // other button changes nothing. The branches swap which panel is visible and which button
        // has the underline background.
        switch (buttonView.getId()) {
            case R.id.chat_rb:
                if (isChecked) {
                    normalQuestionWv.setVisibility(View.GONE);
                    chatRl.setVisibility(View.VISIBLE);
                    chatRb.setBackgroundResource(R.drawable.color_bottom_line_bg);
                    normalQuestionRb.setBackgroundResource(R.color.white);
                }
                break;
            case R.id.normal_question_rb:
                if (isChecked) {
                    normalQuestionWv.setVisibility(View.VISIBLE);
                    chatRl.setVisibility(View.GONE);
                    chatRb.setBackgroundResource(R.color.white);
                    normalQuestionRb.setBackgroundResource(R.drawable.color_bottom_line_bg);
                }
                break;
        }
    }
}
