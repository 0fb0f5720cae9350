/*
 * Wraps one token String, which stays null until setToken stores a value.
 */
package com.quaviro.yeliao.bean.response;

public class NERTCTokenBean {
    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
