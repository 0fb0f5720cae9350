/*
 * Immutable holder of one int code, set once in the constructor and only read afterwards.
 */
package com.quaviro.yeliao.bean;

/**
 * 安全局（音视频监管）事件：code 为 0 时退出，其它值为加入
 */
public class SecurityBureauEvent {
    private int code;

    public SecurityBureauEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
