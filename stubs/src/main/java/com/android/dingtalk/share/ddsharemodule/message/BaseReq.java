/* Stand-in for the DingTalk share SDK (not served): a request to the DingTalk app. */
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {
    /** The lowest DingTalk API level that understands this request. */
    public abstract int getSupportVersion();
}
