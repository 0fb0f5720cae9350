/*
 * Resolves the app's storage folders and keeps two sets of picture ids, liked and paid, as JSON
 * array strings in preferences. Each update reads the whole list, changes it and writes it back.
 */
package com.quaviro.yeliao.utils;

import com.meihu.PrefsUtils;
import com.quaviro.yeliao.BApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.ArrayList;

/**
 * 存储目录，以及本地记下的已点赞 / 已付费照片 id（pref "like_pic_ids" / "paid_pic_ids"，JSON 数组）
 */
public class StorageUtils {

    private static final String KEY_LIKE_PIC = "like_pic_ids";
    private static final String KEY_PAID_PIC = "paid_pic_ids";

    /** 应用的文件根目录（外部私有目录，取不到时用内部目录） */
    public static String getBasePath() {
        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // fallback to internal storage.
        File dir = BApplication.appContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = BApplication.appContext.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getRootPath() {
        return getBasePath();
    }

    /** 录音文件目录 */
    public static File getRecordDir() {
        // Created on first use if absent.
        File dir = new File(getBasePath(), "record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getStorageDir() {
        return getRecordDir();
    }

    public static ArrayList<String> getLikePicIds() {
        return readList(KEY_LIKE_PIC);
    }

    public static void saveLikeState(String picid, boolean like) {
        ArrayList<String> list = readList(KEY_LIKE_PIC);
        // Removing first keeps an id from appearing twice and moves a re-liked id to the end;
        // unliking only removes it.
        list.remove(picid);
        if (like) {
            list.add(picid);
        }
        saveList(KEY_LIKE_PIC, list);
    }

    public static ArrayList<String> getPaidPicIds() {
        return readList(KEY_PAID_PIC);
    }

    public static void savePaidPic(String picid) {
        ArrayList<String> list = readList(KEY_PAID_PIC);
        // Paid ids are only ever added, and only when absent.
        if (!list.contains(picid)) {
            list.add(picid);
        }
        saveList(KEY_PAID_PIC, list);
    }

    private static ArrayList<String> readList(String key) {
        ArrayList<String> list = new ArrayList<>();
        String json = PrefsUtils.getString(key);
        // Malformed JSON throws in the JSONArray constructor before any element is read, so the
        // list comes back empty. optString turns non-string elements into their text form.
        if (json.length() > 0) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.optString(i));
                }
            } catch (JSONException e) {
            }
        }
        return list;
    }

    private static void saveList(String key, ArrayList<String> list) {
        PrefsUtils.putString(key, new JSONArray(list).toString());
    }
}
