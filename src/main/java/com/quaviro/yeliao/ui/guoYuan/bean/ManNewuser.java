/*
 * A Serializable holder for five private String fields about a user: Age, Dispaly, Nickname, Sex
 * and Userid. It has plain accessors and no validation, and relies on the implicit no-argument
 * constructor.
 */
package com.quaviro.yeliao.ui.guoYuan.bean;

import java.io.Serializable;

public class ManNewuser implements Serializable {
    private String Age;
    private String Dispaly;
    private String Nickname;
    private String Sex;
    private String Userid;

    public String getAge() {
        return Age;
    }

    public String getDispaly() {
        return Dispaly;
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
