// Stand-in for the NetEase IM UI kit (uikit), which is not served. Only the members the app calls.
package com.netease.nim.uikit.common.util.storage;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

/** The app's own storage: one folder per StorageType under the app's external (or internal) files dir. */
public class StorageUtil {
    /** 10 MB free are needed to write a video or image. */
    public static final long THRESHOLD_MIN_SPCAE = 10L * 1024 * 1024;

    public static boolean isExternalStorageExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static File root(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, "nim");
    }

    public static String getDirectoryByDirType(Context context, StorageType type) {
        File dir = new File(root(context), type.getStoragePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }

    /** The full path to write fileName of this type; its folder exists afterwards. */
    public static String getWritePath(Context context, String fileName, StorageType type) {
        return getDirectoryByDirType(context, type) + fileName;
    }

    public static boolean hasEnoughSpaceForWrite(Context context, StorageType type, boolean tip) {
        File dir = new File(getDirectoryByDirType(context, type));
        long free = dir.getUsableSpace();
        if (free < THRESHOLD_MIN_SPCAE) {
            if (tip) {
                Toast.makeText(context, "存储空间不足", Toast.LENGTH_LONG).show();
            }
            return false;
        }
        return true;
    }
}
