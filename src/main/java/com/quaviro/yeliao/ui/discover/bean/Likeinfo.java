/*
 * Holds the id, nickname, icon, age and sex of one user as strings, with plain getters and setters
 * and no other logic.
 */
package com.quaviro.yeliao.ui.discover.bean;

import java.io.Serializable;

/**
 * Defines no toString, so logging it shows only the default class name and hash.
 */
public class Likeinfo implements Serializable{
    private String Userid;
    private String Nickname;
    private String Icon;
    private String Age;
    private String Sex;

    public String getAge() {
        return Age;
    }

    public String getIcon() {
        return Icon;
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

    public void setAge(String age) {
        Age = age;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public void setUserid(String userid) {
        Userid = userid;
    }

}
