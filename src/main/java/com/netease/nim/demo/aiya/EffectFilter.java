package com.netease.nim.demo.aiya;

import android.content.res.Resources;

import com.wuwang.aavt.gl.BaseFilter;

/**
 * 特效滤镜：先由 ProcessFilter 调用特效 SDK 处理纹理，再按基础着色器绘制。
 */
public class EffectFilter extends BaseFilter {

    private final ProcessFilter mProcessFilter;

    public EffectFilter(Resources resources) {
        super(resources, "shader/base.vert", "shader/base.frag");
        mProcessFilter = new ProcessFilter(resources);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mProcessFilter.create();
    }

    @Override
    protected void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        mProcessFilter.sizeChanged(width, height);
    }

    @Override
    public void draw(int textureId) {
        mProcessFilter.draw(textureId);
        super.draw(textureId);
    }
}
