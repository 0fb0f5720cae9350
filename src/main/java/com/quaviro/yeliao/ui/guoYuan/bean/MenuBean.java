/*
 * Three public String fields, Icon, Target and Title, each with a getter and setter. The field set
 * matches GuoTask, but these fields are public.
 */
package com.quaviro.yeliao.ui.guoYuan.bean;

import java.io.Serializable;

public class MenuBean implements Serializable {

    public String Icon;
    public String Target;
    public String Title;

    public String getIcon() {
        return Icon;
    }

    public String getTarget() {
        return Target;
    }

    public String getTitle() {
        return Title;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public void setTarget(String Target) {
        this.Target = Target;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

}
