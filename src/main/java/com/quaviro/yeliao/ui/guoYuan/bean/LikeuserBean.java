/*
 * Six public String fields describing a user (Age, Dispaly, Isauth, Nickname, Sex, Userid), each
 * with a plain getter and setter. It is Serializable through the default mechanism.
 */
package com.quaviro.yeliao.ui.guoYuan.bean;

import java.io.Serializable;

public class LikeuserBean implements Serializable {
    public String Age;
    public String Dispaly;
    public String Isauth;
    public String Nickname;
    public String Sex;
    /**
     * Because the fields are public, code can change them without going through the setters.
     */
    public String Userid;

    public String getAge() {
        return Age;
    }

    public String getDispaly() {
        return Dispaly;
    }

    public String getIsauth() {
        return Isauth;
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
