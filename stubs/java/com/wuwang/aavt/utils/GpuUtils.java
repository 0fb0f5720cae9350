// Stand-in for AAVT (com.wuwang.aavt.utils.GpuUtils, not served): texture ids. There is no GL
// context on this host, so ids are handed out by a counter.
package com.wuwang.aavt.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class GpuUtils {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public static int createTextureID(boolean isOes) {
        return NEXT_ID.getAndIncrement();
    }
}
