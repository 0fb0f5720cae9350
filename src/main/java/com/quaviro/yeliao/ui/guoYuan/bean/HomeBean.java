package com.quaviro.yeliao.ui.guoYuan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The fields are public and also have accessors, so both paths read and write the same value.
 * Viewurl is a single object and the rest are lists, and all stay null until set.
 */
public class HomeBean implements Serializable {
    public List<LikeuserBean> Likeuser;
    public List<MenuBean> Menu;
    public List<RecommendBean> Recommend;
    public List<TopicBean> Topic;
    public List<VideoBean> Video;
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

    public List<VideoBean> getVideo() {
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

    public void setVideo(List<VideoBean> Video) {
        this.Video = Video;
    }

    public void setViewurl(ViewurlBean Viewurl) {
        this.Viewurl = Viewurl;
    }
}
