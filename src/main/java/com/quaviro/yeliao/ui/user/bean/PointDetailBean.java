/*
 * Describes one detail entry, with title, number, name, date, explanation and pay status as
 * Strings, plus a local isShow flag; toString prints a subset of these fields.
 */
package com.quaviro.yeliao.ui.user.bean;

import java.io.Serializable;

public class PointDetailBean implements Serializable {
    private String Datetime;
    private String Explain;
    private String Named;
    private String Number;
    private String Paystatus;
    private String Title;
    /**
     * isShow starts false and is changed only by setShow; isShow() is its getter under the boolean
     * naming style.
     */
    private boolean isShow=false;

    public String getDatetime() {
        return Datetime;
    }

    public String getExplain() {
        return Explain;
    }

    public String getNamed() {
        return Named;
    }

    public String getNumber() {
        return Number;
    }

    public String getPaystatus() {
        return Paystatus;
    }

    public boolean isShow() {
        return isShow;
    }

    public String getTitle() {
        return Title;
    }

    public void setDatetime(String datetime) {
        Datetime = datetime;
    }

    public void setExplain(String explain) {
        Explain = explain;
    }

    public void setNamed(String named) {
        Named = named;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public void setPaystatus(String paystatus) {
        Paystatus = paystatus;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setTitle(String title) {
        Title = title;
    }

    @Override
    public String toString() {
        // Explain and Paystatus are left out of this text, so two entries that differ only in
        // those fields print the same.
        return "PointDetailBean{" +
                "Title='" + Title + '\'' +
                ", Number='" + Number + '\'' +
                ", Named='" + Named + '\'' +
                ", Datetime='" + Datetime + '\'' +
                ", isShow=" + isShow +
                '}';
    }
}
