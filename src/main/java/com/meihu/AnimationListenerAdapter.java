/*
 * Lets a subclass override only the animation callbacks it needs, because all three listener
 * methods already have empty bodies.
 */
package com.meihu;

import android.view.animation.Animation;

/**
 * Animation.AnimationListener 的空实现。
 */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
