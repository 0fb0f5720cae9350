/*
 * Pairs one integer total with a list of nested entries of five String fields. Nothing here ties
 * Total to the list's length, and every value is stored and returned unchanged.
 */
package com.quaviro.yeliao.bean.response;

import java.util.List;

public class HomeLuckResponse {

    /**
     * Defaults to 0 when never set, so a reader cannot tell an absent value from a real zero.
     */
    private int                  Total;
    private List<CallinfoBean> Callinfo;

    public List<CallinfoBean> getCallinfo() {
        return Callinfo;
    }

    public int getTotal() {
        return Total;
    }

    public void setCallinfo(List<CallinfoBean> Callinfo) {
        this.Callinfo = Callinfo;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public static class CallinfoBean {

        private String Icon;
        private String Nickname;
        private String Userid;
        private String Vorates;
        /**
         * Vorates and Wealth are kept as Strings, so code that compares or sums them must parse
         * them first and handle null or non-numeric text.
         */
        private String Wealth;

        public String getIcon() {
            return Icon;
        }

        public String getNickname() {
            return Nickname;
        }

        public String getUserid() {
            return Userid;
        }

        public String getVorates() {
            return Vorates;
        }

        public String getWealth() {
            return Wealth;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public void setNickname(String Nickname) {
            this.Nickname = Nickname;
        }

        public void setUserid(String Userid) {
            this.Userid = Userid;
        }

        public void setVorates(String Vorates) {
            this.Vorates = Vorates;
        }

        public void setWealth(String Wealth) {
            this.Wealth = Wealth;
        }
    }
}
