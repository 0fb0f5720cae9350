package com.quaviro.yeliao.ui.guoYuan.bean;

import java.io.Serializable;

/**
 * 视频发布者信息（ManVideo.Userinfo）
 */
public class ManVideo_Userinfo implements Serializable {
    private String Userid;
    private String Sex;
    private String Age;
    private String Icon;
    private String Nickname;

    public String getUserid() {
        return Userid;
    }

    public String getSex() {
        return Sex;
    }

    public String getAge() {
        return Age;
    }

    public String getIcon() {
        return Icon;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setUserid(String Userid) {
        this.Userid = Userid;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public void setAge(String Age) {
        this.Age = Age;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }
}
