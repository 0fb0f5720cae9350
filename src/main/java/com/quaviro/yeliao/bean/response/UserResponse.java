/*
 * Holds a user's profile response: the Userinfo entity from the database package, a list of
 * comment strings, and two lists of nested beans, DevoteinfoBean and GiftinfoBean. Every accessor
 * stores or returns its field unchanged, so any list that was not set stays null and must be
 * checked before iterating. Userinfo is the same entity type that UserinfoDao stores, so a
 * received profile can be handed to addUser directly.
 */
package com.quaviro.yeliao.bean.response;

import com.quaviro.yeliao.database.Entity.Userinfo;

import java.io.Serializable;
import java.util.List;

public class UserResponse implements Serializable{
    /**
     * Each comment is a bare String; no structure is parsed at this level.
     */
    private List<String> Commentinfo;
    private List<DevoteinfoBean> Devoteinfo;
    private List<GiftinfoBean> Giftinfo;
    /**
     * Unlike the other fields, this one is public. It can be read or replaced directly as well as
     * through getUserinfo and setUserinfo, and both routes touch the same field.
     */
    public Userinfo Userinfo;

    public List<String> getCommentinfo() {
        return Commentinfo;
    }

    public List<DevoteinfoBean> getDevoteinfo() {
        return Devoteinfo;
    }

    public List<GiftinfoBean> getGiftinfo() {
        return Giftinfo;
    }

    public Userinfo getUserinfo() {
        return Userinfo;
    }

    public void setCommentinfo(List<String> Commentinfo) {
        this.Commentinfo = Commentinfo;
    }

    public void setDevoteinfo(List<DevoteinfoBean> Devoteinfo) {
        this.Devoteinfo = Devoteinfo;
    }

    public void setGiftinfo(List<GiftinfoBean> Giftinfo) {
        this.Giftinfo = Giftinfo;
    }

    public void setUserinfo(Userinfo Userinfo) {
        this.Userinfo = Userinfo;
    }


    /**
     * Row type of the Devoteinfo list; it is static, so rows can be built and serialized on their
     * own.
     */
    public static class DevoteinfoBean implements Serializable{

        private String Age;
        private String Icon;
        /**
         * Index is a String while Sort is an int, so only Sort can be compared numerically without
         * parsing first.
         */
        private String Index;
        private String Isauth;
        private String Isvip;
        private String Nickname;
        private String Sex;
        private int Sort;
        private String Userid;

        public String getAge() {
            return Age;
        }

        public String getIcon() {
            return Icon;
        }

        public String getIndex() {
            return Index;
        }

        public String getIsauth() {
            return Isauth;
        }

        public String getIsvip() {
            return Isvip;
        }

        public String getNickname() {
            return Nickname;
        }

        public String getSex() {
            return Sex;
        }

        public int getSort() {
            return Sort;
        }

        public String getUserid() {
            return Userid;
        }

        public void setAge(String Age) {
            this.Age = Age;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public void setIndex(String Index) {
            this.Index = Index;
        }

        public void setIsauth(String Isauth) {
            this.Isauth = Isauth;
        }

        public void setIsvip(String Isvip) {
            this.Isvip = Isvip;
        }

        public void setNickname(String Nickname) {
            this.Nickname = Nickname;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public void setSort(int Sort) {
            this.Sort = Sort;
        }

        public void setUserid(String Userid) {
            this.Userid = Userid;
        }
    }

    /**
     * Row type of the Giftinfo list. Amount is kept as a String, so any arithmetic on it needs
     * parsing first.
     */
    public static class GiftinfoBean implements Serializable{

        private String Amount;
        private String Pic;
        private String Title;

        public String getAmount() {
            return Amount;
        }

        public String getPic() {
            return Pic;
        }

        public String getTitle() {
            return Title;
        }

        public void setAmount(String Amount) {
            this.Amount = Amount;
        }

        public void setPic(String Pic) {
            this.Pic = Pic;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }
}
