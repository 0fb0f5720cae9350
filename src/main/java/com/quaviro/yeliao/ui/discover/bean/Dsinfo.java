/*
 * Read-only holder of a post author's profile values, all kept as strings. There are no setters,
 * so the fields can only be filled by reflective deserialization, which matches them by their
 * capitalised names.
 */
package com.quaviro.yeliao.ui.discover.bean;

import java.io.Serializable;

/**
 * 动态发布者信息（动态里的 Userinfo）。字段名即服务端 JSON 键名，Gson 按名填充。
 */
public class Dsinfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized copies readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String Userid;
    private String Nickname;
    private String Icon;
    private String Age;
    private String Sex;
    private String Level;
    private String Isauth;
    private String Isvip;

    public String getUserid() {
        return Userid;
    }

    public String getNickname() {
        return Nickname;
    }

    public String getIcon() {
        return Icon;
    }

    public String getAge() {
        return Age;
    }

    public String getSex() {
        return Sex;
    }

    public String getLevel() {
        return Level;
    }

    public String getIsauth() {
        return Isauth;
    }

    public String getIsvip() {
        return Isvip;
    }
}
