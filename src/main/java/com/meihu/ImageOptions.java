package com.meihu;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal-Image-Loader 的通用显示参数。
 */
public class ImageOptions {
    /**
     * Caches in memory and on disk, applies EXIF orientation, and decodes as RGB_565, which uses 2
     * bytes per pixel instead of 4 but drops alpha.
     */
    public static final DisplayImageOptions DEFAULT_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
}
