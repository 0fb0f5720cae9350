// Stand-in for Umeng share (not served): an image to share, from a url, a file, a resource or a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {
    private final String source;
    private Bitmap bitmap;

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, File file) {
        source = file == null ? null : file.getAbsolutePath();
    }

    public UMImage(Context context, int resId) {
        source = "res://" + resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        source = "bitmap://" + (bitmap == null ? 0 : System.identityHashCode(bitmap));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public String toUrl() {
        return source;
    }
}
