// Stand-in for the NetEase IM UI kit (uikit), which is not served. Only the members the app calls.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

/** A round avatar loaded from the user's icon. */
public class HeadImageView extends CircleImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadBuddyAvatar(String account) {
        String url = UserInfoHelper.getAvatar(account);
        setTag(account);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, this);
        }
    }
}
