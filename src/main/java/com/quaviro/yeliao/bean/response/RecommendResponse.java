/*
 * Holds a list of recommendation entries, each made of seven String fields, with getters returning
 * exactly what the setters stored.
 */
package com.quaviro.yeliao.bean.response;

import java.io.Serializable;
import java.util.List;

public class RecommendResponse implements Serializable {

    private List<RecommendBean> Recommend;

    public List<RecommendBean> getRecommend() {
        return Recommend;
    }

    public void setRecommend(List<RecommendBean> Recommend) {
        this.Recommend = Recommend;
    }

    /**
     * A different class from HelloResponse.RecommendBean despite the same simple name, since this
     * one adds Age, City and Constell; code that uses both must refer to them through their outer
     * classes, because importing both nested names would clash.
     */
    public static class RecommendBean implements Serializable {

        /**
         * Age is a String like the rest, so numeric use needs parsing and must cope with null when
         * the value was never set.
         */
        private String Age;
        private String City;
        private String Constell;
        private String Icon;
        private String Nickname;
        private String Sex;
        private String Userid;

        public String getAge() {
            return Age;
        }

        public String getCity() {
            return City;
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

        public String getSex() {
            return Sex;
        }

        public String getUserid() {
            return Userid;
        }

        public void setAge(String Age) {
            this.Age = Age;
        }

        public void setCity(String City) {
            this.City = City;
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

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public void setUserid(String Userid) {
            this.Userid = Userid;
        }
    }
}
