/*
 * A Serializable holder with the same six String fields as TopicBean: Desc, Dispaly, Icon, Id,
 * Join and Title. Here the fields are private and the implicit no-argument constructor is kept, so
 * instances are filled through setters.
 */
package com.quaviro.yeliao.ui.guoYuan.bean;

import java.io.Serializable;

public class ManTopic implements Serializable {
    private String Desc;
    private String Dispaly;
    private String Icon;
    private String Id;
    private String Join;
    private String Title;

    public String getDesc() {
        return Desc;
    }

    public String getDispaly() {
        return Dispaly;
    }

    public String getIcon() {
        return Icon;
    }

    public String getId() {
        return Id;
    }

    public String getJoin() {
        return Join;
    }

    public String getTitle() {
        return Title;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public void setDispaly(String Dispaly) {
        this.Dispaly = Dispaly;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setJoin(String Join) {
        this.Join = Join;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
