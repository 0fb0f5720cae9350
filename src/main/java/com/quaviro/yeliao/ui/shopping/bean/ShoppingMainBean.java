/*
 * Holds the data for a shopping main screen as plain Serializable data: a Countdown string and
 * five lists, each with its own nested element type. Every method only stores or returns a field;
 * nothing parses, copies or checks values. Getters return the same list objects that were set, so
 * a caller's changes to a returned list show up in the bean.
 */
package com.quaviro.yeliao.ui.shopping.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or renaming members changes it, and streams written before the change then fail to read with
 * InvalidClassException.
 */
public class ShoppingMainBean implements Serializable{

    /**
     * Countdown is kept as a string; no code here turns it into a number or a time, so callers
     * have to parse it and handle text that does not parse.
     */
    private String Countdown;
    /**
     * Each list stays null until its setter runs, so readers need to check for null as well as for
     * an empty list.
     */
    private List<F1bannerBean> F1banner;
    private List<GuidebuyBean> Guidebuy;
    private List<GuideinfoBean> Guideinfo;
    private List<TimebuyBean> Timebuy;
    private List<TopbannerBean> Topbanner;

    public String getCountdown() {
        return Countdown;
    }

    public void setCountdown(String Countdown) {
        this.Countdown = Countdown;
    }

    public List<F1bannerBean> getF1banner() {
        return F1banner;
    }

    public void setF1banner(List<F1bannerBean> F1banner) {
        this.F1banner = F1banner;
    }

    public List<GuidebuyBean> getGuidebuy() {
        return Guidebuy;
    }

    public void setGuidebuy(List<GuidebuyBean> Guidebuy) {
        this.Guidebuy = Guidebuy;
    }

    public List<GuideinfoBean> getGuideinfo() {
        return Guideinfo;
    }

    public void setGuideinfo(List<GuideinfoBean> Guideinfo) {
        this.Guideinfo = Guideinfo;
    }

    public List<TimebuyBean> getTimebuy() {
        return Timebuy;
    }

    public void setTimebuy(List<TimebuyBean> Timebuy) {
        this.Timebuy = Timebuy;
    }

    public List<TopbannerBean> getTopbanner() {
        return Topbanner;
    }

    public void setTopbanner(List<TopbannerBean> Topbanner) {
        this.Topbanner = Topbanner;
    }



    /**
     * F1bannerBean and TopbannerBean have the same three string fields but are separate classes
     * with no common supertype, so a list of one can't be assigned to a list of the other; code
     * that treats both alike has to copy the fields across.
     */
    public static class F1bannerBean implements Serializable {

        private String Icon;
        private String Target;
        private String Title;

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public String getTarget() {
            return Target;
        }

        public void setTarget(String Target) {
            this.Target = Target;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }

    /**
     * GuideinfoBean holds only strings, Proclick included, so any count or flag in it stays text
     * until a caller parses it.
     */
    public static class GuideinfoBean implements Serializable {

        private String Proclick;
        private String Proicon;
        private String Protitle;
        private String Prourl;

        public String getProclick() {
            return Proclick;
        }

        public void setProclick(String Proclick) {
            this.Proclick = Proclick;
        }

        public String getProicon() {
            return Proicon;
        }

        public void setProicon(String Proicon) {
            this.Proicon = Proicon;
        }

        public String getProtitle() {
            return Protitle;
        }

        public void setProtitle(String Protitle) {
            this.Protitle = Protitle;
        }

        public String getProurl() {
            return Prourl;
        }

        public void setProurl(String Prourl) {
            this.Prourl = Prourl;
        }
    }

    /**
     * TopbannerBean is serialized under its own class name, so a stream holding one can't be read
     * back as an F1bannerBean even though the fields match.
     */
    public static class TopbannerBean implements Serializable {

        private String Icon;
        private String Target;
        private String Title;

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public String getTarget() {
            return Target;
        }

        public void setTarget(String Target) {
            this.Target = Target;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }

    /**
     * GuidebuyBean and TimebuyBean carry the same six string fields, and GuidebuyBean differs from
     * DetailBean.LikebuyBean by having Procost in place of LikebuyBean's int Probuynumber, so
     * moving an item between these types means copying fields one by one.
     */
    public static class GuidebuyBean implements Serializable {

        private String Procost;
        private String Proicon;
        private String Proid;
        private String Prolabel;
        private String Proname;
        private String Proprice;

        public String getProcost() {
            return Procost;
        }

        public void setProcost(String Procost) {
            this.Procost = Procost;
        }

        public String getProicon() {
            return Proicon;
        }

        public void setProicon(String Proicon) {
            this.Proicon = Proicon;
        }

        public String getProid() {
            return Proid;
        }

        public void setProid(String Proid) {
            this.Proid = Proid;
        }

        public String getProlabel() {
            return Prolabel;
        }

        public void setProlabel(String Prolabel) {
            this.Prolabel = Prolabel;
        }

        public String getProname() {
            return Proname;
        }

        public void setProname(String Proname) {
            this.Proname = Proname;
        }

        public String getProprice() {
            return Proprice;
        }

        public void setProprice(String Proprice) {
            this.Proprice = Proprice;
        }
    }

    /**
     * TimebuyBean keeps Procost and Proprice as separate strings that nothing here relates, so
     * comparing them needs both parsed first, and either may be null.
     */
    public static class TimebuyBean implements Serializable {

        private String Procost;
        private String Proicon;
        private String Proid;
        private String Prolabel;
        private String Proname;
        private String Proprice;

        public String getProcost() {
            return Procost;
        }

        public void setProcost(String Procost) {
            this.Procost = Procost;
        }

        public String getProicon() {
            return Proicon;
        }

        public void setProicon(String Proicon) {
            this.Proicon = Proicon;
        }

        public String getProid() {
            return Proid;
        }

        public void setProid(String Proid) {
            this.Proid = Proid;
        }

        public String getProlabel() {
            return Prolabel;
        }

        public void setProlabel(String Prolabel) {
            this.Prolabel = Prolabel;
        }

        public String getProname() {
            return Proname;
        }

        public void setProname(String Proname) {
            this.Proname = Proname;
        }

        public String getProprice() {
            return Proprice;
        }

        public void setProprice(String Proprice) {
            this.Proprice = Proprice;
        }
    }
}
