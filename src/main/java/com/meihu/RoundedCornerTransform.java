package com.meihu;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * 圆角（不裁剪）：图片保持原比例，四角裁成半径 radius（像素）的圆角。可与 CircleTransform 组合。
 */
public class RoundedCornerTransform extends RoundedCornersTransform {

    public RoundedCornerTransform(int radius) {
        super(radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    protected String id() {
        return "com.meihu.RoundedCornerTransform";
    }
}
