// Stand-in for the MeiHu beauty SDK helper (com.meihu.beauty.utils.MhDataManager, not served):
// creates/releases the beauty manager and saves the beauty ("美颜") levels to SharedPreferences,
// restoring them on the next create.
package com.meihu.beauty.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meihu.beautylibrary.manager.MHBeautyManager;

import java.util.Map;

public class MhDataManager {
    public static final String PREFS = "mh_beauty";
    private static final String[] DEFAULT_KEYS = {"meibai", "mopi", "hongrun", "dayan", "shoulian"};

    private static final MhDataManager INSTANCE = new MhDataManager();
    private Context context;
    private MHBeautyManager manager;

    public static MhDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void create(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (manager != null) return;
        manager = new MHBeautyManager(this.context);
        SharedPreferences sp = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (String key : DEFAULT_KEYS) manager.setLevel(key, sp.getInt(key, 50));
    }

    /** null until create() and after release(). */
    public synchronized MHBeautyManager getMHBeautyManager() {
        return manager;
    }

    public synchronized void saveMeiYanData() {
        if (manager == null || context == null) return;
        SharedPreferences.Editor e = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Integer> entry : manager.getLevels().entrySet()) e.putInt(entry.getKey(), entry.getValue());
        e.apply();
    }

    public synchronized void release() {
        if (manager != null) manager.destroy();
        manager = null;
    }
}
