/*
 * Subclasses Glide's base request options with itself as the type parameter, so every inherited
 * and added setter returns an ImageRequestOptions for chaining.
 */
package com.meihu;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Glide 的请求参数（与 RequestOptions 相同，另有几个 set 方法的写法）。
 */
public class ImageRequestOptions extends BaseRequestOptions<ImageRequestOptions> {

    @NonNull
    public static ImageRequestOptions bitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        // Starts from default options and applies only the given transformation.
        return new ImageRequestOptions().transform(transformation);
    }

    /**
     * Has the same effect as setPlaceholderResId.
     */
    public ImageRequestOptions setPlaceholder(int resId) {
        return placeholder(resId);
    }

    public ImageRequestOptions setPlaceholderResId(int resId) {
        return placeholder(resId);
    }

    public ImageRequestOptions setErrorResId(int resId) {
        return error(resId);
    }

    public ImageRequestOptions setTransformation(Transformation<Bitmap> transformation) {
        return transform(transformation);
    }

    /** 参数本身即可交给 apply() */
    public ImageRequestOptions build() {
        return this;
    }
}
