/*
 * Serializable holder for one recommended user's profile, filled and read only through its plain
 * getters and setters. Every field is a String, including age, level and the yes/no flags, so
 * callers must parse or compare the text themselves.
 */
package com.quaviro.yeliao.ui.recommend.bean;

import java.io.Serializable;

public class RecommendPersonInfo implements Serializable{
    /**
     * Serialization checks this fixed value, so stored or passed instances stay readable across
     * builds only while the field layout stays compatible.
     */
    private static final long serialVersionUID = 122227425L;
    /**
     * No field has a default, so each one stays null until its setter runs.
     */
    private String Userid;	//用户ID
    private String Nickname;	//用户昵称
    private String Dispaly;	//封面
    private String Icon;	//用户头像
    private String Txtsign;	//个性签名
    private String Voicesign;	//语音签名
    private String Age;	//用户年龄
    private String Sex;	//用户性别
    private String Show;	//是否有视频展示
    private String Level;	//经验等级
    private String Isvip;	//是否会员
    private String Isauth;	//是否认证
    private String attention;


    public String getAge() {
        return Age;
    }

    public String getAttention() {
        return attention;
    }

    public String getDispaly() {
        return Dispaly;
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

    public String getShow() {
        return Show;
    }

    public String getTxtsign() {
        return Txtsign;
    }

    public String getUserid() {
        return Userid;
    }

    public String getVoicesign() {
        return Voicesign;
    }

    /**
     * Each setter stores the argument exactly as given, with no trimming or checks, so null or
     * empty text comes back unchanged from the matching getter.
     */
    public void setAge(String age) {
        Age = age;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public void setDispaly(String dispaly) {
        Dispaly = dispaly;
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

    public void setShow(String show) {
        Show = show;
    }

    public void setTxtsign(String txtsign) {
        Txtsign = txtsign;
    }

    public void setUserid(String userid) {
        Userid = userid;
    }

    public void setVoicesign(String voicesign) {
        Voicesign = voicesign;
    }
}
