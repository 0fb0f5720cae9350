/*
 * Renders text as a square QR code bitmap in two chosen colours through a fluent builder. create()
 * fixes the text, the setters change the defaults of white, black and 400 pixels, and build() or
 * into() produce the image.
 */
package com.quaviro.yeliao.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片生成（zxing 编码，四周留 2 个模块的空白）：
 * QrCodeBuilder.create(text).backgroundColor(c).foregroundColor(c).size(px).into(imageView)
 */
public class QrCodeBuilder {
    private final String content;
    private int backgroundColor = Color.WHITE;
    private int foregroundColor = Color.BLACK;
    private int size = 400;

    private QrCodeBuilder(String content) {
        this.content = content;
    }

    public static QrCodeBuilder create(String content) {
        return new QrCodeBuilder(content);
    }

    public QrCodeBuilder backgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public QrCodeBuilder foregroundColor(int color) {
        this.foregroundColor = color;
        return this;
    }

    public QrCodeBuilder size(int size) {
        this.size = size;
        return this;
    }

    public Bitmap build() {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 2);
        BitMatrix matrix;
        try {
            // zxing lays the code out in a size-by-size matrix; a write failure or an invalid
            // argument, such as empty content, makes build() return null.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        // Pixels are row-major: matrix.get takes column then row, and pixel (x, y) sits at y *
        // size + x, so the default 400 gives 160000 entries.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? foregroundColor : backgroundColor;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }

    /** 生成并显示到 imageView，返回生成的图片 */
    public Bitmap into(ImageView imageView) {
        Bitmap bitmap = build();
        // A null result from build() is passed on as is, leaving the view without an image.
        imageView.setImageBitmap(bitmap);
        return bitmap;
    }
}
