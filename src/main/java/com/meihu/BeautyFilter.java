/*
 * Passes each video frame to the wrapped beauty algorithm, which edits the ARGB array in place; a
 * null algorithm leaves frames unchanged.
 */
package com.meihu;

/**
 * 美颜滤镜：把美颜算法 T 接到录像滤镜上，对每帧执行。
 */
public class BeautyFilter<T extends BeautyFilterImpl> extends VideoFilter {
    private final T impl;

    public BeautyFilter(T impl) {
        this.impl = impl;
    }

    public T getImpl() {
        return impl;
    }

    @Override
    public void onFrame(int[] argb, int width, int height) {
        if (impl != null) {
            impl.apply(argb, width, height);
        }
    }
}
