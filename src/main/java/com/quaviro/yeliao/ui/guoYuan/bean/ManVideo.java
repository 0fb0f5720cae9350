/*
 * One video entry: six String fields plus nested Userinfo and Videoinfo objects, each with a
 * getter and setter. VideoAdapter reads Id and Rates from it, along with Userinfo and Videoinfo.
 */
package com.quaviro.yeliao.ui.guoYuan.bean;

import java.io.Serializable;

public class ManVideo implements Serializable {
    private String Gifts;
    private String Id;
    private String Like;
    /**
     * Like and Likes are separate fields with separate accessors. Setting one does not change the
     * other.
     */
    private String Likes;
    private String Rates;
    private String Title;
    /**
     * VideoAdapter reads both Userinfo and Videoinfo without null checks, so every item it binds
     * needs both set.
     */
    private ManVideo_Userinfo Userinfo;
    private ManVideo_Videoinfo Videoinfo;

    public String getGifts() {
        return Gifts;
    }

    public String getId() {
        return Id;
    }

    public String getLike() {
        return Like;
    }

    public String getLikes() {
        return Likes;
    }

    public String getRates() {
        return Rates;
    }

    public String getTitle() {
        return Title;
    }

    public ManVideo_Userinfo getUserinfo() {
        return Userinfo;
    }

    public ManVideo_Videoinfo getVideoinfo() {
        return Videoinfo;
    }

    public void setGifts(String Gifts) {
        this.Gifts = Gifts;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setLike(String Like) {
        this.Like = Like;
    }

    public void setLikes(String Likes) {
        this.Likes = Likes;
    }

    public void setRates(String Rates) {
        this.Rates = Rates;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setUserinfo(ManVideo_Userinfo Userinfo) {
        this.Userinfo = Userinfo;
    }

    public void setVideoinfo(ManVideo_Videoinfo Videoinfo) {
        this.Videoinfo = Videoinfo;
    }
}
