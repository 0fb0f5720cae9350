// Stand-in for the AiyaEffects SDK (com.aiyaapp.camera.sdk.AiyaEffects, not served; native on
// Android only): a plain effects engine that keeps the chosen sticker and parameters and counts
// processed frames. No rendering happens here.
package com.aiyaapp.camera.sdk;

import java.util.HashMap;
import java.util.Map;

public class AiyaEffects {
    private static final AiyaEffects INSTANCE = new AiyaEffects();

    private String effect;
    private final Map<String, Integer> params = new HashMap<>();
    private long processedFrames;

    public static AiyaEffects getInstance() {
        return INSTANCE;
    }

    /** Chooses the sticker/effect (path of its meta.json), or none with null. */
    public synchronized void setEffect(String effectPath) {
        effect = effectPath;
    }

    public synchronized String getEffect() {
        return effect;
    }

    /** Sets a parameter such as "beauty_level" or "beauty_type". */
    public synchronized void set(String key, int value) {
        params.put(key, value);
    }

    public synchronized int get(String key, int def) {
        Integer v = params.get(key);
        return v == null ? def : v;
    }

    /** Applies the effect to the texture of the given track; returns the texture drawn into. */
    public synchronized int process(int textureId, int trackIndex) {
        processedFrames++;
        return textureId;
    }

    public synchronized long getProcessedFrames() {
        return processedFrames;
    }
}
