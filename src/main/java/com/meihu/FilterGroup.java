/*
 * Runs a list of video filters in list order for setup, for each frame and for teardown, so each
 * filter sees the frame as the one before it left it.
 */
package com.meihu;

import java.util.LinkedList;

/**
 * 滤镜组：按顺序依次执行其中的滤镜。
 */
public class FilterGroup extends VideoFilter {
    private final LinkedList<VideoFilter> filters;

    public FilterGroup(LinkedList<VideoFilter> filters) {
        // A null list becomes an empty group, which leaves frames untouched.
        this.filters = filters == null ? new LinkedList<VideoFilter>() : filters;
    }

    @Override
    public void onInit(int videoWidth, int videoHeight) {
        super.onInit(videoWidth, videoHeight);
        for (VideoFilter f : filters) {
            f.onInit(videoWidth, videoHeight);
        }
    }

    @Override
    public void onFrame(int[] argb, int width, int height) {
        for (VideoFilter f : filters) {
            f.onFrame(argb, width, height);
        }
    }

    @Override
    public void onDestroy() {
        for (VideoFilter f : filters) {
            f.onDestroy();
        }
    }
}
