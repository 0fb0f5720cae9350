/*
 * A linear layout that animates its own height between 0 and its content height. Expanding
 * measures the content, animates up, then switches to WRAP_CONTENT so later content changes resize
 * it. Collapsing animates down to 0 and stays there.
 */
package com.quaviro.yeliao.wdiget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 可展开/收起的布局：收起时高度为 0，展开时为内容高度，切换时高度做动画。
 */
public class ExpandLayout extends LinearLayout {

    private static final long ANIMATION_DURATION = 300;
    private boolean isExpand = true;
    private ValueAnimator animator;

    public ExpandLayout(Context context) {
        super(context);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置初始状态，不做动画
     */
    public void initExpand(boolean isExpand) {
        this.isExpand = isExpand;
        setViewHeight(isExpand ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 展开 <-> 收起
     */
    public void toggleExpand() {
        if (isExpand) {
            collapse();
        } else {
            expand();
        }
    }

    private void expand() {
        isExpand = true;
        animateTo(measureContentHeight(), true);
    }

    private void collapse() {
        isExpand = false;
        animateTo(0, false);
    }

    private int measureContentHeight() {
        View parent = (View) getParent();
        // A view that has not been laid out has width 0, so the parent's width is borrowed;
        // without any width, the measure is unconstrained.
        int width = getWidth() > 0 ? getWidth() : (parent != null ? parent.getWidth() : 0);
        int wSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // An exact width makes wrapped children measure at their real width, and an unspecified
        // height yields the full natural height.
        measure(wSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }

    private void animateTo(int target, final boolean wrapAtEnd) {
        if (animator != null) {
            // A running animation is cancelled so two animators never fight over the height.
            animator.cancel();
        }
        // Starting from the current height lets a reversal continue smoothly; for example,
        // reversing a collapse at 120 of 300 pixels expands from 120.
        animator = ValueAnimator.ofInt(getHeight(), target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> setViewHeight((Integer) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // cancel() also fires onAnimationEnd, so this flag stops a cancelled run from
                // snapping to its final height over the new animation.
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    setViewHeight(wrapAtEnd ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
                }
            }
        });
        animator.start();
    }

    private void setViewHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            // Before the view has layout params, new ones are made with full-parent width.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        setLayoutParams(params);
    }
}
