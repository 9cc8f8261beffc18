package com.ixdalio.wechat

/** The App ID of the current project. */
object WeChatDefaults {
    /**
     * WeChat's AppID
     */
    const val APP_ID = "YOUR_WECHAT_APP_ID"

    /**
     * WeChat's AppSecret
     */
    const val APP_SECRET = "YOUR_WECHAT_APP_SECRET"
}
