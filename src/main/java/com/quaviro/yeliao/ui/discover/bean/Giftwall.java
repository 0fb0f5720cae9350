/*
 * Holds one gift-wall record as strings: sender id, head and name, the gift's URL, and receiver
 * id, head and name.
 */
package com.quaviro.yeliao.ui.discover.bean;

import java.io.Serializable;

/**
 * No toString is defined, so logging prints only the default class name and hash.
 */
public class Giftwall implements Serializable{
    /**
     * The fields are public as well as having getters and setters, so a value can be changed
     * directly without a setter; both routes touch the same field.
     */
    public String Fromid;
    public String Fromhead;
    public String Fromname;
    public String Gifturl;
    public String Toid;
    public String Tohead;
    public String Toname;

    public String getFromhead() {
        return Fromhead;
    }

    public String getFromid() {
        return Fromid;
    }

    public String getFromname() {
        return Fromname;
    }

    public String getGifturl() {
        return Gifturl;
    }

    public String getTohead() {
        return Tohead;
    }

    public String getToid() {
        return Toid;
    }

    public String getToname() {
        return Toname;
    }

    public void setFromhead(String fromhead) {
        Fromhead = fromhead;
    }

    public void setFromid(String fromid) {
        Fromid = fromid;
    }

    public void setFromname(String fromname) {
        Fromname = fromname;
    }

    public void setGifturl(String gifturl) {
        Gifturl = gifturl;
    }

    public void setTohead(String tohead) {
        Tohead = tohead;
    }

    public void setToid(String toid) {
        Toid = toid;
    }

    public void setToname(String toname) {
        Toname = toname;
    }
}
