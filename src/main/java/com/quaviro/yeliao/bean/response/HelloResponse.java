/*
 * Carries one list of recommendation entries, each a small record of four String fields; the outer
 * object and the entries are plain holders with no logic, so values pass through exactly as set.
 */
package com.quaviro.yeliao.bean.response;

import java.io.Serializable;
import java.util.List;

public class HelloResponse implements Serializable {

    /**
     * Stays null until setRecommend is called, and the getter hands back the stored reference
     * itself, so changes made to the returned list show up in this object.
     */
    private List<RecommendBean> Recommend;

    public List<RecommendBean> getRecommend() {
        return Recommend;
    }

    public void setRecommend(List<RecommendBean> Recommend) {
        this.Recommend = Recommend;
    }

    /**
     * This is a separate type from RecommendResponse.RecommendBean even though both have the same
     * simple name, so code that uses both must refer to each through its outer class.
     */
    public static class RecommendBean implements Serializable {

        private String Icon;
        private String Nickname;
        private String Sex;
        private String Userid;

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
