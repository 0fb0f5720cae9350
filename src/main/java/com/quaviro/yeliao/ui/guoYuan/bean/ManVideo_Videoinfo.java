package com.quaviro.yeliao.ui.guoYuan.bean;

import java.io.Serializable;

/**
 * 视频文件信息（ManVideo.Videoinfo）：封面图和原视频地址
 */
public class ManVideo_Videoinfo implements Serializable {
    private String Thumbnail;
    private String Original;

    public String getThumbnail() {
        return Thumbnail;
    }

    public String getOriginal() {
        return Original;
    }

    public void setThumbnail(String Thumbnail) {
        this.Thumbnail = Thumbnail;
    }

    public void setOriginal(String Original) {
        this.Original = Original;
    }
}
