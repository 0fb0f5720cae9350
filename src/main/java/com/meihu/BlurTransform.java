/*
 * Glide bitmap transformation that blurs a quarter-size copy of the image with three
 * horizontal-then-vertical box passes, which together approximate a Gaussian blur. The radius is
 * clamped in the constructor and feeds equals, hashCode and the disk cache key, so instances with
 * the same clamped radius share cached results.
 */
package com.meihu;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 高斯近似模糊：缩小后做三次水平+垂直的盒式模糊，radius 为模糊半径（1..25）。
 */
public class BlurTransform extends BitmapTransformation {
    private static final String ID = "com.meihu.BlurTransform";
    /**
     * Each side is divided by this, so a 400x300 bitmap is blurred at 100x75.
     */
    private static final int SAMPLING = 4;

    private final int radius;

    public BlurTransform(int radius) {
        this.radius = Math.max(1, Math.min(25, radius));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Max(1, ...) keeps sides shorter than 4 pixels from becoming zero.
        int w = Math.max(1, toTransform.getWidth() / SAMPLING);
        int h = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // Half the radius is used because the image is already downscaled: radius 10 gives r=5 and
        // an 11-pixel window, and radius 1 still gives r=1.
        int r = Math.max(1, radius / 2);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, w, h, r, true);
            boxBlur(pixels, w, h, r, false);
        }
        // The result stays at the reduced size rather than outWidth by outHeight. setPixels
        // overwrites every pixel, so leftover pool contents never show.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        // createScaledBitmap can return the source itself when the size does not change, as for a
        // 1x1 input, and the source must not be recycled here.
        if (small != toTransform) {
            small.recycle();
        }
        return result;
    }

    /** 一维盒式模糊（滑动窗口），horizontal 决定方向 */
    private static void boxBlur(int[] px, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                line[i] = px[horizontal ? l * w + i : i * w + l];
            }
            long sa = 0, sr = 0, sg = 0, sb = 0;
            int win = 2 * r + 1;
            // Seeds the window centred on index 0 and clamps positions past either end to the edge
            // pixel, so the edges are padded by repeating their outermost pixel.
            for (int k = -r; k <= r; k++) {
                int c = line[clamp(k, len)];
                // Alpha is read with an unsigned shift so that values above 127 are not
                // sign-extended.
                sa += c >>> 24; sr += (c >> 16) & 0xff; sg += (c >> 8) & 0xff; sb += c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Integer division by the window size: with r=1 and values 30, 60, 90, the middle
                // pixel becomes 180/3=60.
                int v = (int) ((sa / win) << 24 | (sr / win) << 16 | (sg / win) << 8 | (sb / win));
                px[horizontal ? l * w + i : i * w + l] = v;
                // After position i is written, the pixel leaving the window (i-r) is subtracted
                // and the one entering (i+r+1) is added, so each line takes one pass whatever r
                // is.
                int out = line[clamp(i - r, len)];
                int in = line[clamp(i + r + 1, len)];
                sa += (in >>> 24) - (out >>> 24);
                sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                sb += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransform && ((BlurTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
