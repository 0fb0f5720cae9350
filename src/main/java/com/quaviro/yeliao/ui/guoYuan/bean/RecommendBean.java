/*
 * Four public Strings (Dispaly, Isvip, Nickname, Userid) with matching accessors. Isvip is kept as
 * text, so any check compares strings rather than a boolean.
 */
package com.quaviro.yeliao.ui.guoYuan.bean;

import java.io.Serializable;

public class RecommendBean implements Serializable {

    public String Dispaly;
    public String Isvip;
    public String Nickname;
    public String Userid;

    public String getDispaly() {
        return Dispaly;
    }

    public String getIsvip() {
        return Isvip;
    }

    public String getNickname() {
        return Nickname;
    }

    public String getUserid() {
        return Userid;
    }

    public void setDispaly(String Dispaly) {
        this.Dispaly = Dispaly;
    }

    public void setIsvip(String Isvip) {
        this.Isvip = Isvip;
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }

    public void setUserid(String Userid) {
        this.Userid = Userid;
    }
}
