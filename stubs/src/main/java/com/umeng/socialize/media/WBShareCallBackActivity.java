/*
 * Stand-in for Umeng's share SDK (not served): the Weibo share callback screen, a plain activity.
 */
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
