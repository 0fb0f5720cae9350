// Stand-in for the MeiHu beauty SDK (com.meihu.beautylibrary.manager.MHBeautyManager, not served;
// native GL on Android only): a plain manager that keeps the beauty levels and renders frames
// through unchanged (no GL on this host), counting them.
package com.meihu.beautylibrary.manager;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class MHBeautyManager {
    private final Context context;
    private final Map<String, Integer> levels = new LinkedHashMap<>();
    private long renderedFrames;
    private boolean released;

    public MHBeautyManager(Context context) {
        this.context = context;
    }

    /** Renders one texture frame; returns the texture holding the result (the same one here). */
    public synchronized int render4(int textureId, int width, int height) {
        if (released) return textureId;
        renderedFrames++;
        return textureId;
    }

    public synchronized void setLevel(String key, int level) {
        levels.put(key, level);
    }

    public synchronized int getLevel(String key, int def) {
        Integer v = levels.get(key);
        return v == null ? def : v;
    }

    public synchronized Map<String, Integer> getLevels() {
        return new LinkedHashMap<>(levels);
    }

    public synchronized long getRenderedFrames() {
        return renderedFrames;
    }

    public synchronized void destroy() {
        released = true;
    }
}
