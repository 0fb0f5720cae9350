/*
 * Holds a user's id, nickname, icon, age and sex together with gifts. The gifts are kept both as
 * the list Gift and as the single giftDetail used to echo a chosen gift back. The two are set
 * independently, and nothing here keeps giftDetail inside the list.
 */
package com.quaviro.yeliao.ui.discover.bean;

import java.io.Serializable;
import java.util.List;

public class Giftinfo implements Serializable{
    private String Userid;
    private String Nickname;
    private String Icon;
    private String Age;
    private String Sex;
    private GiftDetail giftDetail;//用于回显礼物
    /**
     * May be null; getGift returns this same reference, so changes made through it affect this
     * object.
     */
    private List<GiftDetail> Gift;

    public String getAge() {
        return Age;
    }

    public List<GiftDetail> getGift() {
        return Gift;
    }

    public GiftDetail getGiftDetail() {
        return giftDetail;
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

    public void setGift(List<GiftDetail> gift) {
        Gift = gift;
    }

    public void setGiftDetail(GiftDetail giftDetail) {
        this.giftDetail = giftDetail;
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

    @Override
    public String toString() {
        // Prints only the five user fields; neither giftDetail nor the Gift list appears, so logs
        // show no gift data.
        return "Giftinfo{" +
                "Userid='" + Userid + '\'' +
                ", Nickname='" + Nickname + '\'' +
                ", Icon='" + Icon + '\'' +
                ", Age='" + Age + '\'' +
                ", Sex='" + Sex + '\'' +
                '}';
    }
}
