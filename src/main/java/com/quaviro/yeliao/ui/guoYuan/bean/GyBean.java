/*
 * A Serializable bean of twelve String fields, including counts, amounts and several URL fields.
 * Each field has a plain getter and setter, and nothing is parsed or checked.
 */
package com.quaviro.yeliao.ui.guoYuan.bean;

import java.io.Serializable;

public class GyBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances loadable after compatible edits to this
     * class. If it is changed, copies written before the change will be rejected.
     */
    private static final long serialVersionUID = 122227425L;

    private String Count;
    private String Detailsurl;
    private String Exchang;
    /**
     * Money, Point and Count are stored as text, so any arithmetic needs parsing by the caller.
     */
    private String Money;
    private String Paraurl;
    private String Picurl;
    private String Point;
    private String Prohot;
    private String Proid;
    /**
     * Unlike the other fields, proname starts in lowercase. A mapper that matches fields by exact
     * name will look for the key proname, while the others use capitalized keys.
     */
    private String proname;
    private String Storyurl;
    private String Topurl;

    public String getCount() {
        return Count;
    }

    public String getDetailsurl() {
        return Detailsurl;
    }

    public String getExchang() {
        return Exchang;
    }

    public String getMoney() {
        return Money;
    }

    public String getParaurl() {
        return Paraurl;
    }

    public String getPicurl() {
        return Picurl;
    }

    public String getPoint() {
        return Point;
    }

    public String getProhot() {
        return Prohot;
    }

    public String getProid() {
        return Proid;
    }

    public String getProname() {
        return proname;
    }

    public String getStoryurl() {
        return Storyurl;
    }

    public String getTopurl() {
        return Topurl;
    }

    public void setCount(String Count) {
        this.Count = Count;
    }

    public void setDetailsurl(String Detailsurl) {
        this.Detailsurl = Detailsurl;
    }

    public void setExchang(String Exchang) {
        this.Exchang = Exchang;
    }

    public void setMoney(String Money) {
        this.Money = Money;
    }

    public void setParaurl(String Paraurl) {
        this.Paraurl = Paraurl;
    }

    public void setPicurl(String Picurl) {
        this.Picurl = Picurl;
    }

    public void setPoint(String Point) {
        this.Point = Point;
    }

    public void setProhot(String Prohot) {
        this.Prohot = Prohot;
    }

    public void setProid(String Proid) {
        this.Proid = Proid;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public void setStoryurl(String Storyurl) {
        this.Storyurl = Storyurl;
    }

    public void setTopurl(String Topurl) {
        this.Topurl = Topurl;
    }
}
