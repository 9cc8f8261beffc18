package com.ixdalio.qx;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 微博回调activity
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
