/*
 * Holds a cover-thumbnail path and an original-video path as strings, filled only by
 * deserialization.
 */
package com.quaviro.yeliao.ui.discover.bean;

import java.io.Serializable;

/**
 * 动态视频：封面缩略图与视频原文件的相对路径。
 */
public class Videoinfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String Thumbnail;
    private String Original;

    public String getThumbnail() {
        return Thumbnail;
    }

    public String getOriginal() {
        return Original;
    }
}
