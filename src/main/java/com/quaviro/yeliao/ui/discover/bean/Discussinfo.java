/*
 * Holds one top-level comment and the replies under it as a list of DiscussSubset. The comment
 * part is the commenter's id, nickname, icon, age and sex, plus the text, its time and Did.
 * toString prints the whole thread on one line for logging.
 */
package com.quaviro.yeliao.ui.discover.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Lacks an explicit serialVersionUID, so its serialized form is tied to the current set of
 * members.
 */
public class Discussinfo implements Serializable{
    private String  Userid;
    private String  Nickname;
    private String  Icon;
    private String  Age;
    private String  Sex;
    private String  Content;
    private String  Datetime;
    private String  Did;
    /**
     * May be null or empty when a comment has no replies; nothing here creates a list, so callers
     * must check before iterating.
     */
    private List<DiscussSubset>  Subset;



    public String getAge() {
        return Age;
    }

    public String getContent() {
        return Content;
    }

    public String getDatetime() {
        return Datetime;
    }

    public String getDid() {
        return Did;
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

    public List<DiscussSubset> getSubset() {
        return Subset;
    }

    public String getUserid() {
        return Userid;
    }

    public void setAge(String age) {
        Age = age;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setDatetime(String datetime) {
        Datetime = datetime;
    }

    public void setDid(String did) {
        Did = did;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public void setSubset(List<DiscussSubset> subset) {
        Subset = subset;
    }

    public void setUserid(String userid) {
        Userid = userid;
    }

    @Override
    public String toString() {
        // Subset is printed without quotes through List.toString, which calls
        // DiscussSubset.toString on each reply and gives Subset=[DiscussSubset{...}, ...]; a null
        // list prints Subset=null.
        return "Discussinfo{" +
                "Userid='" + Userid + '\'' +
                ", Nickname='" + Nickname + '\'' +
                ", Icon='" + Icon + '\'' +
                ", Age='" + Age + '\'' +
                ", Sex='" + Sex + '\'' +
                ", Content='" + Content + '\'' +
                ", Datetime='" + Datetime + '\'' +
                ", Did='" + Did + '\'' +
                ", Subset=" + Subset +
                '}';
    }
}
