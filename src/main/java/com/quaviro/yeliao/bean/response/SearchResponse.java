/*
 * Holds one page of user search results: three integer counters and a list of ListBean rows, each
 * row a flat set of String properties about one user. Every member is a plain getter or setter
 * that stores or returns its field as is, with no validation, copying or defaults. A fresh
 * instance therefore has zero counters and a null list. Both this class and ListBean implement
 * Serializable, so a whole result can go through Java serialization as long as the list object
 * itself is serializable.
 */
package com.quaviro.yeliao.bean.response;

import java.io.Serializable;
import java.util.List;

public class SearchResponse implements Serializable{

    /**
     * None of the three counters is checked against the others or against the list size, so a
     * caller that pages by them relies on whatever was set.
     */
    private int Count;
    private int Offset;
    private int Total;
    /**
     * The field has the same name as the java.util.List type. Java resolves the name by context,
     * so List<...> in the declarations below still means the interface, while a bare List in an
     * expression means this field.
     */
    private List<ListBean> List;

    public int getCount() {
        return Count;
    }

    public List<SearchResponse.ListBean> getList() {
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

    public void setList(List<SearchResponse.ListBean> List) {
        this.List = List;
    }

    public void setOffset(int Offset) {
        this.Offset = Offset;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    /**
     * Static nested class, so rows can be created and serialized without an enclosing
     * SearchResponse instance.
     */
    public static class ListBean implements Serializable{

        /**
         * All fourteen values are Strings, and the accessors neither parse nor null-check them, so
         * callers must convert any numeric or flag value themselves.
         */
        private String Age;
        private String Constell;
        private String Icon;
        private String Isfollow;
        private String Nickname;
        private String Online;
        private String Reward;
        private String Sex;
        private String Userid;
        private String Virates;
        private String Vistatus;
        private String Vorates;
        private String Vostatus;
        private String Wealth;

        public String getAge() {
            return Age;
        }

        public String getConstell() {
            return Constell;
        }

        public String getIcon() {
            return Icon;
        }

        public String getIsfollow() {
            return Isfollow;
        }

        public String getNickname() {
            return Nickname;
        }

        public String getOnline() {
            return Online;
        }

        public String getReward() {
            return Reward;
        }

        public String getSex() {
            return Sex;
        }

        public String getUserid() {
            return Userid;
        }

        public String getVirates() {
            return Virates;
        }

        public String getVistatus() {
            return Vistatus;
        }

        public String getVorates() {
            return Vorates;
        }

        public String getVostatus() {
            return Vostatus;
        }

        public String getWealth() {
            return Wealth;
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

        public void setIsfollow(String Isfollow) {
            this.Isfollow = Isfollow;
        }

        public void setNickname(String Nickname) {
            this.Nickname = Nickname;
        }

        public void setOnline(String Online) {
            this.Online = Online;
        }

        public void setReward(String Reward) {
            this.Reward = Reward;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public void setUserid(String Userid) {
            this.Userid = Userid;
        }

        public void setVirates(String Virates) {
            this.Virates = Virates;
        }

        public void setVistatus(String Vistatus) {
            this.Vistatus = Vistatus;
        }

        public void setVorates(String Vorates) {
            this.Vorates = Vorates;
        }

        public void setVostatus(String Vostatus) {
            this.Vostatus = Vostatus;
        }

        public void setWealth(String Wealth) {
            this.Wealth = Wealth;
        }
    }
}
