// Stand-in for Umeng share (com.umeng.socialize, not served): the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE, SINA, MORE;

    /** Key used in the stand-in's settings: "weixin", "qq", "sina", ... */
    public String getName() {
        return name().toLowerCase();
    }
}
