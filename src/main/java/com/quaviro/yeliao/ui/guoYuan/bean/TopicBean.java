/*
 * Six public String fields with a constructor that sets all of them, plus accessors and a readable
 * toString. Declaring this constructor removes the implicit no-argument one, so Java code must
 * supply all six values to create an instance.
 */
package com.quaviro.yeliao.ui.guoYuan.bean;

import java.io.Serializable;

public class TopicBean implements Serializable {

    public String Id;
    public String Title;
    public String Icon;
    public String Dispaly;
    public String Desc;
    public String Join;

    /**
     * Each argument is assigned in order to the field with the same name. A null is stored as
     * null.
     */
    public TopicBean(String id, String title, String icon, String dispaly, String desc, String join) {
        Id = id;
        Title = title;
        Icon = icon;
        Dispaly = dispaly;
        Desc = desc;
        Join = join;
    }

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

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null value prints as null. For example, Id
        // 7 and Title x give TopicBean{Id='7', Title='x', …} followed by the other four fields in
        // declaration order.
        final StringBuffer sb = new StringBuffer("TopicBean{");
        sb.append("Id='").append(Id).append('\'');
        sb.append(", Title='").append(Title).append('\'');
        sb.append(", Icon='").append(Icon).append('\'');
        sb.append(", Dispaly='").append(Dispaly).append('\'');
        sb.append(", Desc='").append(Desc).append('\'');
        sb.append(", Join='").append(Join).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
