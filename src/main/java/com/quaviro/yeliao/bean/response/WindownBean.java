/*
 * Holds five String fields (Button, Explain, Target, Time, Title) with getters and setters that
 * store values unchanged, so Time is never parsed here. The class has no public modifier, so only
 * code in this package can refer to it, though it still implements Serializable.
 */
package com.quaviro.yeliao.bean.response;

import java.io.Serializable;

/**
 * 系统弹窗
 */
class WindownBean implements Serializable{

    private String Button;
    private String Explain;
    private String Target;
    private String Time;
    private String Title;

    public String getButton() {
        return Button;
    }

    public String getExplain() {
        return Explain;
    }

    public String getTarget() {
        return Target;
    }

    public String getTime() {
        return Time;
    }

    public String getTitle() {
        return Title;
    }

    public void setButton(String Button) {
        this.Button = Button;
    }

    public void setExplain(String Explain) {
        this.Explain = Explain;
    }

    public void setTarget(String Target) {
        this.Target = Target;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

}
