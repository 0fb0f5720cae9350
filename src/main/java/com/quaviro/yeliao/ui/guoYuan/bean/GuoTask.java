/*
 * A Serializable holder for three Strings, Icon, Target and Title. Each has a getter and setter,
 * with the same field set as MenuBean.
 */
package com.quaviro.yeliao.ui.guoYuan.bean;

import java.io.Serializable;

public class GuoTask implements Serializable {
    private String Icon;
    private String Target;
    private String Title;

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
