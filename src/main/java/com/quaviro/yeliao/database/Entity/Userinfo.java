/*
 * Plain data holder for one user's profile, stored by ObjectBox as the Userinfo entity and usable
 * with Java serialisation. It holds a long id, forty-one string fields and four int fields, each
 * behind a getter and setter that copy the value with no checks or conversion. Userid carries an
 * index, so queries that filter on it can use the index instead of scanning every row.
 */
package com.quaviro.yeliao.database.Entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

import java.io.Serializable;

/**
 * Serializable covers every field, id included. A deserialised copy therefore keeps its stored id,
 * and putting it again updates the existing row rather than adding a new one.
 */
@Entity
public class Userinfo implements Serializable {
    /**
     * A value of 0 marks a user not yet stored; a put assigns the id, and a non-zero id makes a
     * put replace the row with that id.
     */
    @Id
    public long id;
    /**
     * The index does not make Userid unique, so two objects with the same Userid can both be
     * stored and a lookup by it can return more than one row.
     */
    @Index
    private String Userid;
    private String Nickname;
    private String Sex;
    private String Icon;
    /**
     * Fields such as Isvip, Isonline and Isfollow are plain strings, so nothing here limits them
     * to two values; any reader must compare the text itself and allow for null.
     */
    private String Isvip;
    private String Vipexpired;
    private String Goddess;
    /**
     * Age, Money, Height and the rate fields are strings as well. Converting them to numbers, and
     * coping with null or non-numeric text, is left to whoever reads them.
     */
    private String Age;
    private String Money;
    private String Rate;
    private String Txtsign;
    private String Voicesign;
    private String Callsuccesrate;
    private String Qinmivalue;
    private String Fans;
    private String Follow;
    private String Height;
    private String Status;
    private String Vistatus;
    private String Vostatus;
    private String Charm;
    private String Birthday;
    private String City;
    private String Job;
    private String Goddessval;
    private String Completratio;
    private String Virates;
    private String Vorates;
    private String Gifthide;
    private String Chatstatus;
    private String Isonline;
    private String Goddesstatus;
    private String Secretphoto;
    private String Isfollow;
    private String Goddesability;
    private String Enjoyplay;
    private String Isauth;
    private String Isok;
    private String Ispush;
    private String Secretvideo;
    private String Chatforbid;
    /**
     * The four int fields default to 0 on a new object and cannot be null. A value of 0 here does
     * not show whether it was ever set.
     */
    private int Videocalltime;
    private int Voicecalltime;
    private int Level;
    private int Talent;

    public String getAge() {
        return Age;
    }

    public String getBirthday() {
        return Birthday;
    }

    public String getCallsuccesrate() {
        return Callsuccesrate;
    }

    public String getCharm() {
        return Charm;
    }

    public String getChatforbid() {
        return Chatforbid;
    }

    public String getChatstatus() {
        return Chatstatus;
    }

    public String getCity() {
        return City;
    }

    public String getCompletratio() {
        return Completratio;
    }

    public String getEnjoyplay() {
        return Enjoyplay;
    }

    public String getFans() {
        return Fans;
    }

    public String getFollow() {
        return Follow;
    }

    /**
     * getGiftHide and getGifthide both return the same field. There is only one setter,
     * setGifthide, so either spelling sees what it stored.
     */
    public String getGiftHide() {
        return Gifthide;
    }

    public String getGifthide() {
        return Gifthide;
    }

    public String getGoddesability() {
        return Goddesability;
    }

    public String getGoddess() {
        return Goddess;
    }

    public String getGoddesstatus() {
        return Goddesstatus;
    }

    public String getGoddessval() {
        return Goddessval;
    }

    public String getHeight() {
        return Height;
    }

    public String getIcon() {
        return Icon;
    }

    public String getIsauth() {
        return Isauth;
    }

    public String getIsfollow() {
        return Isfollow;
    }

    public String getIsok() {
        return Isok;
    }

    public String getIsonline() {
        return Isonline;
    }

    public String getIspush() {
        return Ispush;
    }

    public String getIsvip() {
        return Isvip;
    }

    public String getJob() {
        return Job;
    }

    /**
     * Level and Talent are ints, unlike most fields here. They need no parsing, but they also
     * cannot express a missing value.
     */
    public int getLevel() {
        return Level;
    }

    public String getMoney() {
        return Money;
    }

    public String getNickname() {
        return Nickname;
    }

    public String getQinmivalue() {
        return Qinmivalue;
    }

    public String getRate() {
        return Rate;
    }

    public String getSecretphoto() {
        return Secretphoto;
    }

    public String getSecretvideo() {
        return Secretvideo;
    }

    public String getSex() {
        return Sex;
    }

    public String getStatus() {
        return Status;
    }

    public int getTalent() {
        return Talent;
    }

    public String getTxtsign() {
        return Txtsign;
    }

    public String getUserid() {
        return Userid;
    }

    /**
     * The call times are plain ints with no unit fixed by this class, and no check stops them from
     * going negative.
     */
    public int getVideocalltime() {
        return Videocalltime;
    }

    public String getVipexpired() {
        return Vipexpired;
    }

    public String getVirates() {
        return Virates;
    }

    public String getVistatus() {
        return Vistatus;
    }

    public int getVoicecalltime() {
        return Voicecalltime;
    }

    public String getVoicesign() {
        return Voicesign;
    }

    public String getVorates() {
        return Vorates;
    }

    public String getVostatus() {
        return Vostatus;
    }

    /**
     * Setters assign the argument as given, null included, with no trimming, parsing or copying.
     */
    public void setAge(String age) {
        Age = age;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public void setCallsuccesrate(String callsuccesrate) {
        Callsuccesrate = callsuccesrate;
    }

    public void setCharm(String charm) {
        Charm = charm;
    }

    public void setChatforbid(String chatforbid) {
        Chatforbid = chatforbid;
    }

    public void setChatstatus(String chatstatus) {
        Chatstatus = chatstatus;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setCompletratio(String completratio) {
        Completratio = completratio;
    }

    public void setEnjoyplay(String enjoyplay) {
        Enjoyplay = enjoyplay;
    }

    public void setFans(String fans) {
        Fans = fans;
    }

    public void setFollow(String follow) {
        Follow = follow;
    }

    public void setGifthide(String gifthide) {
        Gifthide = gifthide;
    }

    public void setGoddesability(String goddesability) {
        Goddesability = goddesability;
    }

    public void setGoddess(String goddess) {
        Goddess = goddess;
    }

    public void setGoddesstatus(String goddesstatus) {
        Goddesstatus = goddesstatus;
    }

    public void setGoddessval(String goddessval) {
        Goddessval = goddessval;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public void setIsauth(String isauth) {
        Isauth = isauth;
    }

    public void setIsfollow(String isfollow) {
        Isfollow = isfollow;
    }

    public void setIsok(String isok) {
        Isok = isok;
    }

    public void setIsonline(String isonline) {
        Isonline = isonline;
    }

    public void setIspush(String ispush) {
        Ispush = ispush;
    }

    public void setIsvip(String isvip) {
        Isvip = isvip;
    }

    public void setJob(String job) {
        Job = job;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public void setQinmivalue(String qinmivalue) {
        Qinmivalue = qinmivalue;
    }

    public void setRate(String rate) {
        Rate = rate;
    }

    public void setSecretphoto(String secretphoto) {
        Secretphoto = secretphoto;
    }

    public void setSecretvideo(String secretvideo) {
        Secretvideo = secretvideo;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTalent(int talent) {
        Talent = talent;
    }

    public void setTxtsign(String txtsign) {
        Txtsign = txtsign;
    }

    public void setUserid(String userid) {
        Userid = userid;
    }

    public void setVideocalltime(int videocalltime) {
        Videocalltime = videocalltime;
    }

    public void setVipexpired(String vipexpired) {
        Vipexpired = vipexpired;
    }

    public void setVirates(String virates) {
        Virates = virates;
    }

    public void setVistatus(String vistatus) {
        Vistatus = vistatus;
    }

    public void setVoicecalltime(int voicecalltime) {
        Voicecalltime = voicecalltime;
    }

    public void setVoicesign(String voicesign) {
        Voicesign = voicesign;
    }

    public void setVorates(String vorates) {
        Vorates = vorates;
    }

    public void setVostatus(String vostatus) {
        Vostatus = vostatus;
    }


    public long getId() {
        return id;
    }

    /**
     * This changes only the in-memory value. Storage is affected at the next put, where 0 inserts
     * a new row and any other value writes to the row with that id.
     */
    public void setId(long id) {
        this.id = id;
    }
}
