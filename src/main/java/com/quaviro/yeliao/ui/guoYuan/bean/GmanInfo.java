/*
 * Holds six lists (Event, Topic, Newuser, Recommend, Task and Video) as a Serializable bean, with
 * one getter and one setter for each. The setters store the given lists without copying them, and
 * null is kept as null.
 */
package com.quaviro.yeliao.ui.guoYuan.bean;

import java.io.Serializable;
import java.util.List;

public class GmanInfo implements Serializable {
    private List<EvenInfo> Event;
    /**
     * The accessors for this field are getManTopic and setManTopic. A tool that works from bean
     * property names therefore sees a property called manTopic, not Topic.
     */
    private List<ManTopic> Topic;
    private List<ManNewuser> Newuser;
    private List<GuoRecommend> Recommend;
    private List<GuoTask> Task;
    /**
     * Holds the same ManVideo type that VideoAdapter displays.
     */
    private List<ManVideo> Video;

    public List<EvenInfo> getEvent() {
        return Event;
    }

    public List<ManTopic> getManTopic() {
        return Topic;
    }

    public List<ManNewuser> getNewuser() {
        return Newuser;
    }

    public List<GuoRecommend> getRecommend() {
        return Recommend;
    }

    public List<GuoTask> getTask() {
        return Task;
    }

    public List<ManVideo> getVideo() {
        return Video;
    }

    public void setEvent(List<EvenInfo> Event) {
        this.Event = Event;
    }

    public void setManTopic(List<ManTopic> Topic) {
        this.Topic = Topic;
    }

    public void setNewuser(List<ManNewuser> Newuser) {
        this.Newuser = Newuser;
    }

    public void setRecommend(List<GuoRecommend> Recommend) {
        this.Recommend = Recommend;
    }

    public void setTask(List<GuoTask> Task) {
        this.Task = Task;
    }

    public void setVideo(List<ManVideo> Video) {
        this.Video = Video;
    }
}
