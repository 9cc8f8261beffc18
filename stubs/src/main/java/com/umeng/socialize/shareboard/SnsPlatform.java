/*
 * Stand-in for Umeng's share SDK (com.umeng.socialize), which no registry serves: the share board's
 * entry that was picked.
 */
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public final SHARE_MEDIA mPlatform;
    public final String mShowWord;

    public SnsPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        mShowWord = platform.label;
    }
}
