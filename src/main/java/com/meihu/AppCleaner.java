/*
 * Frees image memory caches and deletes temporary files through one lazily created shared
 * instance. clearCache needs the application context to be set, and it does nothing until it is.
 */
package com.meihu;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaviro.yeliao.BApplication;

import java.io.File;

/**
 * 退出主界面时清理缓存：Glide 与 UIL 的内存图片缓存，以及缓存目录下的临时文件（*.tmp）。
 */
public class AppCleaner {
    private static AppCleaner instance;

    /**
     * Synchronized so that two threads calling at the same time cannot each create their own
     * instance.
     */
    public static synchronized AppCleaner getInstance() {
        if (instance == null) {
            instance = new AppCleaner();
        }
        return instance;
    }

    public void clearCache() {
        Context context = BApplication.appContext;
        if (context == null) {
            return;
        }
        // Glide only allows its memory cache to be cleared on the main thread, so this step is
        // skipped on any other thread while the remaining steps still run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
        // Skipped when the image loader was never initialised.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        deleteTempFiles(context.getCacheDir());
        Logger.getInstance().info("AppCleaner: cache cleared");
    }

    /**
     * Walks the directory tree depth-first. A directory that cannot be listed gives null and is
     * skipped, and failed deletes are ignored.
     */
    private void deleteTempFiles(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteTempFiles(f);
            } else if (f.getName().endsWith(".tmp")) {
                f.delete();
            }
        }
    }
}
