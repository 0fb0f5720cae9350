/*
 * Holds a list of menu entries, each made of three String fields, passed through with no checks or
 * conversion.
 */
package com.quaviro.yeliao.bean.response;

import java.util.List;

public class HomeMenuResponse {

    /**
     * Null until setMenu runs; the getter returns that same list, not a copy.
     */
    private List<MenuBean> Menu;

    public List<MenuBean> getMenu() {
        return Menu;
    }

    public void setMenu(List<MenuBean> Menu) {
        this.Menu = Menu;
    }

    public static class MenuBean {

        private String Icon;
        private String Target;
        private String Title;

        public String getIcon() {
            return Icon;
        }

        public String getTarget() {
            return Target;
        }

        public String getTitle() {
            return Title;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public void setTarget(String Target) {
            this.Target = Target;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }
}
