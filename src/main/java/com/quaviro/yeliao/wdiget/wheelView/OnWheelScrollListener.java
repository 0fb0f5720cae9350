/*
 * Reports the start and end of a wheel scroll; WheelView calls each callback once per drag, fling
 * and snap sequence.
 */
package com.quaviro.yeliao.wdiget.wheelView;

/**
 * 滚轮开始/结束滚动的回调
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
