/*
 * All three fields are public finals set once in the constructor, so a segment cannot change after
 * creation.
 */
package com.quaviro.yeliao.wdiget;

/**
 * MyView 环形图的一段：数值、名称、扫过的角度（度）。
 */
public class ViewData {
    public final int value;
    public final String name;
    public final float angle;

    public ViewData(int value, String name, float angle) {
        this.value = value;
        this.name = name;
        this.angle = angle;
    }
}
