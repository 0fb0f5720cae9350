/*
 * Holds one ranked user as parsed from the ranking response; Gson fills each field from the JSON
 * key with exactly the same name, so renaming a field stops it receiving its value. Every value is
 * kept as a String and readers interpret it: DayFragment parses Sortid as an int for ordering and
 * compares Sex and Isauth with "1".
 */
package com.quaviro.yeliao.ui.ranking.bean;

import java.io.Serializable;

public class RankingBean implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1324234234323l;

    /**
     * Must hold a decimal integer whenever a page is sorted; null or non-numeric text makes
     * Integer.parseInt throw during the sort.
     */
    private String Sortid;
    private String Userid;
    private String Nickname;
    private String Icon;
    private String Age;
    /**
     * Only "1" selects the pink header styling; any other value, null included, gets the blue
     * styling.
     */
    private String Sex;
    private String Isvip;
    private String Isauth;
    private String Level;
    /**
     * May be empty; the header then shows "0" in its place.
     */
    private String Kpi;
    private String tag;

    public RankingBean() {
    }

    public String getAge() {
        return Age;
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

    public String getKpi() {
        return Kpi;
    }

    public String getLevel() {
        return Level;
    }

    public String getNickname() {
        return Nickname;
    }

    public String getSex() {
        return Sex;
    }

    public String getSortid() {
        return Sortid;
    }

    public String getTag() {
        return tag;
    }

    public String getUserid() {
        return Userid;
    }

    public void setAge(String age) {
        Age = age;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public void setIsauth(String isauth) {
        Isauth = isauth;
    }

    public void setIsvip(String isvip) {
        Isvip = isvip;
    }

    public void setKpi(String kpi) {
        Kpi = kpi;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public void setSortid(String sortid) {
        Sortid = sortid;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUserid(String userid) {
        Userid = userid;
    }

    @Override
    public String toString() {
        return "RankingBean{" +
                "Sortid='" + Sortid + '\'' +
                ", Userid='" + Userid + '\'' +
                ", Nickname='" + Nickname + '\'' +
                ", Icon='" + Icon + '\'' +
                ", Age='" + Age + '\'' +
                ", Sex='" + Sex + '\'' +
                ", Isauth='" + Isauth + '\'' +
                ", Level='" + Level + '\'' +
                ", Kpi='" + Kpi + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }

    /**
     * Sets only tag; every other field stays null.
     */
    public RankingBean(String tag) {
        this.tag = tag;
    }
}
