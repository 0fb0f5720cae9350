/*
 * Carries one user profile entry: age, icon, auth and VIP flags, level, nickname, sex, signature
 * text and user id, all kept as strings with plain getters and setters and Serializable for Java
 * serialization.
 */
package com.quaviro.yeliao.ui.message.bean;

import java.io.Serializable;

public class FoucusBean implements Serializable {
    /**
     * Explicit serialization version id; objects written with another value cannot be read back as
     * this class.
     */
    private static final long serialVersionUID = -6107372610789875682L;
    /**
     * Field names start with a capital letter and the setters assign them without this, so each
     * lowercase parameter never shadows its field; flags and numbers such as Isvip or Age stay
     * strings, so callers compare or parse them.
     */
    private String Age;//年龄
    private String Icon;
    private String Isauth;
    private String Isvip;
    private String Level;
    private String Nickname; //昵称
    private String Sex; //性别
    private String Txtsign;
    private String Userid;

    public String getAge() {
        return Age;
    }

    public String getIcon() {
        return Icon;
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

    public String getTxtsign() {
        return Txtsign;
    }

    public String getUserid() {
        return Userid;
    }

    public void setAge(String age) {
        Age = age;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public void setIsauth(String isauth) {
        Isauth = isauth;
    }

    public void setIsvip(String isvip) {
        Isvip = isvip;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public void setTxtsign(String txtsign) {
        Txtsign = txtsign;
    }

    public void setUserid(String userid) {
        Userid = userid;
    }
}
