/*
 * Holds three integer counters plus a list of nested user entries, and every member is set and
 * read directly with no validation or derived values. The counters default to 0 and the list to
 * null until their setters run. Count is not computed from the list's size, so keeping the two in
 * line is up to whoever fills the object.
 */
package com.quaviro.yeliao.bean.response;

import java.util.List;

public class HomeLikeResponse {

    private int        Count;
    private int        Offset;
    private int        Total;
    private List<ListBean> List;

    public int getCount() {
        return Count;
    }

    public List<ListBean> getList() {
        return List;
    }

    public int getOffset() {
        return Offset;
    }

    public int getTotal() {
        return Total;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public void setOffset(int Offset) {
        this.Offset = Offset;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    /**
     * Does not implement Serializable, unlike the same-named nested type in HomePushResponse; the
     * two are unrelated classes, so an import of one must not be mistaken for the other.
     */
    public static class ListBean {

        /**
         * All seven fields are Strings, including Age, so any numeric use needs parsing by the
         * caller, and each field reads null until its setter runs.
         */
        private String Age;
        private String Constell;
        private String Icon;
        private String Nickname;
        private String Online;
        private String Sex;
        private String Userid;

        public String getAge() {
            return Age;
        }

        public String getConstell() {
            return Constell;
        }

        public String getIcon() {
            return Icon;
        }

        public String getNickname() {
            return Nickname;
        }

        public String getOnline() {
            return Online;
        }

        public String getSex() {
            return Sex;
        }

        public String getUserid() {
            return Userid;
        }

        public void setAge(String Age) {
            this.Age = Age;
        }

        public void setConstell(String Constell) {
            this.Constell = Constell;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public void setNickname(String Nickname) {
            this.Nickname = Nickname;
        }

        public void setOnline(String Online) {
            this.Online = Online;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public void setUserid(String Userid) {
            this.Userid = Userid;
        }
    }
}
