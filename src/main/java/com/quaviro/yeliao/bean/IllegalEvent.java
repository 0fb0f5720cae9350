package com.quaviro.yeliao.bean;

/**
 * 违规发布提醒事件
 */

public class IllegalEvent {
}
