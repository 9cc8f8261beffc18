package com.ixdalio.notyu.utils;

import com.ixdalio.notyu.config.MApi;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.planmodule.utils.StringUtils;

/**
 * Push registration: tells the server which push ids reach a signed-in user.
 */
public class PushUtils {

    /** Sends the device's push ids for the user; nothing when the device has none yet. */
    public static void commitPushId(String loginName, String pushUserId, String pushChannelId) {
        if (StringUtils.isBlank(pushUserId) || StringUtils.isBlank(pushChannelId)) {
            return;
        }
        HttpUtil.postHttpsData(MApi.commitPushId(loginName, pushUserId, pushChannelId), null);
    }
}
