/*
 * Notice and upgrade payload made of eight strings read through getters. The empty constructor
 * leaves every field null for a parser to fill, while the four-argument one rebuilds a notice from
 * stored columns.
 */
package com.quaviro.yeliao.bean.response;

import java.io.Serializable;

/**
 * 公告 / 升级通知（LoginResponse.Notice，以及 MainPresenter.getNewNotice 的结果）
 * version 与当前版本相同时只弹公告，否则按 force / mode / url 走升级。
 */
public class NoticeBean implements Serializable {
    private String version;
    private String title;
    private String messgae;
    private String button;
    private String target;
    private String force;
    private String mode;
    private String url;

    public NoticeBean() {
    }

    /** 由本地保存的公告（database Notice）还原，无版本信息 */
    public NoticeBean(String title, String messgae, String button, String target) {
        // version, force, mode and url stay null here, so any check on them finds no upgrade data.
        this.title = title;
        this.messgae = messgae;
        this.button = button;
        this.target = target;
    }

    public String getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public String getMessgae() {
        return messgae;
    }

    public String getButton() {
        return button;
    }

    public String getTarget() {
        return target;
    }

    public String getForce() {
        return force;
    }

    public String getMode() {
        return mode;
    }

    public String getUrl() {
        return url;
    }
}
