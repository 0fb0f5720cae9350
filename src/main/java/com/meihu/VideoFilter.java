package com.meihu;

import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;

/**
 * 录像用的视频滤镜基类（librestreaming 的硬件滤镜），逐帧处理 ARGB 像素。
 */
public abstract class VideoFilter extends BaseHardVideoFilter {
}
