/*
 * Holds three integer counters and a list of detailed user entries. It and its nested entry type
 * both implement Serializable, so a whole instance can go through Java serialization. No member
 * computes anything: each setter stores its argument, null included, and each getter returns the
 * stored value or reference. Count is not derived from the list, so keeping it in line with List
 * is up to whoever fills the object.
 */
package com.quaviro.yeliao.bean.response;

import java.io.Serializable;
import java.util.List;

public class HomePushResponse implements Serializable {

    /**
     * The three counters are primitives and read as 0 when never set, while List reads as null.
     */
    private int           Count;
    private int           Offset;
    private int           Total;
    /**
     * Java serialization of this object also writes the list and every entry in it, so the list
     * implementation placed here must itself be serializable, or writeObject fails with
     * NotSerializableException.
     */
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
     * Neither this class nor its outer class declares serialVersionUID, so the JVM derives one
     * from the class structure; adding, removing or retyping a field changes that value and stops
     * older serialized data from being read back.
     */
    public static class ListBean implements Serializable {

        /**
         * All nineteen fields are Strings, even ones such as Age, Level and Isvip, so callers
         * parse them when they need numbers or booleans and must expect null or unparseable text.
         */
        private String Ability;
        private String Age;
        private String Chatway;
        private String City;
        private String Constell;
        private String Goddessval;
        private String Icon;
        private String Isauth;
        private String Isvip;
        /**
         * Kept as a String here, while LoginResponse.UserinfoBean holds its Level as an int, so
         * copying a value between the two needs a conversion.
         */
        private String Level;
        private String Nickname;
        private String Online;
        private String Reward;
        private String Sex;
        private String TxtSign;
        private String Userid;
        private String Virates;
        private String Vorates;
        private String Wealth;

        public String getAbility() {
            return Ability;
        }

        public String getAge() {
            return Age;
        }

        public String getChatway() {
            return Chatway;
        }

        public String getCity() {
            return City;
        }

        public String getConstell() {
            return Constell;
        }

        public String getGoddessval() {
            return Goddessval;
        }

        public String getIcon() {
            return Icon;
        }

        public String getIsauth() {
            return Isauth;
        }

        public String getIsvip() {
            return Isvip;
        }

        public String getLevel() {
            return Level;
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

        public String getTxtSign() {
            return TxtSign;
        }

        public String getUserid() {
            return Userid;
        }

        public String getVirates() {
            return Virates;
        }

        public String getVorates() {
            return Vorates;
        }

        public String getWealth() {
            return Wealth;
        }

        public void setAbility(String Ability) {
            this.Ability = Ability;
        }

        public void setAge(String Age) {
            this.Age = Age;
        }

        public void setChatway(String Chatway) {
            this.Chatway = Chatway;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public void setConstell(String Constell) {
            this.Constell = Constell;
        }

        public void setGoddessval(String Goddessval) {
            this.Goddessval = Goddessval;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public void setIsauth(String Isauth) {
            this.Isauth = Isauth;
        }

        public void setIsvip(String Isvip) {
            this.Isvip = Isvip;
        }

        public void setLevel(String Level) {
            this.Level = Level;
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

        public void setTxtSign(String TxtSign) {
            this.TxtSign = TxtSign;
        }

        public void setUserid(String Userid) {
            this.Userid = Userid;
        }

        public void setVirates(String Virates) {
            this.Virates = Virates;
        }

        public void setVorates(String Vorates) {
            this.Vorates = Vorates;
        }

        public void setWealth(String Wealth) {
            this.Wealth = Wealth;
        }
    }
}
