/*
 * Holds one recharge option as plain text fields plus a selection flag, so it can be passed
 * between components as a Serializable object. The constructor fills all nineteen String fields in
 * one call. Each getter returns its field unchanged and each setter replaces it, with no parsing
 * or validation, so values such as Money or Ratio stay exactly as the text they were given.
 */
package com.quaviro.yeliao.ui.pay.bean;

import java.io.Serializable;

public class RechargeBean implements Serializable {
    /**
     * Fixed serialization id; changing it makes instances serialized under the current value fail
     * to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -610737261455452L;
    /**
     * Fields keep their capitalized names as given; grade is the only lowercase one, which is why
     * the constructor and setGrade need this.grade to tell the field from the parameter.
     */
    private String Paymark;
    private String Porid;
    private String Appid;
    private String Title;
    private String Subtitle;
    private String Desc;
    private String Ico;
    private String Paytype;
    /**
     * Money, Ratio and Countdown are held as String, so any caller that needs a number must parse
     * it itself and handle empty or malformed text.
     */
    private String Money;
    private String Ratio;
    private String Chooseid;
    private String Tags;
    private String grade;
    private String Countdown;
    private String Tmatch;
    private String Smatch;
    private String Cash;
    private String Label;
    private String Seckill;

    /**
     * Parameters map one-to-one, in declaration order, to the String fields; isChecked is not a
     * parameter and starts as false.
     */
    public RechargeBean(String paymark, String porid, String appid, String title, String subtitle, String desc, String ico, String paytype, String money, String ratio, String chooseid, String tags, String grade, String countdown, String tmatch, String smatch, String cash,String label,String seckill) {
        Paymark = paymark;
        Porid = porid;
        Appid = appid;
        Title = title;
        Subtitle = subtitle;
        Desc = desc;
        Ico = ico;
        Paytype = paytype;
        Money = money;
        Ratio = ratio;
        Chooseid = chooseid;
        Tags = tags;
        this.grade = grade;
        Countdown = countdown;
        Tmatch = tmatch;
        Smatch = smatch;
        Cash = cash;
        Label = label;
        Seckill = seckill;
    }

    public String getPaymark() {
        return Paymark;
    }

    public void setPaymark(String paymark) {
        Paymark = paymark;
    }

    public String getPorid() {
        return Porid;
    }

    public void setPorid(String porid) {
        Porid = porid;
    }

    public String getAppid() {
        return Appid;
    }

    public void setAppid(String appid) {
        Appid = appid;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSubtitle() {
        return Subtitle;
    }

    public void setSubtitle(String subtitle) {
        Subtitle = subtitle;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getIco() {
        return Ico;
    }

    public void setIco(String ico) {
        Ico = ico;
    }

    public String getPaytype() {
        return Paytype;
    }

    public void setPaytype(String paytype) {
        Paytype = paytype;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getRatio() {
        return Ratio;
    }

    public void setRatio(String ratio) {
        Ratio = ratio;
    }

    /**
     * Selection flag kept apart from the constructor data; it defaults to false, is not transient
     * so it is serialized with the rest, and is read through isChecked rather than a get-prefixed
     * accessor.
     */
    private boolean isChecked;

    public String getChooseid() {
        return Chooseid;
    }

    public void setChooseid(String chooseid) {
        Chooseid = chooseid;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getCountdown() {
        return Countdown;
    }

    public void setCountdown(String countdown) {
        Countdown = countdown;
    }

    public String getTmatch() {
        return Tmatch;
    }

    public void setTmatch(String tmatch) {
        Tmatch = tmatch;
    }

    public String getSmatch() {
        return Smatch;
    }

    public void setSmatch(String smatch) {
        Smatch = smatch;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getCash() {
        return Cash;
    }

    public void setCash(String cash) {
        Cash = cash;
    }

    public String getLabel() {
        return Label;
    }

    public void setLabel(String label) {
        Label = label;
    }

    public String getSeckill() {
        return Seckill;
    }

    public void setSeckill(String seckill) {
        Seckill = seckill;
    }

    @Override
    public String toString() {
        // Builds a debug string of the form RechargeBean{Paymark='…', …}; the listed fields run
        // from Paymark to Cash and end with isChecked unquoted, and a null field prints as null
        // inside the quotes.
        return "RechargeBean{" +
                "Paymark='" + Paymark + '\'' +
                ", Porid='" + Porid + '\'' +
                ", Appid='" + Appid + '\'' +
                ", Title='" + Title + '\'' +
                ", Subtitle='" + Subtitle + '\'' +
                ", Desc='" + Desc + '\'' +
                ", Ico='" + Ico + '\'' +
                ", Paytype='" + Paytype + '\'' +
                ", Money='" + Money + '\'' +
                ", Ratio='" + Ratio + '\'' +
                ", Chooseid='" + Chooseid + '\'' +
                ", Tags='" + Tags + '\'' +
                ", grade='" + grade + '\'' +
                ", Countdown='" + Countdown + '\'' +
                ", Tmatch='" + Tmatch + '\'' +
                ", Smatch='" + Smatch + '\'' +
                ", Cash='" + Cash + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
