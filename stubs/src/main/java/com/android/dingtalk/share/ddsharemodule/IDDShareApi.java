/*
 * Stand-in for the DingTalk share SDK (com.alibaba.android:ddsharesdk, not served): the sign-in
 * service is not rebuilt. This device has no DingTalk app, so the supported API level is 0 and no
 * request is sent.
 */
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public interface IDDShareApi {
    int getDDSupportAPI();

    boolean sendReq(BaseReq req);
}
