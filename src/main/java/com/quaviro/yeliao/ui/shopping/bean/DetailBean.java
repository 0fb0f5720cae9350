/*
 * Holds one product-detail response as plain Serializable data: a top-level object with two lists,
 * one nested ProinfoBean and a Satisfied string, plus a nested type for each kind of list element.
 * No method does more than store or return a field, so nothing here validates, copies or converts
 * values, and getters hand back the very list objects that were set. EvaluationFragment reads only
 * getProdiscuss, getSatisfied and each ProdiscussBean's getPicurl, and uses them to decide what
 * the review screen shows.
 */
package com.quaviro.yeliao.ui.shopping.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested type also implements Serializable, which Java serialization needs for the whole
 * object graph to be written; a field whose runtime object is not serializable, including a List
 * implementation that isn't, makes writing throw NotSerializableException.
 */
public class DetailBean implements Serializable{

    private List<LikebuyBean> Likebuy;
    /**
     * EvaluationFragment copies this list into its own list and also hands the list itself to its
     * adapter; it treats null and empty alike, as nothing to show.
     */
    private List<ProdiscussBean> Prodiscuss;
    private ProinfoBean Proinfo;
    /**
     * Satisfied is percentage text. EvaluationFragment shows it as is, then removes every '%' and
     * parses the rest as a float to pick the star count.
     */
    private String Satisfied;

    public List<LikebuyBean> getLikebuy() {
        return Likebuy;
    }

    public void setLikebuy(List<LikebuyBean> Likebuy) {
        this.Likebuy = Likebuy;
    }

    public List<ProdiscussBean> getProdiscuss() {
        return Prodiscuss;
    }

    public void setProdiscuss(List<ProdiscussBean> Prodiscuss) {
        this.Prodiscuss = Prodiscuss;
    }

    public ProinfoBean getProinfo() {
        return Proinfo;
    }

    public void setProinfo(ProinfoBean Proinfo) {
        this.Proinfo = Proinfo;
    }

    public String getSatisfied() {
        return Satisfied;
    }

    public void setSatisfied(String Satisfied) {
        this.Satisfied = Satisfied;
    }


    /**
     * PicurlBean exposes its three fields as public as well as through accessors, so code may set
     * them directly without going through the setters.
     */
    public static class PicurlBean implements Serializable {

        public String id;
        public String original;
        public String thumbnail;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOriginal() {
            return original;
        }

        public void setOriginal(String original) {
            this.original = original;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }
    }

     /**
      * LikebuyBean stores Probuynumber as an int while ProinfoBean stores a field of the same name
      * as a String, so values can't move between the two without converting; an unset int reads as
      * 0, never null.
      */
     public static class LikebuyBean implements Serializable {

        private int Probuynumber;
        private String Proicon;
        private String Proid;
        private String Prolabel;
        private String Proname;
        private String Proprice;

        public int getProbuynumber() {
            return Probuynumber;
        }

        public void setProbuynumber(int Probuynumber) {
            this.Probuynumber = Probuynumber;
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

    public static class ProdiscussBean implements Serializable {

        private String Addtime;
        private String Anonymous;
        private String Content;
        /**
         * Grade is kept as text; nothing here checks that it is numeric or in any range.
         */
        private String Grade;
        private String Icon;
        private String Nickname;
        /**
         * A review counts as having pictures in EvaluationFragment only when this list is non-null
         * and holds at least one entry, so a null list and an empty list give the same result.
         */
        private List<PicurlBean> Picurl;
        private String Userid;

        public String getAddtime() {
            return Addtime;
        }

        public void setAddtime(String Addtime) {
            this.Addtime = Addtime;
        }

        public String getAnonymous() {
            return Anonymous;
        }

        public void setAnonymous(String Anonymous) {
            this.Anonymous = Anonymous;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getGrade() {
            return Grade;
        }

        public void setGrade(String Grade) {
            this.Grade = Grade;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public String getNickname() {
            return Nickname;
        }

        public void setNickname(String Nickname) {
            this.Nickname = Nickname;
        }

        public List<PicurlBean> getPicurl() {
            return Picurl;
        }

        public void setPicurl(List<PicurlBean> Picurl) {
            this.Picurl = Picurl;
        }

        public String getUserid() {
            return Userid;
        }

        public void setUserid(String Userid) {
            this.Userid = Userid;
        }
    }

    public static class ProinfoBean implements Serializable {

        private String Probuynumber;
        private String Procost;
        private String Prodetails;
        private String Proexpress;
        /**
         * Proicon and Promode are lists of strings here, whereas LikebuyBean's Proicon is a single
         * string, so code shared between the two types can't read that field the same way.
         */
        private List<String> Proicon;
        private String Proid;
        private String Prolabel;
        private List<String> Promode;
        private String Proname;
        /**
         * Prices and costs are strings throughout, so any arithmetic or comparison needs parsing
         * first, and text order differs from numeric order, e.g. "9" sorts after "10".
         */
        private String Proprice;

        public String getProbuynumber() {
            return Probuynumber;
        }

        public void setProbuynumber(String Probuynumber) {
            this.Probuynumber = Probuynumber;
        }

        public String getProcost() {
            return Procost;
        }

        public void setProcost(String Procost) {
            this.Procost = Procost;
        }

        public String getProdetails() {
            return Prodetails;
        }

        public void setProdetails(String Prodetails) {
            this.Prodetails = Prodetails;
        }

        public String getProexpress() {
            return Proexpress;
        }

        public void setProexpress(String Proexpress) {
            this.Proexpress = Proexpress;
        }

        public List<String> getProicon() {
            return Proicon;
        }

        public void setProicon(List<String> Proicon) {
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

        public List<String> getPromode() {
            return Promode;
        }

        public void setPromode(List<String> Promode) {
            this.Promode = Promode;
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
