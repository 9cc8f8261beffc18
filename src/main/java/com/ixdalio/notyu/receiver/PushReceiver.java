package com.ixdalio.notyu.receiver;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.ixdalio.notyu.home.WelcomeActivity;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.ixdalio.notyu.utils.PushUtils;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.planmodule.entity.ToCUser;

/**
 * Baidu push's callbacks: keeps the device's push ids (sent again at each sign-in) and sends them
 * for the signed-in user; a tapped notification opens the start screen with its payload.
 */
public class PushReceiver extends PushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String userId, String channelId) {
        if (errorCode != 0) {
            return;
        }
        PreferenceUtils preferences = new PreferenceUtils(context);
        preferences.savePushUserId(userId);
        preferences.savePushChannelId(channelId);
        ToCUser user = UserManager.getToCUser(context);
        if (user != null) {
            PushUtils.commitPushId(user.getLogin_name(), userId, channelId);
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("customContentString", customContentString);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
