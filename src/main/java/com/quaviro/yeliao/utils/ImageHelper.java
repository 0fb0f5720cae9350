/*
 * Scans the device's image media store and groups image file paths into buckets keyed by folder
 * display name. The result is cached in a shared singleton until a refresh is asked for or
 * release() clears it. attach() must come first: without a context a scan yields nothing and is
 * not marked done, so the next call scans again. Rows arrive newest first, so bucket order follows
 * each folder's newest image.
 */
package com.quaviro.yeliao.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.meihu.ImageBucket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取系统相册，按所在目录分组成 ImageBucket。
 */
public class ImageHelper {

    private static ImageHelper instance;
    private Context context;
    private final Map<String, ImageBucket> bucketMap = new LinkedHashMap<>();
    private boolean hasBuilt = false;

    public static synchronized ImageHelper getInstance() {
        if (instance == null) {
            instance = new ImageHelper();
        }
        return instance;
    }

    public void attach(Context context) {
        // Keeps the application context, so the singleton holds no reference to the calling
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * @param refresh true 时重新扫描，否则使用上次的结果
     */
    public synchronized List<ImageBucket> getImageBuckets(boolean refresh) {
        if (refresh || !hasBuilt) {
            buildBuckets();
        }
        // Returns a copy of the bucket list, so callers can reorder it without touching the cache;
        // the ImageBucket objects themselves are shared.
        return new ArrayList<>(bucketMap.values());
    }

    private void buildBuckets() {
        bucketMap.clear();
        if (context == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    String name = cursor.getString(nameIndex);
                    if (path == null) {
                        continue;
                    }
                    if (name == null) {
                        name = "";
                    }
                    // Grouping is by display name, not full path, so two folders with the same
                    // name merge into one bucket; a null name groups under the empty string.
                    ImageBucket bucket = bucketMap.get(name);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = name;
                        bucketMap.put(name, bucket);
                    }
                    bucket.imageList.add(path);
                    bucket.count++;
                }
            } finally {
                cursor.close();
            }
        }
        // Set even when the query returned no cursor, so an empty result is cached too.
        hasBuilt = true;
    }

    /** 页面销毁时释放 */
    public synchronized void release() {
        bucketMap.clear();
        hasBuilt = false;
        context = null;
    }
}
