/*
 * Holds a ViewurlBean and a list of ChatBean rows next to int fields Count, Offset and Total. Both
 * nested types are static and Serializable, so the whole object graph can go through Java
 * serialization when the list object is serializable too. ChatBean keeps twelve values, all as
 * String with no conversion. No class in this file overrides toString, so printing one yields the
 * class name and hash code rather than its fields.
 */
package com.quaviro.yeliao.bean.response;

import java.io.Serializable;
import java.util.List;

public class DisChatResponse implements Serializable {

    private int Count;
    private int Offset;
    private int Total;
    /**
     * Typed as this file's own ViewurlBean, not the one nested in RechargeListBean, even though
     * both have status, height, title and url; an instance of one cannot be assigned to the other.
     */
    private ViewurlBean Viewurl;
    /**
     * The field name List obscures the interface name in expressions inside this class, so a bare
     * List there means this field.
     */
    private List<ChatBean> List;

    public int getCount() {
        return Count;
    }

    public int getOffset() {
        return Offset;
    }

    public int getTotal() {
        return Total;
    }

    public ViewurlBean getViewurl() {
        return Viewurl;
    }

    public List<ChatBean> getList() {
        return List;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public void setOffset(int Offset) {
        this.Offset = Offset;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    /**
     * The parameter is the lowercase viewurl, and this.Viewurl names the target explicitly either
     * way.
     */
    public void setViewurl(ViewurlBean viewurl) {
        this.Viewurl = viewurl;
    }

    public void setList(List<ChatBean> List) {
        this.List = List;
    }

    public static class ViewurlBean implements Serializable {

        private String status;
        /**
         * The only int in the nested type, reading 0 until set.
         */
        private int height;
        private String title;
        private String url;

        public String getStatus() {
            return status;
        }

        public int getHeight() {
            return height;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Twelve String fields; values that look numeric, such as Age or Distance, stay text and need
     * parsing before any comparison by size, since string order puts "10" before "9".
     */
    public static class ChatBean implements Serializable {

        private String Ability;
        private String Age;
        /**
         * Spelled Dispaly here and in CardInfo alike, so both types share the accessor names
         * getDispaly and setDispaly.
         */
        private String Dispaly;
        private String Distance;
        private String Nickname;
        private String Online;
        private String Sex;
        private String Userid;
        private String Virates;
        private String Vistatus;
        private String Vorates;
        private String Vostatus;

        public String getAbility() {
            return Ability;
        }

        public String getAge() {
            return Age;
        }

        public String getDispaly() {
            return Dispaly;
        }

        public String getDistance() {
            return Distance;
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

        public void setAbility(String Ability) {
            this.Ability = Ability;
        }

        public void setAge(String Age) {
            this.Age = Age;
        }

        public void setDispaly(String Dispaly) {
            this.Dispaly = Dispaly;
        }

        public void setDistance(String Distance) {
            this.Distance = Distance;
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
    }
}
