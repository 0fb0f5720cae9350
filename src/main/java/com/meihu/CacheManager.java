/*
 * Stores one Java-serialised object per key in a subdirectory of the app cache directory, through
 * a singleton that is rebuilt when the application context changes. JSON arrays are stored as
 * their string form and parsed again when read.
 */
package com.meihu;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 磁盘缓存：每个键一个文件，值按 Java 序列化保存（字符串也一样）。
 * 读取失败或没有缓存时返回 null。
 */
public class CacheManager {
    private static CacheManager instance;
    private final Context app;
    private final File dir;

    private CacheManager(Context context) {
        app = context.getApplicationContext();
        dir = new File(app.getCacheDir(), "CacheManager");
        // The directory is created up front. A failure is not checked here and shows up later as a
        // failed put.
        dir.mkdirs();
    }

    /** 每个应用实例一个缓存目录 */
    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    private File file(String key) {
        // The file name is the key's hashCode in decimal, so two keys with equal hash codes share
        // one file.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Object value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            // Removes any partly written file so that a later get cannot read a truncated object.
            file(key).delete();
            Logger.getInstance().warn("cache put failed: " + key + " " + e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            // The cast is unchecked, so a stored value of the wrong type fails only where the
            // caller uses it.
            return (T) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public void putJSONArray(String key, JSONArray array) {
        put(key, array.toString());
    }

    public JSONArray getJSONArray(String key) {
        String json = get(key);
        if (json == null) {
            return null;
        }
        try {
            // Text that is not valid JSON returns null, the same as a missing entry.
            return new JSONArray(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            // Deletes each entry in the directory, removing all cached keys at once.
            for (File f : files) {
                f.delete();
            }
        }
    }
}
