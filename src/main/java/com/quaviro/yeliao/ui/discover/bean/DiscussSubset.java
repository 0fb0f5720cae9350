/*
 * Holds one reply inside a discussion as strings: the sender's id, icon, nickname, age and sex,
 * the receiver's id and nickname, the text and its time. Discussinfo keeps a list of these as its
 * Subset, and toString gives a one-line dump for logs.
 */
package com.quaviro.yeliao.ui.discover.bean;

import java.io.Serializable;

/**
 * Has no explicit serialVersionUID, so Java serialization derives one from the class shape, and
 * adding or removing a member changes it.
 */
public class DiscussSubset implements Serializable{
    /**
     * Carried as-is; nothing here ties it to the Did of the enclosing Discussinfo.
     */
    private String  Did;
    private String  Fromid;
    private String  Fromicon;
    private String  Fromnickname;
    private String  Fromage;
    private String  Fromsex;
    private String  Toid;
    private String  Tonickname;
    private String  Content;
    private String  Datetime;


    public String getContent() {
        return Content;
    }

    public String getDatetime() {
        return Datetime;
    }

    public String getDid() {
        return Did;
    }

    public String getFromage() {
        return Fromage;
    }

    public String getFromicon() {
        return Fromicon;
    }

    public String getFromid() {
        return Fromid;
    }

    public String getFromnickname() {
        return Fromnickname;
    }

    public String getFromsex() {
        return Fromsex;
    }

    public String getToid() {
        return Toid;
    }

    public String getTonickname() {
        return Tonickname;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setDatetime(String datetime) {
        Datetime = datetime;
    }

    public void setDid(String did) {
        Did = did;
    }

    public void setFromage(String fromage) {
        Fromage = fromage;
    }

    public void setFromicon(String fromicon) {
        Fromicon = fromicon;
    }

    public void setFromid(String fromid) {
        Fromid = fromid;
    }

    public void setFromnickname(String fromnickname) {
        Fromnickname = fromnickname;
    }

    public void setFromsex(String fromsex) {
        Fromsex = fromsex;
    }

    public void setToid(String toid) {
        Toid = toid;
    }

    public void setTonickname(String tonickname) {
        Tonickname = tonickname;
    }

    @Override
    public String toString() {
        // Each field is wrapped in single quotes, so a null field prints as 'null' and an empty
        // one as ''; for example, Did "7" gives DiscussSubset{Did='7', ...}.
        return "DiscussSubset{" +
                "Did='" + Did + '\'' +
                ", Fromid='" + Fromid + '\'' +
                ", Fromicon='" + Fromicon + '\'' +
                ", Fromnickname='" + Fromnickname + '\'' +
                ", Fromage='" + Fromage + '\'' +
                ", Fromsex='" + Fromsex + '\'' +
                ", Toid='" + Toid + '\'' +
                ", Tonickname='" + Tonickname + '\'' +
                ", Content='" + Content + '\'' +
                ", Datetime='" + Datetime + '\'' +
                '}';
    }
}
