/*
 * Lets the banner library load each image into its ImageView through Glide, which resolves
 * whatever type the path object has.
 */
package com.quaviro.yeliao.ui.shopping;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
