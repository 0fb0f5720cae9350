/*
 * Holds eight String fields about one user: Age, Dispaly, Isauth, Isvip, Level, Nickname, Sex and
 * Userid. Each has a plain getter and setter.
 */
package com.quaviro.yeliao.ui.guoYuan.bean;

import java.io.Serializable;

public class GuoRecommend implements Serializable {
    /**
     * Numeric-looking values such as Age and Level are kept as text, so callers must parse them.
     */
    private String Age;
    private String Dispaly;
    private String Isauth;
    private String Isvip;
    private String Level;
    private String Nickname;
    private String Sex;
    /**
     * No serialVersionUID is declared, so Java computes one from the class shape. Adding or
     * removing a field changes it, and older serialized copies will no longer load.
     */
    private String Userid;

    public String getAge() {
        return Age;
    }

    public String getDispaly() {
        return Dispaly;
    }

    public String getIsauth() {
        return Isauth;
    }

    public String getIsvip() {
        return Isvip;
    }

    public String getLevel() {
        return Level;
    }

    public String getNickname() {
        return Nickname;
    }

    public String getSex() {
        return Sex;
    }

    public String getUserid() {
        return Userid;
    }

    public void setAge(String Age) {
        this.Age = Age;
    }

    public void setDispaly(String Dispaly) {
        this.Dispaly = Dispaly;
    }

    public void setIsauth(String Isauth) {
        this.Isauth = Isauth;
    }

    public void setIsvip(String Isvip) {
        this.Isvip = Isvip;
    }

    public void setLevel(String Level) {
        this.Level = Level;
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public void setUserid(String Userid) {
        this.Userid = Userid;
    }
}
