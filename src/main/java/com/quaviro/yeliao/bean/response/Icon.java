/*
 * Five image address strings exposed by getters only. Nothing in code sets them, so they are
 * filled by reflection when the response is parsed, and absent keys stay null.
 */
package com.quaviro.yeliao.bean.response;

import java.io.Serializable;

/**
 * 登录下发的五个底部 tab 图标地址（LoginResponse.Icon）
 */
public class Icon implements Serializable {
    private String One;
    private String Two;
    private String Three;
    private String Four;
    private String Five;

    public String getOne() {
        return One;
    }

    public String getTwo() {
        return Two;
    }

    public String getThree() {
        return Three;
    }

    public String getFour() {
        return Four;
    }

    public String getFive() {
        return Five;
    }
}
