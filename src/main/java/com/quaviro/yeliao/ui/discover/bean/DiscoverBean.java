/*
 * Holds one feed entry from the event list: who posted it, its text, place and time, its counters
 * and flags as strings, and its pictures or video. EventListPresenter receives these inside
 * DisEventResponse and caches the list. When unlocking an entry it reads getUserinfo().getUserid()
 * and getRates().
 */
package com.quaviro.yeliao.ui.discover.bean;

import java.io.Serializable;
import java.util.List;

public class DiscoverBean implements Serializable {

    /**
     * Kept fixed so Java serialization still accepts instances serialized earlier after compatible
     * changes to the class; changing it makes those instances unreadable.
     */
    private static final long serialVersionUID = -6725298792062908654L;
    /**
     * Gson matches JSON keys to field names by default, so these capitalized names are the keys
     * that fill them, here Userinfo; renaming a field changes which key it reads.
     */
    private Dsinfo Userinfo;// 动态用户详细信息
    private String Id;
    private String Location;
    private String Title;
    private String Likes;
    private String Datetime;
    private String Reviews;// 评论数
    /**
     * Kept as text, but EventListPresenter.unlock sends it as cost and subtracts Float.parseFloat
     * of it from the balance, so it must hold a number such as "12.5".
     */
    private String Rates;
    private String Gifts;// 礼物数
    private String Isfollow;
    private String Islike;
    private String Topicid;
    private String Ttitle;

    private List<Picinfo> Picinfo;
    private Videoinfo Videoinfo;

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    /**
     * Starts as false; a parsed entry keeps false unless its JSON carries a key named isMore.
     */
    private boolean isMore;


    public String getDatetime() {
        return Datetime;
    }

    public String getGifts() {
        return Gifts;
    }

    public String getId() {
        return Id;
    }

    public String getIsfollow() {
        return Isfollow;
    }

    public String getIslike() {
        return Islike;
    }

    public String getLikes() {
        return Likes;
    }

    public String getLocation() {
        return Location;
    }

    public List<Picinfo> getPicinfo() {
        return Picinfo;
    }

    public String getRates() {
        return Rates;
    }

    public String getReviews() {
        return Reviews;
    }

    public String getTitle() {
        return Title;
    }

    public String getTopicid() {
        return Topicid;
    }

    public String getTtitle() {
        return Ttitle;
    }

    public Dsinfo getUserinfo() {
        return Userinfo;
    }

    public Videoinfo getVideoinfo() {
        return Videoinfo;
    }

    public void setDatetime(String datetime) {
        Datetime = datetime;
    }

    public void setGifts(String gifts) {
        Gifts = gifts;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setIsfollow(String isfollow) {
        Isfollow = isfollow;
    }

    public void setIslike(String islike) {
        Islike = islike;
    }

    public void setLikes(String likes) {
        Likes = likes;
    }

    public void setLocation(String location) {
        Location = location;
    }


    public void setPicinfo(List<Picinfo> picinfo) {
        Picinfo = picinfo;
    }

    public void setRates(String rates) {
        Rates = rates;
    }

    public void setReviews(String reviews) {
        Reviews = reviews;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setTopicid(String topicid) {
        Topicid = topicid;
    }

    public void setTtitle(String ttitle) {
        Ttitle = ttitle;
    }

    public void setUserinfo(Dsinfo userinfo) {
        Userinfo = userinfo;
    }

    public void setVideoinfo(Videoinfo videoinfo) {
        Videoinfo = videoinfo;
    }


}
