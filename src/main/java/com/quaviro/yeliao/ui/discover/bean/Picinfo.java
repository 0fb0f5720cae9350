/*
 * Holds a thumbnail path and an original-image path as strings; with no setters, only
 * deserialization fills them.
 */
package com.quaviro.yeliao.ui.discover.bean;

import java.io.Serializable;

/**
 * 动态图片：缩略图与原图的相对路径（UserManager.getImageUrl 拼出完整地址）。
 */
public class Picinfo implements Serializable {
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
