// Stand-in for Umeng share (com.umeng.socialize.ShareAction, not served): builds one share and
// hands it to UMShareAPI, which reports the result to the callback.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private BaseMediaObject media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public void share() {
        if (platform == null) return;
        String t = text;
        if (t == null && media != null) t = media.getTitle();
        // This stub never opens a platform app or share screen, unlike Umeng, whose share() hands
        // the content to the chosen platform's app.
        UMShareAPI.get(activity).share(platform, t, media == null ? null : media.toUrl(), callback);
    }
}
