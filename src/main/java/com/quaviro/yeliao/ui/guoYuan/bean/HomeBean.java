/*
 * Holds six parts of one response: lists of liked users, menu entries, recommendations, topics and
 * videos, plus one ViewurlBean. The fields are public and also have getters and setters, so direct
 * access and accessors reach the same value.
 */
package com.quaviro.yeliao.ui.guoYuan.bean;

import com.quaviro.yeliao.bean.RechargeListBean.ValuesBean.ViewurlBean;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {
    public List<LikeuserBean> Likeuser;
    public List<MenuBean> Menu;
    public List<RecommendBean> Recommend;
    public List<TopicBean> Topic;
    /**
     * Uses ManVideo, the same item type as GmanInfo.getVideo, so either list fits VideoAdapter.
     */
    public List<ManVideo> Video;
    /**
     * A single object, not a list, whose type is nested inside RechargeListBean.
     */
    public ViewurlBean Viewurl;

    public List<LikeuserBean> getLikeuser() {
        return Likeuser;
    }

    public List<MenuBean> getMenu() {
        return Menu;
    }

    public List<RecommendBean> getRecommend() {
        return Recommend;
    }

    public List<TopicBean> getTopic() {
        return Topic;
    }

    public List<ManVideo> getVideo() {
        return Video;
    }

    public ViewurlBean getViewurl() {
        return Viewurl;
    }

    public void setLikeuser(List<LikeuserBean> Likeuser) {
        this.Likeuser = Likeuser;
    }

    public void setMenu(List<MenuBean> Menu) {
        this.Menu = Menu;
    }

    public void setRecommend(List<RecommendBean> Recommend) {
        this.Recommend = Recommend;
    }

    public void setTopic(List<TopicBean> Topic) {
        this.Topic = Topic;
    }

    public void setVideo(List<ManVideo> Video) {
        this.Video = Video;
    }

    public void setViewurl(ViewurlBean Viewurl) {
        this.Viewurl = Viewurl;
    }
}
