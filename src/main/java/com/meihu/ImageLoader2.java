/*
 * Loads an image URL into a view with Glide. It skips a null view, and it skips a destroyed
 * activity, for which Glide would refuse the load; any other context loads directly.
 */
package com.meihu;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 用 Glide 加载网络图片（底部导航图标等）。
 */
public class ImageLoader2 {
    private final Context context;

    public ImageLoader2(Context context) {
        this.context = context;
    }

    public void load(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }
}
