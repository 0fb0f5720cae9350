/*
 * Holds one topic's id, title, icon, Dispaly, description and Join values as strings, with
 * getters, setters and a log-friendly toString.
 */
package com.quaviro.yeliao.ui.discover.bean;

import java.io.Serializable;

public class TopicInfo implements Serializable{
       private String  Id;
       private String  Title;
       private String Icon;
       /**
        * The field, getDispaly and setDispaly all use the spelling Dispaly, while the setter's
        * parameter is called display.
        */
       private String  Dispaly;
       private String  Desc;
       private String Join;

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

    public void setDesc(String desc) {
        Desc = desc;
    }

    public void setDispaly(String display) {
        Dispaly = display;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setJoin(String join) {
        Join = join;
    }

    public void setTitle(String title) {
        Title = title;
    }

    @Override
    public String toString() {
        // The Dispaly value is printed under the label Toppic, so logs show Toppic='...' rather
        // than the field's own name.
        return "TopicInfo{" +
                "Id='" + Id + '\'' +
                ", Title='" + Title + '\'' +
                ", Icon='" + Icon + '\'' +
                ", Toppic='" + Dispaly + '\'' +
                ", Desc='" + Desc + '\'' +
                ", Join='" + Join + '\'' +
                '}';
    }
}
