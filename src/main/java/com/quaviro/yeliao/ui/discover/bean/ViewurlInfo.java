/*
 * Getter/setter holder for four string values of a web banner: height, status, title and url. It
 * is Serializable with a fixed UID, so cached copies stay readable while the fields are unchanged.
 * Every value, height included, stays a string, so code that needs a number must convert it.
 */
package com.quaviro.yeliao.ui.discover.bean;

import java.io.Serializable;

/**
 * 网页横幅信息（服务端 Viewurl 对象），CacheManager 以对象形式缓存（"BANNER" 等）。
 * height 为横幅高度（像素，字符串），status 为 "1" 时不显示。
 */
public class ViewurlInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Stored as text; nothing here parses or checks it as a number.
     */
    private String height;
    private String status;
    private String title;
    private String url;

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
