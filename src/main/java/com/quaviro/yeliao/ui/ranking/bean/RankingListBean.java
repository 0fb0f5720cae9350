/*
 * Wraps the ranking response's lists of RankingBean entries, which Gson fills by matching JSON
 * keys to these exact field names. Of the six lists, DayFragment reads only List, and any list
 * absent from the JSON stays null.
 */
package com.quaviro.yeliao.ui.ranking.bean;

import java.io.Serializable;
import java.util.List;

public class RankingListBean implements Serializable {
    /**
     * Changing this value makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = 1324234l;

    /**
     * Shares its name with the java.util.List type; Java keeps type and field names apart, so this
     * compiles and setList assigns this field.
     */
    private List<RankingBean> List;
    private List<RankingBean> Girllist;
    private List<RankingBean> Boylist;
    private List<RankingBean> Charmlist;
    private List<RankingBean> Moneylist;
    private List<RankingBean> Talentlist;

    public List<RankingBean> getBoylist() {
        return Boylist;
    }

    public List<RankingBean> getCharmlist() {
        return Charmlist;
    }

    public List<RankingBean> getGirllist() {
        return Girllist;
    }

    public List<RankingBean> getList() {
        return List;
    }

    public List<RankingBean> getMoneylist() {
        return Moneylist;
    }

    public List<RankingBean> getTalentlist() {
        return Talentlist;
    }

    public void setBoylist(List<RankingBean> boylist) {
        Boylist = boylist;
    }

    public void setCharmlist(List<RankingBean> charmlist) {
        Charmlist = charmlist;
    }

    public void setGirllist(List<RankingBean> girllist) {
        Girllist = girllist;
    }

    public void setList(List<RankingBean> list) {
        List = list;
    }

    public void setMoneylist(List<RankingBean> moneylist) {
        Moneylist = moneylist;
    }

    public void setTalentlist(List<RankingBean> talentlist) {
        Talentlist = talentlist;
    }
}
