/*
 * Stand-in for Umeng's share SDK (com.umeng.socialize), which no registry serves: the platforms the
 * app offers, each with the label its share board shows.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("朋友圈"), SINA("微博"), QQ("QQ"), QZONE("QQ空间");

    public final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    /** The platform of that name in any case, or null for an unknown name. */
    public static SHARE_MEDIA convertToEmun(String name) {
        for (SHARE_MEDIA media : values()) {
            if (media.name().equalsIgnoreCase(name)) return media;
        }
        return null;
    }
}
