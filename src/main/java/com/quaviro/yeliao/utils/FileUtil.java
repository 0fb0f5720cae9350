/*
 * Reads a file fully into memory, turns it into Base64 text for image review, and writes a bitmap
 * into the device's media image collection.
 */
package com.quaviro.yeliao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写：图片转 Base64（送审用）、读字节、保存图片到系统相册
 */
public class FileUtil {

    /**
     * Reads the whole file in 8 KB chunks. Any I/O failure, including a missing file, gives an
     * empty array instead of an exception, and the stream is closed either way.
     */
    public static byte[] readBytes(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static String readAsBase64(String path) {
        // NO_WRAP keeps the result on one line; an unreadable file yields the empty string.
        return Base64.encodeToString(readBytes(path), Base64.NO_WRAP);
    }

    /** 图片文件内容（Base64），用于图片审核 */
    public static String loadImageFile(String path) {
        return readAsBase64(path);
    }

    /** 保存图片到系统相册（媒体库的 Pictures），返回其地址，失败返回 null */
    public static String saveImage(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The title is "img_" plus the current milliseconds, and no description is given.
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "img_" + System.currentTimeMillis(), null);
    }
}
