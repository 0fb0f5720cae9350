/*
 * ObjectBox entity for the saved notice: four private text fields behind getter and setter pairs,
 * filled by DatabaseManager from a NoticeBean and read back as one row.
 */
package com.quaviro.yeliao.database.Entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 登录时下发的公告，只保留一条（NoticeDao.addNotice 先清空）。
 */
@Entity
public class Notice {
    /**
     * Zero until the first put, when ObjectBox assigns the row id.
     */
    @Id
    public long id;
    private String title;
    private String messgae;
    private String button;
    private String target;

    public Notice() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessgae() {
        return messgae;
    }

    public void setMessgae(String messgae) {
        this.messgae = messgae;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
