/*
 * Carries a group of settings held by LoginResponse's System field: mostly String values, two int
 * values, two lists and two nested objects. It implements Serializable along with both nested
 * types, so a whole login response can be serialized as long as the lists placed here are
 * serializable too. No member checks or converts anything; each getter returns exactly what its
 * setter stored.
 */
package com.quaviro.yeliao.bean.response;

import java.io.Serializable;
import java.util.List;

public class LoginSystemBean implements Serializable{

    private String beauty;
    /**
     * chattime and ordertime are the only ints in the outer class and read 0 when never set; the
     * other scalar settings, such as moneyrate and walltime, are Strings that callers must parse
     * themselves.
     */
    private int         chattime;
    private String chattips;
    /**
     * A nested object holding six String values; it stays null until setCheckkey runs, so callers
     * must check it before reading its fields.
     */
    private CheckkeyBean checkkey;
    private String goddessown;
    private String goddesspower;
    private String moneyrate;
    private int ordertime;
    private String putgift;
    private String putshop;
    private QuietlyBean quietly;
    private String shield;
    private String videcode;
    private String walltime;
    private String wxappid;
    private String yebinyun;
    /**
     * The getters return these list references directly, so edits made through them change this
     * object; footval holds boxed Integers, so unboxing a null element throws
     * NullPointerException.
     */
    private List<Integer> footval;
    private List<String>  keywords;

    public String getBeauty() {
        return beauty;
    }

    public int getChattime() {
        return chattime;
    }

    public String getChattips() {
        return chattips;
    }

    public CheckkeyBean getCheckkey() {
        return checkkey;
    }

    public List<Integer> getFootval() {
        return footval;
    }

    public String getGoddessown() {
        return goddessown;
    }

    public String getGoddesspower() {
        return goddesspower;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public String getMoneyrate() {
        return moneyrate;
    }

    public int getOrdertime() {
        return ordertime;
    }

    public String getPutgift() {
        return putgift;
    }

    public String getPutshop() {
        return putshop;
    }

    public QuietlyBean getQuietly() {
        return quietly;
    }

    public String getShield() {
        return shield;
    }

    public String getVidecode() {
        return videcode;
    }

    public String getWalltime() {
        return walltime;
    }

    public String getWxappid() {
        return wxappid;
    }

    public String getYebinyun() {
        return yebinyun;
    }

    public void setBeauty(String beauty) {
        this.beauty = beauty;
    }

    public void setChattime(int chattime) {
        this.chattime = chattime;
    }

    public void setChattips(String chattips) {
        this.chattips = chattips;
    }

    public void setCheckkey(CheckkeyBean checkkey) {
        this.checkkey = checkkey;
    }

    public void setFootval(List<Integer> footval) {
        this.footval = footval;
    }

    public void setGoddessown(String goddessown) {
        this.goddessown = goddessown;
    }

    public void setGoddesspower(String goddesspower) {
        this.goddesspower = goddesspower;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public void setMoneyrate(String moneyrate) {
        this.moneyrate = moneyrate;
    }

    public void setOrdertime(int ordertime) {
        this.ordertime = ordertime;
    }

    public void setPutgift(String putgift) {
        this.putgift = putgift;
    }

    public void setPutshop(String putshop) {
        this.putshop = putshop;
    }

    public void setQuietly(QuietlyBean quietly) {
        this.quietly = quietly;
    }

    public void setShield(String shield) {
        this.shield = shield;
    }

    public void setVidecode(String videcode) {
        this.videcode = videcode;
    }

    public void setWalltime(String walltime) {
        this.walltime = walltime;
    }

    public void setWxappid(String wxappid) {
        this.wxappid = wxappid;
    }

    public void setYebinyun(String yebinyun) {
        this.yebinyun = yebinyun;
    }

    /**
     * Every value here is a String with no parsing or validation, and status and newstatus are
     * kept as two independent fields.
     */
    public static class CheckkeyBean implements Serializable {

        private String imageid;
        private String newstatus;
        private String secretid;
        private String secretkey;
        private String status;
        private String textid;

        public String getImageid() {
            return imageid;
        }

        public String getNewstatus() {
            return newstatus;
        }

        public String getSecretid() {
            return secretid;
        }

        public String getSecretkey() {
            return secretkey;
        }

        public String getStatus() {
            return status;
        }

        public String getTextid() {
            return textid;
        }

        public void setImageid(String imageid) {
            this.imageid = imageid;
        }

        public void setNewstatus(String newstatus) {
            this.newstatus = newstatus;
        }

        public void setSecretid(String secretid) {
            this.secretid = secretid;
        }

        public void setSecretkey(String secretkey) {
            this.secretkey = secretkey;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTextid(String textid) {
            this.textid = textid;
        }
    }

    /**
     * Both fields are ints that read 0 until set; being primitives they can never be null, unlike
     * every other scalar in this file except chattime and ordertime.
     */
    public static class QuietlyBean implements Serializable {

        private int news;
        private int photo;

        public int getNews() {
            return news;
        }

        public int getPhoto() {
            return photo;
        }

        public void setNews(int news) {
            this.news = news;
        }

        public void setPhoto(int photo) {
            this.photo = photo;
        }
    }
}
